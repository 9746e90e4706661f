/*
 * Renders related customers given as Long customer ids: column 0 shows "KNr" and the id, and
 * column 1 the customer name from the customer cache.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class RelationTableRenderer extends AbstractTableCellRenderer {
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Values that are not Long get the label back unchanged from the previous cell.
		if (value instanceof Long) {
			Long id = (Long) value;
			label.setForeground(table.isRowSelected(row) ? GUI.OVER_COLOR : Color.BLACK);
			if (column == 0){
				// Id 42 becomes "KNr 42".
				label.setText("KNr " + id);
			} else if (column == 1){
				MiniCustomerModel mcm = ModelHelper.getCustomerCache().get(id);
				// An id the cache does not know is shown as "unbekannter Kunde".
				if (mcm == null){
					label.setText("unbekannter Kunde");
				} else {
					label.setText(mcm.getName());
				}
			}
		}
		return label;
	}
	
}
