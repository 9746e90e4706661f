/*
 * Builds and manages the statistics window: a filter panel on top, table and chart tabs inside a
 * progress panel, and a sum line below. The controller fills it through setModel, which replaces
 * the table with a fresh one wired for sorting, double clicks and context menus, and through
 * setChartView. Header clicks sort the current model on a single background thread while the
 * progress panel runs. Double clicks on rows that carry a customer ID pass it to a CustomerLoader,
 * and selected or right-clicked position rows are given out as PositionReportModel objects.
 */
package de.garvirel.pleasure.stats;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.mainwindow.consignment.model.CustomerConsignmentModel;
import de.garvirel.pleasure.stats.model.StatsModel;
import de.garvirel.pleasure.stats.type.PositionReport;
import de.garvirel.pleasure.stats.type.procedure.ProcedureSum;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.model.SortableListTableModel;
import de.garvirel.ui.swing.ProgressPanel;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class StatsView
{
   public static final int STYLE_BAR = 0;
   public static final int STYLE_LINE = 1;
   
   private JFrame frame = new JFrame("Auftrags-Auswertung");
   private JPanel mainPanel = new JPanel();
   private ProgressPanel progressPanel = new ProgressPanel();
   
   private FilterView filterView;
   private JTable table = new PleasureTable();
   private JScrollPane tableScroll = new LinedScrollPane(table);
   private JLabel sumLabel = new JLabel(" ");
   private NumberFormat quantityFormat = NumberFormat.getNumberInstance();
   /**
    * One worker thread, so sorts from header clicks run one after another in click order and never
    * on the event thread.
    */
   private ExecutorService sortService = Executors.newSingleThreadExecutor();
   
   /**
    * Holds at most one chart component at a time; setChartView swaps it.
    */
   private JPanel chartPanel = new JPanel(new BorderLayout());
   
   public StatsView(StatsController c)
   {
      this.filterView = new FilterView(c);
      
      sumLabel.setFont(GUI.CONTENT_BOLD_FONT);
      JPanel sumPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      sumPanel.add(sumLabel);
      sumPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 20));
      sumPanel.setBackground(Color.white);
      
      JPanel tablePanel = new JPanel(new BorderLayout());
      tablePanel.add(tableScroll);
      tablePanel.setOpaque(false);
      tablePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
      
      chartPanel.setOpaque(true);
      chartPanel.setBackground(Color.WHITE);
      chartPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
      
      JTabbedPane tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
      tabPane.addTab("Tabelle", WJResources.getLoader().getIcon("images/toolbar/table_16.png"), tablePanel);
      tabPane.addTab("Diagramm", WJResources.getLoader().getIcon("images/toolbar/chart_area_16.png"), chartPanel);
      
      progressPanel.setLayout(new BorderLayout());
      // The tab pane sits inside the progress panel, which the loader and the sorter start and
      // stop.
      progressPanel.add(tabPane);
      progressPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
      
      mainPanel.setLayout(new BorderLayout(0, 0));
      mainPanel.add(filterView.getView(), BorderLayout.NORTH);
      mainPanel.add(progressPanel, BorderLayout.CENTER);
      mainPanel.add(sumPanel, BorderLayout.SOUTH);
      mainPanel.setBackground(Color.white);
      
      // Client property read by the macOS Aqua look and feel for the metal window style; other
      // platforms ignore it.
      frame.getRootPane().putClientProperty("apple.awt.brushMetalLook", Boolean.TRUE);
      frame.setJMenuBar(new StatsMenuBar(c));
      frame.setContentPane(mainPanel);
      frame.pack();
      AppUtilities.centerWindowOnScreen(frame);
      // The window is visible as soon as it is built.
      show();
   }
   
   public void setProgressVisible(boolean visible)
   {
      if (visible == true)
         progressPanel.start();
      else
         progressPanel.stop();
   }
   
   public void setChartView(JComponent component)
   {
      // The old chart goes first, and a null component leaves the tab empty; revalidate and
      // repaint are needed because the children of a possibly visible panel change.
      chartPanel.removeAll();
      
      if (component != null)
         chartPanel.add(component);
      
      chartPanel.revalidate();
      chartPanel.repaint();
   }
   
   public TableModel getModel()
   {
      return table.getModel();
   }
   
   public void setModel(StatsModel model)
   {      
      // A new table on every call, so listeners from the previous table are neither carried over
      // nor added twice; the old table drops out when the viewport is replaced below.
      table = new PleasureTable();
      table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      table.addMouseListener(new TableDoubleClickListener());
      table.addMouseListener(new TableContextMenuMouseListener());
      table.getTableHeader().addMouseListener(
            new MouseAdapter()
            {
               public void mouseClicked(final MouseEvent e)
               {
                  // Only sortable models react; other models ignore header clicks.
                  if (! (table.getModel() instanceof SortableListTableModel))
                     return;

                  progressPanel.start();
                  sortService.execute(new Runnable()
                  {
                     public void run()
                     {
                        // Reads the table field when the task runs, so it sorts whichever table is
                        // current at that moment.
                        SortableListTableModel model = (SortableListTableModel) table.getModel();
                        // The clicked view column is converted to a model index, so sorting hits
                        // the right column even after the user reorders columns.
                        model.sortByColumn(table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint())));
                        progressPanel.stop();
                     }
                  });
               }
            });
      
      table.setModel(model);
      // Widths come from the model per column; a model returning 80 for column 0 gives that column
      // a preferred width of 80 pixels.
      for (int i = 0; i < table.getColumnCount(); i++)
         table.getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
      
      tableScroll.setViewportView(table);
      tableScroll.repaint();
      
      StringBuffer sum = new StringBuffer();
      
      // The quantity part appears only for a positive sum; with a quantity sum of 0 the label
      // holds only Nettobetrag, the formatted total and the default currency code.
      if (model.getQuantitySum() > 0)
         sum.append("Anzahl: "). append(quantityFormat.format(model.getQuantitySum())).append(" ");
      
      sum.append("Nettobetrag: ").append(GUI.getDefaultNumberformat().format(model.getTotal())).append(" ").append(ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode());
      sumLabel.setText(sum.toString());
   }
   
   public void setFilterModel(PositionReportFilterModel filter, PositionReport report)
   {
      filterView.setFilterModel(filter);
      filterView.setSelectedType(report);
   }
   
   public void setEnabled(boolean b)
   {
      filterView.setEnabled(b);
   }
   
   public JFrame getFrame()
   {
      return frame;
   }
   
   public void repaint()
   {
      table.repaint();
   }
   
   public void show()
   {
      frame.setVisible(true);
      frame.toFront();
   }
   
   public void close()
   {
      frame.setVisible(false);
   }
   
   public Collection<PositionReportModel> getSelectedModels()
   {
      // A HashSet, so rows holding equal models count once; rows of other types are skipped.
      Collection<PositionReportModel> selectedModels = new HashSet<PositionReportModel>();

      int[] rows = table.getSelectedRows();
      for (int i = 0; i < rows.length; i++)
      {
         // Selected row indices are used directly as indices into the model.
         StatsModel model = (StatsModel) table.getModel();
         Object o = model.getValue(rows[i]);

         if (o instanceof PositionReportModel)
            selectedModels.add((PositionReportModel) o);
      }

      return selectedModels;
   }
   
   private class TableDoubleClickListener
   extends DoubleClickListener
   {
      /**
       * Three row types carry a customer ID; for each, the ID goes to a new CustomerLoader and the
       * main window comes to the front, while other row types are ignored.
       */
      public void doubleClicked(MouseEvent e)
      {
         int rowIndex = table.rowAtPoint(e.getPoint());
         StatsModel model = (StatsModel) table.getModel(); 
         Object o = model.getValue(rowIndex);
         
         if (o instanceof PositionReportModel)
         {
            PositionReportModel reportModel = (PositionReportModel) o;
            Long customerID = reportModel.getCustomerID();
            new CustomerLoader(customerID);
            Application.getMainFrame().getFrame().toFront();
         }
         
         if (o instanceof CustomerConsignmentModel)
         {
            CustomerConsignmentModel reportModel = (CustomerConsignmentModel) o;
            Long customerID = reportModel.getCustomerID();
            new CustomerLoader(customerID);
            Application.getMainFrame().getFrame().toFront();
         }
         
         if (o instanceof ProcedureSum)
         {
            ProcedureSum reportModel = (ProcedureSum) o;
            Long customerID = reportModel.getCustomerID();
            new CustomerLoader(customerID);
            Application.getMainFrame().getFrame().toFront();
         }
      }
   }
   
   private class TableContextMenuMouseListener
   extends MouseAdapter
   {
      /**
       * Popup triggers come on press on some platforms and on release on others, so both events
       * are checked.
       */
      public void mousePressed(MouseEvent e)
      {
         handleEvent(e);
      }
      
      public void mouseReleased(MouseEvent e)
      {
         handleEvent(e);
      }
      
      public void handleEvent(MouseEvent e)
      {
         if (e.isPopupTrigger())
         {
            int rowIndex = table.rowAtPoint(e.getPoint());
            StatsModel model = (StatsModel) table.getModel(); 
            Object o = model.getValue(rowIndex);
            
            // Only position rows get a context menu.
            if (o instanceof PositionReportModel)
            {
               PositionReportModel reportModel = (PositionReportModel) o;
               JPopupMenu menu = new PositionReportContextMenu(StatsView.this, reportModel);
               menu.show(table, e.getX(), e.getY());
            }
         }
      }
   }
}
