/*
 * Builds a Swing window for a subscription report with three tabs. The overview tab shows the
 * subscriptions with a summary table. The second tab shows additions and losses in a table and a
 * chart that share one model. The third holds a qualified list per year and a per-source list for
 * a chosen date. The frame only lays out widgets and forwards user input to the controller: the
 * subscribeable choice, year choices, date edits, tab switches and double clicks. The controller
 * sends table models, year lists and filter components back through the public setters and starts
 * and stops the busy indicator.
 */
package de.garvirel.pleasure.mainwindow.subscription.report;

import de.garvirel.pleasure.gui.ChasingArrows;
import de.garvirel.pleasure.gui.ToolBarBorder;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.pleasure.mainwindow.subscription.report.chart.BalanceChart;
import de.garvirel.pleasure.mainwindow.subscription.report.table.BalanceTableModel;
import de.garvirel.pleasure.mainwindow.subscription.report.table.SubscriptionTableModel;
import de.garvirel.ui.border.LineBorder;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.DocumentChangeAdapter;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.ui.swing.WJWorkButton;
import de.garvirel.ui.swing.table.WJStringTableCellRenderer;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Präsentiert die Oberfläche des Abonnement-Reports.
 */
public class SubscriptionsReportFrame
{
  private JFrame                               frame            = new JFrame("Abonnemente");
  private SubscribeableComboBox                subscribeablesCombo = new SubscribeableComboBox();
  private SubscriptionsReportController        controller;
  private JPanel                               generalPanel     = new JPanel(new BorderLayout(4, 4));
  private JPanel                               balancePanel     = new JPanel(new BorderLayout(4, 10));
  private JPanel                               bpaPanel         = new JPanel(new BorderLayout(4, 10));
  /**
   * Shared by all three tab panels. A JTabbedPane shows only the selected tab's component, so
   * switching to a tab fires componentShown on that panel, which asks the controller for a
   * refresh. The isXPanelVisible methods let a caller see which tab is showing.
   */
  private ComponentAdapter                     showListener     = new ComponentAdapter()
                                                                {

                                                                  @Override
                                                                  public void componentShown(
                                                                                             ComponentEvent e)
                                                                  {
                                                                    controller.askRefresh();
                                                                  }
                                                                };

  private ChasingArrows                        arrows           = new ChasingArrows();
  private JTable                               reportTable      = new PleasureTable();
  private JTable                               summaryTable     = new PleasureTable();
  private JTable                               sourceTable      = new PleasureTable();
  private JTable                               qualifiedTable   = new PleasureTable();
  private JTable                               balanceTable     = new PleasureTable();
  private BalanceChart                         balanceChart     = new BalanceChart();
  private WJToolBar                            filterToolbar    = new WJToolBar();
  private JComboBox                            bpaYearComboBox  = new JComboBox();
  private JComboBox                            balanceYearComboBox = new JComboBox();
  /**
   * Year lists for the BPA combo and the balance combo. They are filled only through
   * setQualifiedYearModel and setBalanceYearModel, not by the frame itself.
   */
  private CollectionComboBoxModel<Integer>     qualifiedYearModel = new CollectionComboBoxModel<Integer>();
  private CollectionComboBoxModel<Integer>     balanceYearModel = new CollectionComboBoxModel<Integer>();
  private WJDateField                          dateField        = new WJDateField();

  /**
   * Konstruktor
   *
   * @param c Controller
   */
  public SubscriptionsReportFrame(SubscriptionsReportController c)
  {
    // Set first, since build() calls the controller for its export and print actions and the
    // listeners created below call into it as well.
    controller = c;

    // Zeile "alle Quellen" mit Linie oben absetzen
    TableCellRenderer renderer = new WJStringTableCellRenderer()
    {
      // Both borders are created once and reused for every cell, since the renderer is asked for
      // its component each time a cell is painted.
      private Border noBorder  = new LineBorder(false, false, false, false);
      private Border topBorder = new LineBorder(true, false, false, false);

      @Override
      public Component getTableCellRendererComponent(
                                                     JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean hasFocus,
                                                     int row,
                                                     int column)
      {
        // A null cell is shown blank, and its border is left as the previously painted cell set
        // it.
        if (value == null)
        {
          setText(null);
        }
        else
        {
          setText(getStringValue(value));
          // The check reads column 0 of the same row, not this cell's value, so every cell in the
          // row whose first column reads "alle Quellen" gets the top line. For example, a row
          // ("alle Quellen", 12) draws the line above both of its cells.
          if ("alle Quellen".equals(table.getValueAt(row, 0)))
          {
            setBorder(topBorder);
          }
          else
          {
            setBorder(noBorder);
          }
        }
        // Applies the selection and focus look after text and border are set. The same component
        // is then returned for reuse.
        paintSelection(table, value, isSelected, hasFocus, row, column);
        return this;
      }
    };
    // Registered only for String and Integer columns of the qualified table. Columns of other
    // classes keep the table's default renderers.
    qualifiedTable.setDefaultRenderer(String.class, renderer);
    qualifiedTable.setDefaultRenderer(Integer.class, renderer);

    // The date field starts at the current date.
    dateField.setDate(new Date());
    dateField.getDocument().addDocumentListener(new DocumentChangeAdapter()
    {

      @Override
      public void changedUpdate(
          DocumentEvent documentEvent)
      {
        // Each change notification passes the field's current date to the controller, which uses
        // it for the source list.
        controller.setSourceDate(dateField.getDate());
      }
    });
    bpaYearComboBox.setModel(qualifiedYearModel);
    balanceYearComboBox.setModel(balanceYearModel);
    // Whenever the balance year selection changes, the controller gets the selected year. It gets
    // -1 when nothing is selected, for example after an empty year list was set.
    balanceYearComboBox.addItemListener(new ItemListener()
    {

      @Override
      public void itemStateChanged(
          ItemEvent e)
      {
        if (balanceYearModel.getSelectedItem() != null)
        {
          controller.applyBalanceYear(balanceYearModel.getSelectedItem());
        }
        else
        {
          controller.applyBalanceYear(-1);
        }
      }
    });
    
    
    // Same scheme as for the balance year: the selected BPA year goes to the controller, or -1 if
    // none is selected.
    bpaYearComboBox.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(
          ItemEvent e)
      {
        if (qualifiedYearModel.getSelectedItem() != null)
        {
          controller.applyQualifiedYear(qualifiedYearModel.getSelectedItem());
        }
        else
        {
          controller.applyQualifiedYear(-1);
        }
      }
    });
    // Runs after the renderer, the date listener and the year models are in place, so the panels
    // receive fully configured widgets.
    build();
    subscribeablesCombo.addItemListener(new SelectionListener());
  }

  /**
   * Replaces the balance years while trying to keep the user's choice. If the previously selected
   * year is still in the new list, it stays selected; otherwise the first year is chosen, and an
   * empty list clears the selection. Example: selected 2021, new list [2023, 2022], so index 0 is
   * taken and 2023 is shown. A resulting selection change reaches the controller through the item
   * listener set up in the constructor.
   */
  public void setBalanceYearModel(List<Integer> years)
  {
    Integer selected = balanceYearModel.getSelectedItem();
    balanceYearModel.setData(years);
    if (years.contains(selected))
    {
      balanceYearComboBox.setSelectedItem(selected);
    }
    else if (!years.isEmpty())
    {
      balanceYearComboBox.setSelectedIndex(0);
    }
    else
    {
      balanceYearComboBox.setSelectedItem(null);
    }
  }
  
  /**
   * Same rule for the BPA years: keep the old year if it is present, else take the first entry,
   * else clear the selection.
   */
  public void setQualifiedYearModel(List<Integer> years)
  {
    Integer selected = qualifiedYearModel.getSelectedItem();
    qualifiedYearModel.setData(years);
    if (years.contains(selected))
    {
      bpaYearComboBox.setSelectedItem(selected);
    }
    else if (!years.isEmpty())
    {
      bpaYearComboBox.setSelectedIndex(0);
    }
    else
    {
      bpaYearComboBox.setSelectedItem(null);
    }
  }

  /**
   * Expects a model with at least 13 columns, since widths are set for column indices 0 to 12 and
   * getColumn fails for a missing index.
   */
  public void setReportModel(SubscriptionTableModel m)
  {
    reportTable.setModel(m);
    // Widths are set after setModel because the table rebuilds its column model from the new table
    // model, which would drop widths set earlier.
    reportTable.getColumnModel().getColumn(0).setPreferredWidth(30);
    reportTable.getColumnModel().getColumn(1).setPreferredWidth(30);
    reportTable.getColumnModel().getColumn(2).setPreferredWidth(30);
    reportTable.getColumnModel().getColumn(3).setPreferredWidth(80);
    reportTable.getColumnModel().getColumn(4).setPreferredWidth(50);
    reportTable.getColumnModel().getColumn(5).setPreferredWidth(120);
    reportTable.getColumnModel().getColumn(6).setPreferredWidth(150);
    reportTable.getColumnModel().getColumn(7).setPreferredWidth(50);
    reportTable.getColumnModel().getColumn(8).setPreferredWidth(30);
    reportTable.getColumnModel().getColumn(9).setPreferredWidth(50);
    reportTable.getColumnModel().getColumn(10).setPreferredWidth(80);
    reportTable.getColumnModel().getColumn(11).setPreferredWidth(50);
    reportTable.getColumnModel().getColumn(12).setPreferredWidth(30);
  }

  /**
   * Adds one component to the filter toolbar at the top right of the overview tab. Nothing is
   * removed, so repeated calls accumulate components.
   */
  public void setFilterView(JComponent c)
  {
    filterToolbar.add(c);
  }

  /**
   * Expects at least four columns, indices 0 to 3.
   */
  public void setSummaryModel(TableModel m)
  {
    summaryTable.setModel(m);
    summaryTable.getColumnModel().getColumn(0).setPreferredWidth(120);
    summaryTable.getColumnModel().getColumn(1).setPreferredWidth(80);
    summaryTable.getColumnModel().getColumn(2).setPreferredWidth(80);
    summaryTable.getColumnModel().getColumn(3).setPreferredWidth(120);
  }

  /**
   * Table and chart get the same model object, so both show the same balance data. Column 0 gets a
   * large preferred width relative to the rest.
   */
  public void setBalanceModel(BalanceTableModel m)
  {
    balanceTable.setModel(m);
    balanceChart.setModel(m);
    balanceTable.getColumnModel().getColumn(0).setPreferredWidth(600);
  }

  /**
   * Expects at least two columns.
   */
  public void setSourceModel(TableModel m)
  {
    sourceTable.setModel(m);
    sourceTable.getColumnModel().getColumn(0).setPreferredWidth(100);
    sourceTable.getColumnModel().getColumn(1).setPreferredWidth(100);
  }

  /**
   * Column 0 of the qualified list is given most of the width.
   */
  public void setQualifiedModel(TableModel m)
  {
    qualifiedTable.setModel(m);
    qualifiedTable.getColumnModel().getColumn(0).setPreferredWidth(600);
  }

  /**
   * Öffentlich sichtbar machen
   */
  public void show()
  {
    // Size and centering are applied on each call, so reopening a hidden frame resets it to 900 by
    // 700 in the middle of the screen.
    frame.setSize(900, 700);
    AppUtilities.centerWindowOnScreen(frame);
    frame.setVisible(true);
  }

  /**
   * A tab panel is visible only while its tab is selected, so these three checks report the active
   * tab.
   */
  public boolean isGeneralPanelVisible()
  {
    return generalPanel != null && generalPanel.isVisible();
  }

  public boolean isBalancePanelVisible()
  {
    return balancePanel != null && balancePanel.isVisible();
  }

  public boolean isBPAPanelVisible()
  {
    return bpaPanel != null && bpaPanel.isVisible();
  }

  /**
   * Controls the animated indicator placed at the right end of the top filter panel.
   */
  public void startChasingArrows()
  {
    arrows.start();
  }

  public void stopChasingArrows()
  {
    arrows.stop();
  }

  /**
   * Surface bauen
   */
  private void build()
  {
    // Equal preferred and maximum sizes keep the combo at 300 by 25 pixels inside the west slot of
    // the filter panel.
    subscribeablesCombo.setPreferredSize(new Dimension(300, 25));
    subscribeablesCombo.setMaximumSize(new Dimension(300, 25));

    // Panel für Filterauswahl und Pulsar
    JPanel topFilterPanel = new JPanel(new BorderLayout(0, 0));
    topFilterPanel.setOpaque(false);
    topFilterPanel.add(subscribeablesCombo, BorderLayout.WEST);
    topFilterPanel.add(arrows, BorderLayout.EAST);

    // Doppelklick auf Zeile
    reportTable.addMouseListener(new TableMouseListener());

    // Panel für Knöpfe am unteren Ende
    JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 4));
    southPanel.add(new JButton(new CloseAction()));
    southPanel.setBorder(BorderFactory.createEmptyBorder(4, 10, 10, 10));

    // Top-Panel mit Combobox und Toolbar-Leiste
    JPanel topPanel = new JPanel(new BorderLayout(0, 0));
    topPanel.add(topFilterPanel, BorderLayout.CENTER);
    topPanel.setOpaque(false);
    Border b = BorderFactory.createCompoundBorder(new ToolBarBorder(),
                                                  BorderFactory.createEmptyBorder(4, 8, 4, 8));
    topPanel.setBorder(b);

    // Each call fills one of the panel fields and attaches showListener, so these must run before
    // the panels are added as tabs.
    createGeneralPanel();
    createBalancePanel();
    createBPAPanel();
    // setze Tabs
    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.add("Übersicht", generalPanel);
    tabbedPane.add("Zu- und Abgänge", balancePanel);
    tabbedPane.add("BPA", bpaPanel);

    // Ganzen Schrott nun in einen Mutter-Container füllen.
    JPanel mainPanel = new JPanel(new BorderLayout(0, 0));
    mainPanel.add(topPanel, BorderLayout.NORTH);
    mainPanel.add(tabbedPane, BorderLayout.CENTER);
    mainPanel.add(southPanel, BorderLayout.SOUTH);

    // Replaces the frame's content with the assembled panel: the filter bar at the top, the tabs
    // in the centre and the close button at the bottom.
    frame.setContentPane(mainPanel);
  }

  /**
   * Overview tab: the work button and filter toolbar at the top, the report table in the centre
   * and the summary table below it.
   */
  private void createGeneralPanel()
  {
    LinedScrollPane summaryScroll = new LinedScrollPane(summaryTable);
    summaryScroll.setMinimumSize(new Dimension(400, 250));
    summaryScroll.setPreferredSize(new Dimension(400, 250));
    WJWorkButton workButton = new WJWorkButton();
    // The controller's export and print actions are bundled into one work button in the overview
    // toolbar.
    workButton.add(controller.getSubscriptionListExportAction());
    workButton.add(controller.getPrintAction());
    WJToolBar toolBar = new WJToolBar();
    toolBar.add(workButton.getView());

    // Panel für Filterauswahl -------------------
    JPanel topPanel = new JPanel(new BorderLayout(0, 0));
    topPanel.setOpaque(false);
    topPanel.add(toolBar.getView(), BorderLayout.WEST);
    // The filter toolbar is placed here empty; its content arrives later through setFilterView.
    topPanel.add(filterToolbar.getView(), BorderLayout.EAST);

    generalPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    generalPanel.add(topPanel, BorderLayout.NORTH);
    generalPanel.add(new LinedScrollPane(reportTable), BorderLayout.CENTER);
    generalPanel.add(summaryScroll, BorderLayout.SOUTH);
    generalPanel.setOpaque(false);
    // Asks for a refresh whenever this tab becomes visible.
    generalPanel.addComponentListener(showListener);
  }

  /**
   * Balance tab: the year selector and balance table sit above, and the chart sits below, each in
   * a scroll pane with a 400 by 250 preferred size.
   */
  private void createBalancePanel()
  {
    // panel für Liste
    JPanel qualifiedPanel = new JPanel(new BorderLayout(0, 5));
    qualifiedPanel.setOpaque(false);
    // panel für Jahr
    JPanel yearPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
    yearPanel.setOpaque(false);
    balanceYearComboBox.setOpaque(false);
    balanceYearComboBox.setMinimumSize(new Dimension(100, 23));
    balanceYearComboBox.setPreferredSize(new Dimension(100, 23));
    yearPanel.add(new JLabel("Jahr"));
    yearPanel.add(Box.createHorizontalStrut(5));
    yearPanel.add(balanceYearComboBox);

    // setze zurück ins Panel
    LinedScrollPane qualifiedScroll = new LinedScrollPane(balanceTable);
    qualifiedScroll.setMinimumSize(new Dimension(400, 250));
    qualifiedScroll.setPreferredSize(new Dimension(400, 250));
    qualifiedPanel.add(yearPanel, BorderLayout.NORTH);
    qualifiedPanel.add(qualifiedScroll, BorderLayout.CENTER);

    LinedScrollPane chartScroll = new LinedScrollPane(balanceChart);
    chartScroll.setMinimumSize(new Dimension(400, 250));
    chartScroll.setPreferredSize(new Dimension(400, 250));

    // setze alles ins Balance-Panel
    balancePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    balancePanel.add(qualifiedPanel, BorderLayout.CENTER);
    balancePanel.add(chartScroll, BorderLayout.SOUTH);
    balancePanel.setOpaque(false);
    balancePanel.addComponentListener(showListener);

  }

  /**
   * BPA tab: the upper part holds the qualified list with its export button and year selector. The
   * lower part holds the per-source list with its export action and the date field.
   */
  private void createBPAPanel()
  {
    // panel für liste und button
    JPanel qualifiedPanel = new JPanel(new BorderLayout(0, 5));
    qualifiedPanel.setOpaque(false);
    // panel für jahr
    JPanel yearPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
    yearPanel.setOpaque(false);
    bpaYearComboBox.setOpaque(false);
    bpaYearComboBox.setMinimumSize(new Dimension(100, 22));
    bpaYearComboBox.setPreferredSize(new Dimension(100, 22));
    yearPanel.add(new JLabel("Jahr"));
    yearPanel.add(Box.createHorizontalStrut(5));
    yearPanel.add(bpaYearComboBox);

    // setze zurück ins panel
    LinedScrollPane qualifiedScroll = new LinedScrollPane(qualifiedTable);
    qualifiedScroll.setMinimumSize(new Dimension(400, 450));
    qualifiedScroll.setPreferredSize(new Dimension(400, 450));
    JPanel topPanel = new JPanel(new BorderLayout(0, 0));
    topPanel.setOpaque(false);

    // Gives a single button outside a toolbar the toolbar-button look.
    JButton button = new JButton(controller.getQualifiedExportAction());
    button.setOpaque(false);
    button.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
    topPanel.add(button, BorderLayout.WEST);
    topPanel.add(yearPanel, BorderLayout.EAST);
    qualifiedPanel.add(topPanel, BorderLayout.NORTH);
    qualifiedPanel.add(qualifiedScroll, BorderLayout.CENTER);

    // panel für liste und toolbar UNTEN
    JPanel sourcePanel = new JPanel(new BorderLayout(0, 5));
    sourcePanel.setOpaque(false);
    // panel für datum
    JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
    datePanel.setOpaque(false);
    datePanel.add(new JLabel("Datum"));
    datePanel.add(Box.createHorizontalStrut(5));
    datePanel.add(dateField);

    // setze zurück ins panel
    LinedScrollPane sourceScroll = new LinedScrollPane(sourceTable);
    sourceScroll.setMinimumSize(new Dimension(400, 250));
    sourceScroll.setPreferredSize(new Dimension(400, 250));
    JPanel topPanel2 = new JPanel(new BorderLayout(0, 0));
    topPanel2.setOpaque(false);

    JPanel panel = new JPanel();
    panel.setOpaque(false);
    WJToolBar toolbar = new WJToolBar();
    toolbar.add(controller.getSourceExportAction());
    // Glue pushes the date panel to the right end of the toolbar, away from the export action.
    toolbar.addGlue();
    toolbar.add(datePanel);

    // setze  alles ins panel
    sourcePanel.add(toolbar.getView(), BorderLayout.NORTH);
    sourcePanel.add(sourceScroll, BorderLayout.CENTER);
    
    // setze alles ins BPA-Panel
    bpaPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    bpaPanel.add(qualifiedPanel, BorderLayout.CENTER);
    bpaPanel.add(sourcePanel, BorderLayout.SOUTH);
    bpaPanel.setOpaque(false);
    // Asks for a refresh whenever the BPA tab becomes visible.
    bpaPanel.addComponentListener(showListener);
  }

  // ------------------------------------------------------------------------------
  // Listener
  // ------------------------------------------------------------------------------
  /**
   * Ändern der Filter-Auswahl
   */
  private class SelectionListener implements ItemListener
  {
    @Override
    public void itemStateChanged(
                                 ItemEvent e)
    {
      // Only SELECTED events start work. A combo change also sends a DESELECTED event for the old
      // item, which is ignored, so each change triggers one load.
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
        // Abonnements im Hintergrund laden
        Executors.newSingleThreadExecutor().execute(new Runnable()
        {

          @Override
          public void run()
          {
            // Runs on a new background thread, not on the Swing event thread, so the window stays
            // responsive while the controller loads subscriptions. The selected entry is read
            // inside that thread when it runs.
            controller.refreshSubscriptions(subscribeablesCombo.getSelectedModel());
          }
        });
      }
    }
  }
  /**
   * close action
   */
  private class CloseAction extends AbstractAction
  {
    /**
     * Sets "Schließen" as the button text.
     */
    public CloseAction()
    {
      super("Schließen");
    }

    @Override
    public void actionPerformed(
                                ActionEvent e)
    {
      // Only hides the frame; its widgets and models remain, so show() can display it again.
      frame.setVisible(false);
      new JLabel();
    }
  }

  /**
   * mouse listener
   */
  private class TableMouseListener extends MouseAdapter
  {
    @Override
    public void mouseClicked(
                             MouseEvent e)
    {
      // A click count above one means a double click or more on the report table.
      if (e.getClickCount() > 1)
      {
        // rowAtPoint returns -1 when the click lies outside any row, and that value is passed on
        // to the controller unchanged.
        int row = reportTable.rowAtPoint(e.getPoint());
        controller.loadCustomerAtIndex(row);
      }
    }
  }
}
