/*
 * Builds the products-by-income report panel: a filter view on top, the table inside a progress
 * panel in the middle, and two HTML summary labels below it. The controller is only handed on to
 * the filter view, and this class itself just displays. setModel must run before any selection
 * change or header click reaches calculateSummary or the sort handler, because both read
 * tableModel, which starts out null. After a model is set, selection changes and model change
 * events both re-render the overall and selected-row summaries from the model's totals and the
 * table's selected rows.
 */
package de.garvirel.pleasure.report.productsbyincome;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.ui.swing.ProgressPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Panel with filter and table for report view
 * 
 */
class ReportView {

  /**
   * Only passed to the filter view; nothing here calls it directly.
   */
  private ProductsByIncomeReportController controller;

  private JPanel panel = new JPanel();

  private PleasureTable table = new PleasureTable();

  private JLabel summaryLabel = new JLabel();

  private JLabel selectedSummaryLabel = new JLabel();

  /**
   * Holds the table's scroll pane, so setProgressVisible shows its busy state over the table area.
   */
  private ProgressPanel progressPanel = new ProgressPanel();

  /**
   * Null until setModel is called; calculateSummary and the header sort handler both dereference
   * it.
   */
  private TableModel tableModel;

  public ReportView(ProductsByIncomeReportController reportController) {

    this.controller = reportController;

    FilterView filterView = new FilterView(controller);

    JScrollPane scrollPane = new LinedScrollPane(table);
    scrollPane.setPreferredSize(new Dimension(450, 500));

    // The totals label is placed east and the selection label west in bottomPanel, so the two
    // summaries sit at opposite sides below the table.
    JPanel summaryPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    summaryPanel.add(summaryLabel);
    summaryPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 4));

    JPanel selectedSummaryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    selectedSummaryPanel.add(selectedSummaryLabel);
    selectedSummaryPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 4));

    progressPanel.setLayout(new BorderLayout());
    progressPanel.add(scrollPane);

    JPanel bottomPanel = new JPanel();
    bottomPanel.setLayout(new BorderLayout(4, 4));
    bottomPanel.add(selectedSummaryPanel, BorderLayout.WEST);
    bottomPanel.add(summaryPanel, BorderLayout.EAST);

    JPanel tablePanel = new JPanel();
    tablePanel.setLayout(new BorderLayout(4, 4));
    tablePanel.add(progressPanel, BorderLayout.CENTER);
    tablePanel.add(bottomPanel, BorderLayout.SOUTH);

    panel.setLayout(new BorderLayout());
    panel.add(filterView.getView(), BorderLayout.NORTH);
    panel.add(tablePanel, BorderLayout.CENTER);
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // Multiple intervals let the selected summary add up rows that are not next to each other, for
    // example rows 0 and 3 together.
    table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // Every selection event, including those fired while a drag is still adjusting, rebuilds both
    // summaries.
    table.getSelectionModel()
        .addListSelectionListener(new ListSelectionListener() {
          @Override
          public void valueChanged(ListSelectionEvent e) {
            calculateSummary();
          }
        });

    table.getTableHeader()
      .addMouseListener(
          new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
              // The clicked column is taken from the event point captured here, then sorted on the
              // event thread. The table model listener refreshes the summary afterwards.
              SwingUtilities.invokeLater(
                new Runnable() {
                  @Override
                  public void run() {
                    // The view column index is converted to the model index, so a header click
                    // still sorts the right data after columns have been dragged into another
                    // order.
                    tableModel.sortByColumn(table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint())));
                  }
                }
              );
            }
          }
        );
    
    // Focus is requested later on the event queue, after the current code has run and the panel
    // may have been added to a window.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        table.requestFocusInWindow();
      }
    });

  }

  /**
   * Delegates to the table, which returns -1 for a point below the last row; the result is a view
   * row index.
   */
  public int rowAtPoint(Point p) {
    return table.rowAtPoint(p);
  }

  /**
   * Returns view row indices in ascending order, empty when nothing is selected.
   */
  public int[] getSelectedRows() {
    return table.getSelectedRows();
  }

  /**
   * true starts the progress panel's indicator and false stops it.
   */
  public void setProgressVisible(boolean visible) {
    if (visible) {
      progressPanel.start();
    } else {
      progressPanel.stop();
    }
  }

  /**
   * Column widths are set after the table takes the new model because that call can rebuild the
   * table's columns; indices 0 to 3 match the model's four fixed columns.
   */
  public void setModel(TableModel model) {
    this.tableModel = model;
    table.setModel(tableModel);
    table.getColumnModel().getColumn(0).setPreferredWidth(150);
    table.getColumnModel().getColumn(1).setPreferredWidth(250);
    table.getColumnModel().getColumn(2).setPreferredWidth(50);
    table.getColumnModel().getColumn(3).setPreferredWidth(100);
    // Each call registers a fresh listener on the given model so that later data or sort changes
    // refresh both summaries.
    tableModel.addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
          calculateSummary();
      }
    });
    // The first summary is deferred to the event queue rather than computed inline, so it runs
    // after the caller of setModel has finished.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        calculateSummary();
      }
    });
  }

  public JComponent getView() {
    return this.panel;
  }

  /**
   * The overall label reads totals that the model already holds, while the selected label sums
   * quantity and netto over the currently selected rows.
   */
  private void calculateSummary() {

    StringBuilder summary = new StringBuilder();

    summary.append("<html><p align=\"right\">");
    summary.append("Anzahl: <b>");
    summary.append(tableModel.getTotalQuantity());
    summary.append("</b><br>");
    summary.append("Total-Netto: <b>");
    summary.append(
        GUI.getDefaultNumberformat()
          .format(tableModel.getTotalNettoAmount())
    );
    summary.append("</b><br>");
    summary.append("<br>");
    summary.append("Zahlungseingänge: <b>");
    summary.append(
        GUI.getDefaultNumberformat()
        .format(tableModel.getPaymentsInAmount())
    );
    summary.append("</b><br>");
    summary.append("Zahlungsausgänge: <b>");
    summary.append(
        GUI.getDefaultNumberformat()
            .format(tableModel.getPaymentsOutAmount())
    );
    summary.append("</b><br>");
    summary.append("Zahlungen (gesamt): <b>");
    summary.append(
        GUI.getDefaultNumberformat()
            .format(tableModel.getTotalPaymentsAmount())
    );
    summary.append("</b><br>");
    summary.append("Verbucht gegen Debitor (gesamt): <b>");
    summary.append(
      GUI.getDefaultNumberformat()
          .format(tableModel.getTotalBookedAmount())
    );
    summary.append("</b><br>");
    summary.append("<br>");
    summary.append("Brutto laut Aufträge: <b>");
    summary.append(
      GUI.getDefaultNumberformat()
          .format(tableModel.getTotalProductAmount())
    );
    summary.append("</b>");
    summary.append("</p></html>");
    summaryLabel.setText(summary.toString());

    // Quantity is summed as a double and appended without the number format, so three selected
    // items show as "3.0".
    double selectedNettoAmount = 0;
    double selectedQuantity = 0;
    final int[] rows = table.getSelectedRows();
    for (final int row : rows) {
      // Skips selected indices at or past the row count, which can still be in the selection when
      // the model has fewer rows than before.
      if (row >= tableModel.getRowCount()) {
        continue;
      }
      final ReportModel model = tableModel.getValue(row);

      selectedNettoAmount = selectedNettoAmount + model.getNettoAmount();
      selectedQuantity = selectedQuantity + model.getQuantity();

    }

    StringBuilder selectedSummary = new StringBuilder();
    selectedSummary.append("<html><p align=\"left\">");
    selectedSummary.append("Anzahl (Auswahl): <b>");
    selectedSummary.append(selectedQuantity);
    selectedSummary.append("</b><br>");
    selectedSummary.append("Netto (Auswahl): <b>");
    selectedSummary.append(GUI.getDefaultNumberformat().format(selectedNettoAmount));
    selectedSummary.append("</b>");
    selectedSummary.append("</p></html>");
    selectedSummaryLabel.setText(selectedSummary.toString());

  }

}
