package de.garvirel.pleasure.product.view.batch;

import de.garvirel.pleasure.stats.type.stocksummary.BatchInventoryModel;
import de.garvirel.ui.model.ListTableModel;

/**
 * Stock per batch: batch name and quantity in stock; a null list empties the table.
 */
public class BatchTableModel extends ListTableModel<BatchInventoryModel>
{
  public int getColumnCount()
  {
    return 2;
  }

  public String getColumnName(int column)
  {
    return column == 0 ? "Charge" : "Bestand";
  }

  public Class<?> getColumnClass(int column)
  {
    // Double gives the quantity JTable's right-aligned number rendering.
    return column == 0 ? String.class : Double.class;
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    BatchInventoryModel model = getValue(rowIndex);
    // Column 0 is the batch; every other index returns the quantity in stock.
    return columnIndex == 0 ? model.getBatch() : model.getQuantityInStock();
  }
}
