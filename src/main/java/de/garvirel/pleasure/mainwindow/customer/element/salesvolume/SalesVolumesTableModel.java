/*
 * Each row reads one SalesPerYearModel from the list that ListTableModel keeps.
 */
package de.garvirel.pleasure.mainwindow.customer.element.salesvolume;

import de.garvirel.ui.model.ListTableModel;

/**
 * Zwei Spalten je Jahr: das Jahr als Text und der Umsatz.
 */
public class SalesVolumesTableModel extends ListTableModel<SalesPerYearModel> {

  public int getColumnCount() {
    return 2;
  }

  public Class<?> getColumnClass(int columnIndex) {
    return columnIndex == 0 ? String.class : Double.class;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    SalesPerYearModel model = getValue(rowIndex);
    if (columnIndex == 0) {
      // The year is returned as a String to match the class declared for column 0.
      return String.valueOf(model.getYear());
    }
    // Every column other than 0 returns the volume, so getColumnCount must keep JTable to indexes
    // 0 and 1.
    return model.getVolume();
  }
}
