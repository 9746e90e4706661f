/*
 * Assigns each receipt that has no ressort to the first ressort whose invoice sequence prefix, and
 * suffix if one is set, matches the receipt's invoice number. Each changed receipt is saved at
 * once. The menu action starts an UpdateRunner unless runner is set. The runner loads all receipts
 * and ressorts, switches the monitor to counting receipts, and clears runner at the end so the
 * action can be used again.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.old;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ReceiptsToRessort {
  private Action menuAction = new MenuAction();
  private Thread runner = null;

  public ReceiptsToRessort() {
  }

  public Action getMenuAction() {
    return menuAction;
  }

  private class MenuAction
      extends AbstractAction {
    public MenuAction() {
      super("Buchungen mit Ressorts verknüpfen");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      if (runner == null) {
        runner = new UpdateRunner();
        runner.start();
      } else {
        Toolkit.getDefaultToolkit().beep();
      }
    }
  }

  private class UpdateRunner
      extends Thread {
    private WJProgressMonitor progressMonitor =
        new WJProgressMonitor("Ressorts mit Buchungen verbinden");

    @Override
    public void run() {
      progressMonitor.setStatusIndeterminate(true);
      progressMonitor.setStatus("Vorgänge laden");
      progressMonitor.show();
      Collection<ReceiptModel> list =
          PersistUtil.getInstance().getAll(ReceiptModel.class);

      RessortModel ressort;
      List<RessortModel> ressorts;
      int counter=0;
      // total becomes the monitor's maximum. counter goes up for every receipt, including skipped
      // ones, so the bar reaches total.
      int total=list.size();

      progressMonitor.setMaxValue(total);
      ressorts = ModelHelper.getServices().getRessortService().getAll();
      progressMonitor.setStatusIndeterminate(false);
      progressMonitor.setStatus("Buchungen bearbeiten ...");
      String invoiceNumber;
      for (ReceiptModel receipt : list) {
        progressMonitor.setStatus(counter);
        // Receipts that already have a ressort are left unchanged.
        if (receipt.getRessort() == null) {
          invoiceNumber = receipt.getInvoiceNumber();
          for (Iterator<RessortModel> iterator = ressorts.iterator (); iterator.hasNext ();) {
            ressort = iterator.next();
            String prefix = ressort.getInvoiceSequence().getPrefix();
            String suffix = ressort.getInvoiceSequence().getSuffix();
            // Ressorts are tested in the order getAll returns them, and the break makes the first
            // match win. For example, with prefixes "A" and "AB", "AB-17" goes to whichever
            // ressort comes first.
            if (invoiceNumber.startsWith(prefix)) {
              // A ressort without a suffix matches on the prefix alone; with a suffix, both ends
              // must match.
              if (suffix == null) {
                receipt.setRessort(ressort);
                // Saving per receipt means receipts handled before an error keep their new
                // ressort.
                receipt.save();
                break;
              } else {
                if (invoiceNumber.endsWith(suffix)) {
                  receipt.setRessort(ressort);
                  receipt.save();
                  break;
                }
              }
            }
          }
        }
        counter++;
      }
      runner = null;
      progressMonitor.close();
    }
  }
}
