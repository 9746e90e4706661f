/*
 * Provides the all-positions report with columns the user can choose. It keeps a fixed list of
 * candidate columns and passes only the visible subset, in list order, to its PositionTableModel.
 * A toolbar button opens a popup menu with one toggle action per column. A toggle calls
 * updateModel, which later recomputes the visible columns on the Swing event thread and asks the
 * StatsController to refresh this report. getChartView returns null for this report.
 */
package de.garvirel.pleasure.stats.type.position;

import de.garvirel.pleasure.stats.StatsController;
import de.garvirel.pleasure.stats.model.StatsModel;
import de.garvirel.pleasure.stats.type.AbstractPositionReport;
import de.garvirel.pleasure.stats.type.position.column.AccountNameTableColumn;
import de.garvirel.pleasure.stats.type.position.column.AccountTableColumn;
import de.garvirel.pleasure.stats.type.position.column.CustomerIDTableColumn;
import de.garvirel.pleasure.stats.type.position.column.CustomerNameTableColumn;
import de.garvirel.pleasure.stats.type.position.column.CustomerReferenceTableColumn;
import de.garvirel.pleasure.stats.type.position.column.DateTableColumn;
import de.garvirel.pleasure.stats.type.position.column.GroupTableColumn;
import de.garvirel.pleasure.stats.type.position.column.InventoryBatchTableColumn;
import de.garvirel.pleasure.stats.type.position.column.NettoSumTableColumn;
import de.garvirel.pleasure.stats.type.position.column.NoteTableColumn;
import de.garvirel.pleasure.stats.type.position.column.PersonTableColumn;
import de.garvirel.pleasure.stats.type.position.column.PositionCustomerReferenceTableColumn;
import de.garvirel.pleasure.stats.type.position.column.ProbabilityTableColumn;
import de.garvirel.pleasure.stats.type.position.column.ProjectInfoTableColumn;
import de.garvirel.pleasure.stats.type.position.column.QuantityTableColumn;
import de.garvirel.pleasure.stats.type.position.column.SerialNumberTableColumn;
import de.garvirel.pleasure.stats.type.position.column.StatusTableColumn;
import de.garvirel.pleasure.stats.type.position.column.StockNoTableColumn;
import de.garvirel.pleasure.stats.type.position.column.SubGroupTableColumn;
import de.garvirel.pleasure.stats.type.position.column.TableColumn;
import de.garvirel.pleasure.stats.type.position.column.UserTableColumn;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class PositionPositionReport extends AbstractPositionReport {

  private StatsController controller;
  /**
   * Holds every column in menu and default order. Each column holds its own visibility, and the
   * model receives only the visible ones, in this order.
   */
  private List<TableColumn> columns = new LinkedList<TableColumn>();
  private PositionTableModel model = new PositionTableModel();
  /**
   * Refilled on every button click, so the item icons reflect each column's visibility at that
   * moment.
   */
  private JPopupMenu menu = new JPopupMenu();
  private JButton button = new JButton();

  public PositionPositionReport(StatsController controller) {
    this.controller = controller;
    button.setAction(new ButtonAction());
    button.setOpaque(false);
    button.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
    columns.add(new UserTableColumn());
    columns.add(new GroupTableColumn());
    columns.add(new SubGroupTableColumn());
    columns.add(new DateTableColumn());
    columns.add(new SerialNumberTableColumn());
    columns.add(new QuantityTableColumn());
    columns.add(new StockNoTableColumn());
    columns.add(new InventoryBatchTableColumn());
    columns.add(new AccountTableColumn());
    columns.add(new AccountNameTableColumn());
    columns.add(new NettoSumTableColumn());
    columns.add(new CustomerIDTableColumn());
    columns.add(new CustomerNameTableColumn());
    columns.add(new PersonTableColumn());
    columns.add(new CustomerReferenceTableColumn());
    columns.add(new PositionCustomerReferenceTableColumn());
    columns.add(new ProjectInfoTableColumn());
    columns.add(new NoteTableColumn());
    columns.add(new StatusTableColumn());
    columns.add(new ProbabilityTableColumn());
    // Applies each column's initial visibility before the model is first used.
    updateColumnVisibility();
  }

  @Override
  public String getTitle() {
    return "Alle Positionen";
  }

  @Override
  public StatsModel getTableModel() {
    return model;
  }

  @Override
  public JComponent getChartView() {
    return null;
  }

  /**
   * Enables or disables only the column-options button.
   */
  public void setEnabled(boolean b) {
    button.setEnabled(b);
  }

  public PositionTableModel getModel() {
    return model;
  }

  /**
   * This report's extra view is the column-options button.
   */
  public JComponent getView() {
    return button;
  }

  private class ButtonAction extends AbstractAction {

    public ButtonAction() {
      putValue(AbstractAction.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/options.png"));
    }

    public void actionPerformed(ActionEvent e) {
      // Clearing the menu first prevents items from earlier clicks from piling up. Each new action
      // reads the column's visibility now to pick its icon.
      menu.removeAll();
      for (TableColumn column : columns) {
        menu.add(new TableColumnAction(PositionPositionReport.this, column));
      }
      // Shows the menu 21 pixels below the button's top-left corner.
      menu.show(button, 0, 21);
    }

  }

  /**
   * invokeLater runs the column update and the refresh on the event dispatch thread after the
   * current event has finished.
   */
  public void updateModel() {
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        updateColumnVisibility();
        // Passes this report so the controller can refresh it with the new column set.
        controller.updateChart(PositionPositionReport.this);
      }

    });
  }

  /**
   * Builds a new list instead of editing the model's list, so the model switches to the new
   * columns in a single assignment.
   */
  private void updateColumnVisibility() {
    List<TableColumn> visibleColumns = new LinkedList<TableColumn>();
    for (TableColumn column : columns) {
      if (column.isVisible()) {
        visibleColumns.add(column);
      }
    }
    model.setColumns(visibleColumns);
  }

}
