/*
 * Supplies three columns for inventory rows, in this order: date, quantity and batch. Each cell
 * value is read from the InventoryModel at that row.
 */
package de.garvirel.pleasure.product.view.inventory;

import de.garvirel.pleasure.backend.model.global.InventoryModel;
import de.garvirel.ui.model.ListTableModel;

import java.util.Date;

public class InventoryTableModel extends ListTableModel<InventoryModel> {


	@Override
	public String getColumnName(int columnIndex) {
		switch (columnIndex) {
			case 0: return "Datum";
			case 1: return "Bestand";
			case 2: return "Charge";
			default: return "";
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class getColumnClass(int columnIndex) {
		switch (columnIndex) {
			case 0: return Date.class;
			case 1: return Number.class;
			case 2: return String.class;
			default: return String.class;
		}
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The row index must be a valid list index. Columns outside 0 to 2 yield null.
		InventoryModel m = getValue(rowIndex);
		switch (columnIndex) {
			case 0: return m.getDate();
			case 1: return m.getQuantity();
			case 2: return m.getBatch();
			default: return null;
		}
	}

}
