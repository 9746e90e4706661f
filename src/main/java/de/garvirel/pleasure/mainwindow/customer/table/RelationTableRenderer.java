/*
 * Renders related customers with "Kdnr. " plus the ID in column 0 and the name in column 1.
 * Inactive customers are drawn in the negative colour, and selected rows are bold.
 */
package de.garvirel.pleasure.mainwindow.customer.table;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class RelationTableRenderer extends AbstractTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		if(value instanceof CustomerModel) {
			
			CustomerModel model = (CustomerModel) value;
			
			label.setFont(table.isRowSelected(row) ? boldFont : font);	
			
			label.setForeground(model.isActive() ? Color.black : GUI.NEGATIVE_SIGNAL_COLOR);
			
			if(column == 0) {
				label.setText("Kdnr. " + model.getID());
			} else if(column == 1) {
				label.setText(model.getName());
			}

		}
		
		return label;
	}

}
