/*
 * Drives the order statistics window: a lazily created single instance owns the StatsView, the
 * current PositionReport and its filter, and the menu actions the view shows. Callers pass a
 * report and filter through updateChart or showMonthlyReport, and each such call starts a
 * RawDataLoader thread. That thread queries position data off the event thread, then hands the
 * report's table model and chart to the view on the event thread. The export and customer-set
 * actions later read this shared state: export through the view's current table model, set
 * creation through the stored report.
 */
package de.garvirel.pleasure.stats;

import de.garvirel.pleasure.accounting.openentry.OpenEntryLoader;
import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.stats.type.PositionReport;
import de.garvirel.pleasure.stats.type.customer.CustomerSum;
import de.garvirel.pleasure.stats.type.customer.CustomerTableModel;
import de.garvirel.pleasure.stats.type.position.PositionTableModel;
import de.garvirel.pleasure.stats.type.procedure.ProcedureSum;
import de.garvirel.pleasure.stats.type.procedure.ProcedureTableModel;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class StatsController
{
   /**
    * Starts disabled; RawDataLoader switches it on only when the loaded table has at least one
    * row.
    */
   private Action exportToExcelAction;
   private Action closeAction = new CloseAction();
   private Action createCustomerSetAction;

   private PositionReportFilterModel filter;
   private StatsView view;
   private PositionReport report;
   /**
    * Created on the first call of getInstance, and constructing it also opens the window, because
    * the StatsView constructor calls show.
    */
   private static StatsController instance = null;

   public static StatsController getInstance()
   {
      if (instance == null)
         instance = new StatsController();

      return instance;
   }
   
   private StatsController()
   {   
      // These actions must exist before the view is built, because StatsView's constructor builds
      // the StatsMenuBar, which reads them through the getters; closeAction is already set by its
      // field initializer.
      this.exportToExcelAction = new ExportAction();
      this.createCustomerSetAction = new CreateCustomerSetAction();
      this.view = new StatsView(this);
   }
   
   /**
    * Brings the window forward, puts the given filter into the filter view with the monthly report
    * type selected, then loads the data for that type in the background.
    */
   public void showMonthlyReport(PositionReportFilterModel filter)
   {
      view.show();
      view.setFilterModel(filter, FilterView.MONTHLY_REPORT);
      updateChart(FilterView.MONTHLY_REPORT, filter);
   }
   
   public StatsView getView()
   {
      return view;
   }
   
   public Action getExportAction()
   {
      return exportToExcelAction;
   }
   
   public Action getCloseAction()
   {
      return closeAction;
   }
   
   public Action getCreateCustomerSetAction()
   {
      return createCustomerSetAction;
   }
   
   /**
    * Keeps the previously set filter and reloads with a new report type; the loader dereferences
    * this.filter, so a filter must have been set by an earlier call.
    */
   public void updateChart(PositionReport m)
   {
      this.report = m;
      new RawDataLoader().start();
   }
   
   /**
    * Only stores both fields and starts the thread; the loader reads the fields when it runs, and
    * nothing is loaded on the calling thread.
    */
   public void updateChart(PositionReport m, PositionReportFilterModel filter)
   {
      this.filter = filter;
      this.report = m;
      new RawDataLoader().start();
   }
   
   public static class ShowAction
   extends AbstractAction
   {
      /**
       * Enabled only for users whose account allows order statistics.
       */
      public ShowAction()
      {
         super("Aufträge");
         setEnabled(Application.getUser().showOrderStats());
      }
      
      public void actionPerformed(ActionEvent e)
      {
         // The first call of getInstance builds the controller and its window on this new thread
         // rather than on the event thread.
         Thread t = new Thread()
         {
            public void run()
            {
               StatsController.getInstance().getView().show();
            }
         };
         
         t.start();
      }
   }
   
   /**
    * Runs one load: shows progress, disables the filter view, gathers the data, then updates the
    * view on the event thread.
    */
   private class RawDataLoader
   extends Thread
   {
      public void run()
      {
         StatsController.this.view.setProgressVisible(true);
         
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               StatsController.this.view.setEnabled(false);
            }
         });
         
         // When open entries are to be excluded, the invoice numbers of entries still open on the
         // filter's to-date are added to the filter's exclusion list before the filter goes to
         // findReports.
         if (StatsController.this.filter.isExcludeOpenEntries() == true)
         {
            OpenEntryLoader loader = new OpenEntryLoader();
            loader.setKeyDate(StatsController.this.filter.getToDate());
            
            for (OpenEntryModel op : loader.getOpenEntries())
               StatsController.this.filter.getExcludeSerialNos().add(op.getInvoiceNumber());
         }
         
         AccountingTools tools = new AccountingTools();
         List<PositionReportModel> data = tools.findReports(StatsController.this.filter);
         // The data is written into the report's own table model, which is the same object the
         // view receives below.
         StatsController.this.report.getTableModel().setPositionData(data);
         
         // All Swing updates run as one event-thread task after the query has finished.
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               StatsController.this.view.setModel(StatsController.this.report.getTableModel());
               // Follows the row count of this load: 0 rows disables export, 1 or more rows enable
               // it.
               StatsController.this.exportToExcelAction.setEnabled(StatsController.this.report.getTableModel().getRowCount() > 0);
               StatsController.this.view.setEnabled(true);
               StatsController.this.view.setProgressVisible(false);
               StatsController.this.view.setChartView(StatsController.this.report.getChartView());
            }
         });
      }
   }
   
   private class CloseAction
   extends AbstractAction
   {
      public CloseAction()
      {
         super("Schließen");
      }
      
      public void actionPerformed(ActionEvent e)
      { 
         // Only hides the frame; the singleton keeps its view, so showing it again reuses the same
         // window and data.
         StatsController.this.view.close();
      }
   }
   
   private class ExportAction
   extends AbstractAction
   {
      public ExportAction()
      {
         super("Speichern als Excel-Tabelle ...");
         // Stays disabled until a load yields rows.
         setEnabled(false);
      }
      
      public void actionPerformed(ActionEvent e)
      {
         Thread t = new Thread()
         {
            public void run()
            {
               // Exports what the table currently displays, taken from the view rather than from
               // the stored report.
               TableModel model = StatsController.this.view.getModel();
               
               if (model == null)
               {
                  // Without a table model there is nothing to export; the user only hears a beep.
                  Toolkit.getDefaultToolkit().beep();
                  return;
               }
               
               File file = FileChooserFactory.showSaveDialog("Auswertung.xls");
               // When no file comes back from the save dialog, nothing is written.
               if (file != null)
               {
                  TableModelToExcelConverter converter = new TableModelToExcelConverter();
                  // true puts the column names in the first sheet row.
                  HSSFWorkbook workbook = converter.convert(model, true);
                  try
                  {
                     FileOutputStream out = new FileOutputStream(file);
                     workbook.write(out);
                     out.close();
                  }
                  catch (IOException e)
                  {
                     // Any write failure ends in a generic file-write error dialog.
                     DialogFactory.showIOFileWriteError();
                  }
               }
            }
         };
         
         t.start();
      }
   }
   
   private class CreateCustomerSetAction
   extends AbstractAction
   {
      public CreateCustomerSetAction()
      {
         super("Set erstellen ...");
      }
      
      public void actionPerformed(ActionEvent e)
      {
         Thread t = new Thread()
         {
            public void run()
            {
               // Without a loaded report there is nothing to collect, so the action does nothing.
               if (StatsController.this.report != null)
               {
                  TableModel model = StatsController.this.report.getTableModel();
                  
                  // Each table model type keeps its rows in a different class, so the customer ID
                  // is read per type; a model of none of these types creates no set.
                  if (model instanceof PositionTableModel)
                  {
                     PositionTableModel positionTableModel = (PositionTableModel) model;                  
                     List<PositionReportModel> data = positionTableModel.getData();
                     
                     if (data != null)
                     {
                        // Each branch creates a new set labelled Auftragsauswertung, fills it, and
                        // only then registers it with the set manager.
                        CustomerSet set = SetUtil.createCustomerSet("Auftragsauswertung");
   
                        // One ID is added per position row, so a customer with several positions
                        // is added several times; whether duplicates remain is up to CustomerSet.
                        for (PositionReportModel position : data)
                           set.add(position.getCustomerID());
   
                        SetUtil.getManager().add(set);
                     }
                  }
                  
                  if (model instanceof CustomerTableModel)
                  {
                     CustomerTableModel tableModel = (CustomerTableModel) model;                  
                     List<CustomerSum> data = tableModel.getData();
                     
                     if (data != null)
                     {
                        CustomerSet set = SetUtil.createCustomerSet("Auftragsauswertung");
   
                        for (CustomerSum position : data)
                           set.add(position.getId());
   
                        SetUtil.getManager().add(set);
                     }
                  }
                  
                  if (model instanceof ProcedureTableModel)
                  {
                     ProcedureTableModel tableModel = (ProcedureTableModel) model;                  
                     List<ProcedureSum> data = tableModel.getData();
                     
                     if (data != null)
                     {
                        CustomerSet set = SetUtil.createCustomerSet("Auftragsauswertung");
   
                        for (ProcedureSum position : data)
                           set.add(position.getCustomerID());
   
                        SetUtil.getManager().add(set);
                     }
                  }
               }
            }
         };
   
         t.start();
      }
   }
}
