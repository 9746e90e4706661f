/*
 * Drives the incoming-payments window. An import module parses a chosen file into
 * PaymentSourceModels, each one is matched against open entries by invoice number, and rows within
 * the chosen tolerance are marked for import. The user can change the tolerance, export the table
 * to Excel or book the marked rows, and booked rows then leave the table. Frame, table model and
 * view belong to one shared instance reached through ShowAction; loading and booking run on their
 * own threads, while tolerance recalculation is queued onto the event thread.
 */
package de.garvirel.pleasure.accounting.payment;

import de.garvirel.pleasure.accounting.PaymentSourceModelBooker;
import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;
import de.garvirel.pleasure.accounting.payment.esr.ESRImportModule;
import de.garvirel.pleasure.accounting.payment.macgiro.MacGiroImportModule;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.stats.TableModelToExcelConverter;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.math.Round;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class PaymentController {

  /**
   * The first invocation builds the controller, whose constructor shows the frame; later ones
   * re-show that same frame with whatever rows it still holds.
   */
  public static class ShowAction extends AbstractAction {

    public ShowAction() {
      super("Zahlungseing\u00e4nge");
    }

    public void actionPerformed(ActionEvent e) {
      if (instance == null) {
        instance = new PaymentController();
      }
      else {
        instance.frame.setVisible(true);
      }
    }
  }

  private static PaymentController instance;
  private PaymentTableModel model = new PaymentTableModel();
  private PaymentTableView view = new PaymentTableView();
  private JFrame frame = new JFrame();

  public PaymentController() {
    JMenu fileMenu = new JMenu("Ablage");
    fileMenu.add(new JMenuItem(new LoadFileAction(new ESRImportModule())));
    fileMenu.add(new JMenuItem(new LoadFileAction(new MacGiroImportModule())));
    fileMenu.add(new JMenuItem(new AbstractAction("Excel-Export") {
      public void actionPerformed(ActionEvent e) {
        // Conversion, the save dialog and the write run on a separate single-thread executor, not
        // the event thread. A cancelled dialog returns null and nothing is written.
        Executors.newSingleThreadExecutor().execute(new Runnable() {

          public void run() {
            TableModelToExcelConverter converter = new TableModelToExcelConverter();
            HSSFWorkbook workbook = converter.convert(model, true);
            File destination = FileChooserFactory.showSaveDialog("VESR.xls");
            if (destination != null) {
              try {
                FileOutputStream out = new FileOutputStream(destination);
                workbook.write(out);
                out.close();
              }
              catch (IOException exc) {
                DialogFactory.showIOFileWriteError();
              }
            }
          }
        });

      }
    }));
    JMenuBar menu = new JMenuBar();
    menu.add(fileMenu);
    view.setModel(model);
    // Cancelling empties the table and hides the frame; the instance stays, so reopening shows an
    // empty table.
    view.setCancelAction(new AbstractAction("Abbrechen") {

      public void actionPerformed(ActionEvent e) {
        model.clear();
        frame.setVisible(false);
      }
    });
    view.setImportAction(new AbstractAction("Ausgew\u00e4hlte importieren") {

      public void actionPerformed(ActionEvent e) {
        // The action stays disabled while bookPayments runs in the background, so a second click
        // cannot start another pass over the same rows.
        setEnabled(false);
        new Thread() {

          public void run() {
            bookPayments();
            setEnabled(true);
          }
        }.start();
      }
    });
    view.addToleranceListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events trigger a recalculation; DESELECTED events are ignored.
        if (e.getStateChange() == ItemEvent.SELECTED) {
          SwingUtilities.invokeLater(new Runnable() {

            public void run() {
              updateTolerance();
            }
          });
        }
      }
    });
    model.addTableModelListener(new TableModelListener() {

      public void tableChanged(TableModelEvent e) {
        System.out.println("tableChanged");
        view.setTotal(model.getTotalToImport());
        view.setTotal(model.getCountToImport());
      }
    });

    frame.setTitle("Zahlungseing\u00e4nge");
    frame.setJMenuBar(menu);
    frame.setContentPane(view.getView());
    frame.pack();
    AppUtilities.centerWindowOnScreen(frame);
    frame.setVisible(true);
  }

  private class LoadFileAction extends AbstractAction {

    private PaymentImportModule module;

    public LoadFileAction(PaymentImportModule m) {
      this.module = m;
      this.putValue(Action.NAME, m.getTitle());
    }

    public void actionPerformed(ActionEvent e) {
      new Thread("LoadFile") {

        public void run() {
          load(module);
        }
      }.start();
    }
  };

  /**
   * Rows appear unverified first, then the table is refreshed after each payment's lookup so
   * matches fill in one by one. If the dialog is cancelled, only the progress indicator is shown
   * and hidden.
   */
  private void load(PaymentImportModule module) {
    view.setProgressVisible(true);
    File file = FileChooserFactory.showFileOpenDialog();
    if (file != null) {
      Collection<PaymentSourceModel> models = module.getPayments(file);
      model.setData(models);
      model.fireTableDataChanged();
      for (PaymentSourceModel m : models) {
        verify(m);
        model.fireTableDataChanged();
      }
    }
    view.setProgressVisible(false);
  }

  /**
   * Only an invoice number with exactly one open entry makes the payment bookable; none or several
   * leave bookable null, so the row cannot be imported. The bookable is attached before the
   * tolerance check because isInTolerance reads it from the payment. Example: a balance of -120.50
   * gives an open amount of 120.50.
   */
  private void verify(PaymentSourceModel m) {
    InvoiceOpenEntryLoader loader = new InvoiceOpenEntryLoader(m.getInvoiceNumber());
    Collection<OpenEntryModel> ops = loader.getAllEntries();
    if (ops.size() == 1) {
      OpenEntryModel entry = ops.iterator().next();
      PaymentBookableModel bookable = new PaymentBookableModel();
      bookable.setOpenEntryAmount(-entry.getBalance());
      bookable.setRessort(entry.getRessort());
      bookable.setCustomerAccountNumber(entry.getAccount());
      bookable.setCustomerName(entry.getCustomerName());
      bookable.setCustomerID(entry.getCustomerID());
      m.setBookable(bookable);
      bookable.setDoImport(isInTolerance(m));
    }
  }

  /**
   * Re-applies the current tolerance to every row that has a bookable and refreshes the table once
   * at the end.
   */
  private void updateTolerance() {
    List<PaymentSourceModel> models = model.getData();
    if (models.size() > 0) {
      for (PaymentSourceModel sourceModel : models) {
        if (sourceModel.getBookable() != null) {
          sourceModel.getBookable().setDoImport(isInTolerance(sourceModel));
        }
      }
      model.fireTableDataChanged();
    }
  }

  /**
   * An exact match always counts. Otherwise a tolerance of 0 rejects, and any other tolerance
   * needs the rounded absolute difference to be strictly below it: open 100.00, paid 99.95 and
   * tolerance 0.10 give 0.05 and pass, while tolerance 0.05 fails. Requires a bookable with a
   * non-null open amount.
   */
  private boolean isInTolerance(PaymentSourceModel sourceModel) {
    double tolerance = view.getToleranceValue();
    PaymentBookableModel bookable = sourceModel.getBookable();
    if (bookable.getOpenEntryAmount().equals(sourceModel.getAmount())) {
      return true;
    }
    if (tolerance == 0) {
      return false; // nicht exakt, Toleranz auf 0 => nicht verrechnen
    }
    double op = bookable.getOpenEntryAmount();
    double payment = sourceModel.getAmount();
    double diff = payment - op; // erhaltene Zahlung - Restbetrag der Forderung
    diff = Math.abs(diff);
    diff = Round.twoDecimals(diff);
    return diff < tolerance;
  }

  /**
   * Successful bookings are collected and removed only after the loop, so row indices stay stable
   * while iterating. The set compares by identity, since PaymentSourceModel does not override
   * equals. Every row is booked with the tolerance read once at the start.
   */
  private void bookPayments() {
    PaymentSourceModelBooker booker = new PaymentSourceModelBooker();
    double tolerance = view.getToleranceValue();
    Collection<PaymentSourceModel> bookedPayments = new HashSet<PaymentSourceModel>();
    for (int i = 0; i < model.getRowCount(); i++) {
      PaymentSourceModel payment = model.get(i);
      if (isBookable(payment)) {
        if (booker.book(payment, tolerance)) {
          bookedPayments.add(payment);
        }
      }
    }
    if (bookedPayments.size() > 0) {
      model.remove(bookedPayments);
    }
  }

  /**
   * A payment is booked only if it has a bookable marked for import with a ressort, an invoice
   * number, a positive amount and a bank; zero or negative amounts never book.
   */
  private boolean isBookable(PaymentSourceModel payment) {
    if (payment.getBookable() == null) {
      return false;
    }
    if (!payment.getBookable().isDoImport()) {
      return false;
    }
    if (payment.getBookable().getRessort() == null) {
      return false;
    }
    if (payment.getInvoiceNumber() == null) {
      return false;
    }
    if (payment.getAmount() <= 0) {
      return false;
    }
    if (payment.getBank() == null) {
      return false;
    }
    return true;
  }
}
