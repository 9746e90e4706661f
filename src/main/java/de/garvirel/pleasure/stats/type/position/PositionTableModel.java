/*
 * Holds one row for each position report the current user may access. A list of TableColumn
 * objects defines the columns and supplies each one's title, width, value class and cell value.
 * setPositionData rebuilds the rows and recomputes the quantity sum and the net total together.
 */
package de.garvirel.pleasure.stats.type.position;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.stats.model.StatsModel;
import de.garvirel.pleasure.stats.type.position.column.TableColumn;

import java.util.LinkedList;
import java.util.List;

public class PositionTableModel extends StatsModel<PositionReportModel> {

  private double quantitySum = 0;
  private List<TableColumn> columns = new LinkedList<TableColumn>();

  @Override
  public String toString() {
    return "Alle Positionen";
  }

  public void setColumns(List<TableColumn> columns) {
    // Stores the given list itself; column count, names, classes, widths and cell values all read
    // from it on their next call.
    this.columns = columns;
  }

  public List<PositionReportModel> getPositionData() {
    // Returns the model's own row list, not a copy.
    return data;
  }

  @Override
  public void setPositionData(List<PositionReportModel> positionReports) {
    data.clear();
    total = 0;
    quantitySum = 0;
    for (PositionReportModel report : positionReports) {
      if (Application.getAccessService().hasAccess(Application.getUser(), report)) {
        data.add(report);
        quantitySum += report.getQuantity();
        // Refunds count against the net total: an invoice of 100 and a refund of 30 give 70.
        // Quantities are added whatever the state.
        if (report.getState().equals(ProcedureState.REFUND)) {
          total -= report.getHomeNettoTotal();
        } else {
          total += report.getHomeNettoTotal();
        }
      }
    }
    fireTableDataChanged();
  }

  @Override
  public double getQuantitySum() {
    return quantitySum;
  }

  @Override
  public int getColumnWidth(int columnIndex) {
    return columns.get(columnIndex).getWidth();
  }

  @SuppressWarnings("unchecked")
  @Override
  public Class getColumnClass(int columnIndex) {
    return columns.get(columnIndex).getValueClass();
  }

  @Override
  public String getColumnName(int columnIndex) {
    return columns.get(columnIndex).getTitle();
  }

  @Override
  public int getColumnCount() {
    return columns.size();
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    // Row order follows the order of the filtered input list.
    PositionReportModel model = getValue(rowIndex);
    TableColumn column = columns.get(columnIndex);
    return column.getValue(model);
  }

}
