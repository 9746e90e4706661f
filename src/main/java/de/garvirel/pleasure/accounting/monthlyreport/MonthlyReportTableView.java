package de.garvirel.pleasure.accounting.monthlyreport;

import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.ui.swing.ProgressPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Fenster-Inhalt der monatlichen Debitoren-Zusammenfassung: Filter oben, darunter die Tabelle der
 * Monate, die waehrend des Ladens von einer Fortschrittsanzeige ueberdeckt wird.
 */
class MonthlyReportTableView {

  private PleasureTable table = new PleasureTable();
  private ProgressPanel progressPanel = new ProgressPanel();
  private JPanel panel = new JPanel(new BorderLayout(4, 4));

  public MonthlyReportTableView(MonthlyReportController controller) {
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    // With BorderLayout, the scroll pane added without a constraint goes to CENTER and fills the
    // progress panel.
    progressPanel.setLayout(new BorderLayout(0, 0));
    progressPanel.add(new LinedScrollPane(table));

    // The controller must already provide its filter view when this view is constructed.
    panel.add(controller.getFilterView(), BorderLayout.NORTH);
    panel.add(progressPanel, BorderLayout.CENTER);
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
  }

  public void setModel(MonthlyReportTableModel model) {
    table.setModel(model);
  }

  /**
   * Called from the loading thread as well as the event thread.
   */
  public void setProgressVisible(boolean visible) {
    // start() shows the progress indicator over the table, and stop() removes it.
    if (visible) {
      progressPanel.start();
    } else {
      progressPanel.stop();
    }
  }

  public JComponent getView() {
    return panel;
  }
}
