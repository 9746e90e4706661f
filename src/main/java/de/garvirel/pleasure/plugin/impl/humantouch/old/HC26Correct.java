/*
 * Adds a workflow menu action that re-books a fixed range of procedures on a background thread.
 * Each serial number is formed from a fixed prefix and a counter. The procedure is loaded through
 * AccountingTools and passed to Accountant.book, and the returned transaction is stored. Serials
 * that do not load are printed and skipped, and a progress monitor shows the current serial while
 * the loop runs.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.old;

import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class HC26Correct
  implements Plugin {
  public HC26Correct() {
  }

  @Override
  public void initialize(PluginContext context) {
    context.registerWorkflowAction(new MenuAction());
  }

  private class MenuAction
    extends AbstractAction {
    public MenuAction() {
      super("HC26 korrigieren");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Each click starts its own thread, so the loop does not block the Swing event thread.
      new UpdateThread().start();
    }
  }

  private class UpdateThread
    extends Thread {
    @Override
    public void run() {
      WJProgressMonitor monitor = new WJProgressMonitor("HC26 Rechnungs-Nummern korrigieren");
      monitor.setStatusIndeterminate(true);
      monitor.show();

      Accountant accountant = new Accountant();

      Transaction transaction;
      String serial;
      ProcedureModel model;
      AccountingTools tools = new AccountingTools();

      for (int i = 677; i <= 740; i++) {
        // i = 677 gives "HT507.00677" and the last pass gives "HT507.00740", so 64 serials are
        // tried.
        serial = "HT507.00" + i;
        monitor.setStatus("Lade " + serial);
        model = tools.getProcedureBySerialNumber(serial);
        if (model == null) {
          System.out.println("Fehler beim Laden von " + serial);
        } else {
          // Each procedure is booked and stored in its own transaction, so earlier stores stay in
          // place if a later one fails.
          transaction = accountant.book(model);
          transaction.store();
        }
      }

      monitor.close();

    }
  }
}
