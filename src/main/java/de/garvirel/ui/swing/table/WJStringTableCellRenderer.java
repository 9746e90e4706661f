/*
 * Shows any cell value through toString, and shows null as empty text.
 */
package de.garvirel.ui.swing.table;

public class WJStringTableCellRenderer extends WJAbstractTableCellRenderer {

	@Override
	public String getStringValue(Object value) {
		if (value == null) {
			return "";
		} else {
			return value.toString();
		}
	}
}
