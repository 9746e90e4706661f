/*
 * Opens a window with the monthly report table and a File menu for refresh, spreadsheet export and
 * close. The filter view calls loadData, which fetches receipts on a worker thread and hands them
 * to the table model on the event thread. A generation counter ensures that only the most recent
 * load updates the table and clears the wait cursor. Export writes the current table model to a
 * chosen .xls file on its own thread, and closing only hides the frame.
 */
package de.garvirel.pleasure.accounting.monthlyreport;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.misc.TableModelToExcelConverter;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class MonthlyReportController {
  private JFrame frame = new JFrame();
  private FilterView filterView = null;
  private MonthlyReportTableView view = null;
  /**
   * Holds the receipts of the last applied load; the collection is replaced as a whole on the
   * event thread and is not changed in place.
   */
  private Collection<ReceiptModel> data = new HashSet<ReceiptModel>();
  private MonthlyReportTableModel model = new MonthlyReportTableModel();
  private Log log = LogFactory.getLog(this.getClass());

  private Integer year;
  private final AtomicInteger loadGeneration = new AtomicInteger();

  @SuppressWarnings("serial")
  public static class ShowAction extends AbstractAction {
    public ShowAction() {
      super ("Debitoren-Konto");
    }

    /**
     * Each invocation builds a new controller and so a new frame, independent of any earlier one.
     */
    public void actionPerformed(ActionEvent e) {
      new MonthlyReportController();
    }
  }
  
  public MonthlyReportController() {
    this.filterView = new FilterView(this);
    this.view = new MonthlyReportTableView(this);
    
    // menubar
    JMenuBar menubar = new JMenuBar();
    JMenu fileMenu = new JMenu(Application.getResources().getString("menu.file"));
    menubar.add(fileMenu);
    
    fileMenu.add(new RefreshAction());
    fileMenu.add(new ExportAction());
    fileMenu.addSeparator();
    fileMenu.add(new CloseAction());
    
    // The model starts empty and shows no rows until setData is called.
    view.setModel(this.model);

    this.frame.setJMenuBar(menubar);
    this.frame.setContentPane(this.view.getView());
    this.frame.setTitle("monatliche Debitoren-Zusammenfassung");
    this.frame.pack();
    AppUtilities.centerWindowOnScreen(this.frame);
    this.frame.setVisible(true);
    // Hiding instead of disposing keeps the frame and its data, as the close menu entry does.
    this.frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
  }
  
  protected JComponent getFilterView() {
    return this.filterView.getView();
  }
  
  @SuppressWarnings("serial")
  private class RefreshAction extends AbstractAction {
    
    public RefreshAction() {
      super(Application.getResources().getString("refresh"));
      this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke('R', AppUtilities.getMenuShortcut()));
    }
    
    public void actionPerformed(ActionEvent e) {
    }
    
  }
  
  @SuppressWarnings("serial")
  private class CloseAction extends AbstractAction {
    
    public CloseAction() {
      super(Application.getResources().getString("close"));
      this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke('W', AppUtilities.getMenuShortcut()));
    }
    
    public void actionPerformed(ActionEvent e) {
      frame.setVisible(false);
    }
    
  }
  
  @SuppressWarnings("serial")
  private class ExportAction extends AbstractAction {

    public ExportAction() {
      super(Application.getResources().getString("export"));
    }

    /**
     * The save dialog and the file write both run off the event thread.
     */
    public void actionPerformed(ActionEvent e) {
      Thread t = new Thread() {
        public void run() {
          // A null file skips the export entirely.
          File file = FileChooserFactory.showSaveDialog("Belege.xls");
          if (file != null) {
            TableModelToExcelConverter converter = new TableModelToExcelConverter();
            // The workbook mirrors the table model, including its Total row.
            HSSFWorkbook workbook = converter.convert(model);
            
            FileOutputStream out;
            try {
              out = new FileOutputStream(file);
              workbook.write(out);      
              out.close();
            } catch (IOException exc) {
              // An IOException from either opening or writing shows the same write-error dialog.
              DialogFactory.showIOFileWriteError();
            }
          }
        }
      };
      t.start();
    }
  }
  
  /**
   * The year is stored in a field, so the worker reads the most recent value even if another load
   * started meanwhile. The other filters are captured from the parameters. Only the latest load
   * shows its result.
   */
  public void loadData(Integer selectedYear, CorporationModel corporation, RessortModel ressort) {
    this.year = selectedYear;
    final int generation = loadGeneration.incrementAndGet();
    // The wait cursor and progress indicator stay on until the latest load is applied.
    this.frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    this.view.setProgressVisible(true);
    
    // asynchronous call
    Thread t = new Thread() {
      public void run() {
        // start
        Date start = new Date();
        log.info("started loading: " + year);
        
        // LOAD DATA
        AccountingTools tools = new AccountingTools();
        // The receipts are loaded here; the collection and the model are replaced on the event
        // thread.
        final Collection<ReceiptModel> receipts = tools.getReceipts(year, corporation, ressort);
        System.out.println("loaded "+receipts.size()+" receipts");
        
        // finished
        Date end = new Date();
        // Elapsed wall-clock milliseconds, used only for the log.
        long diff = end.getTime() - start.getTime();
        log.info("loading took ms: " + diff);
        
        // update data
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            // Example: loads 1 and 2 are started, and load 1 finishes later; its generation 1
            // differs from the current 2, so its receipts are dropped and load 2 clears the
            // cursor.
            if (generation == loadGeneration.get()) {
              frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
              data = receipts;
              // setData rebuilds the monthly rows and fires a table change, here on the event
              // thread.
              model.setData(data);
              view.setProgressVisible(false);
            }
          }
        });
      }
    };
    t.start();
  }
}
