/*
 * Writes all accounts as a tab-separated chart-of-accounts file. The menu action starts an
 * ExportRunner thread unless one is recorded in runner. The runner builds every line in a
 * NullSaveStringBuffer, asks for a destination, and writes the text as ISO-8859-1. It then clears
 * runner and closes the monitor, so the action can be used again. If the save dialog returns no
 * file, nothing is written, but the reset still happens.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.old;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.NullSaveStringBuffer;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Exportiert die Konten als Kontenplan
 */
public class HTAccountsExporter {
  private Action menuAction = new MenuAction();
  private Thread runner = null;

  public HTAccountsExporter() {
  }

  public Action getMenuAction() {
    return menuAction;
  }

  private class MenuAction
      extends AbstractAction {
    public MenuAction() {
      super("Human Touch: Erstragskonten exportieren");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      if (runner == null) {
        runner = new ExportRunner();
        runner.start();
      } else {
        Toolkit.getDefaultToolkit().beep();
      }
    }
  }

  private class ExportRunner
      extends Thread {
    private NullSaveStringBuffer buffer = new NullSaveStringBuffer();
    private WJProgressMonitor progressMonitor = new WJProgressMonitor("Exportieren");

    @Override
    public void run() {
      progressMonitor.setStatusIndeterminate(true);
      progressMonitor.show();

      for (AccountModel account : ModelHelper.getServices().getAccountService().getAll()) {
        // Each line is a fixed "1", the ID, the number, the name, the tax code and a fixed
        // "2100100", separated by tabs and ended with CRLF. For example, ID 5, number 8400, name
        // "Erlöse" and rate 0.16 give "1\t5\t8400\tErlöse\tUSt16\t2100100\r\n".
        buffer.append("1");
        buffer.append("\t");
        buffer.append(account.getID());
        buffer.append("\t");
        buffer.append(account.getNumber());
        buffer.append("\t");
        buffer.append(account.getName());
        buffer.append("\t");
        // The tax column is left empty when there is no Mwst or when its value is neither 0.07 nor
        // 0.16. The following tab is still written, so the columns stay aligned.
        if (account.getMwst() != null) {
          if (account.getMwst().getValue() == 0.07) {
            buffer.append("USt7");
          } else if (account.getMwst().getValue() == 0.16) {
            buffer.append("USt16");
          }
        }
        buffer.append("\t");
        buffer.append("2100100");
        buffer.append("\r\n");
      }

      progressMonitor.setStatus("Speichere ...");
      File destination = FileChooserFactory.showSaveDialog("Kontenplan.txt");
      if (destination != null) {
        try {
          // The text is encoded as ISO-8859-1, so umlauts in account names are written as single
          // bytes.
          OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(destination), "ISO8859_1");
          out.write(buffer.toString());
          out.close();
        } catch (IOException e) {
          // On a write error a dialog is shown. The reset after the try still runs afterwards, so
          // runner is cleared and the monitor closed either way.
          DialogFactory.showIOFileWriteError();
          runner = null;
          progressMonitor.close();
        }
      }

      runner = null;
      progressMonitor.close();
    }
  }
}
