/*
 * Renders procedure rows: the short date in column 0, followed by the names of its Ressort and
 * state and then its serial number. Styling matches the contact and note tables: column 0 stays
 * plain and label-coloured, and the other columns turn bold when the row is selected.
 */
package de.garvirel.pleasure.mainwindow.customer.table;

import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;

import javax.swing.JTable;

public class ProcedureTableRenderer extends AbstractTableCellRenderer {
	
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		if(value instanceof ProcedureModel) {
			
			ProcedureModel model = (ProcedureModel) value;
									
			if(table.isRowSelected(row)){
				if(column != 0) {
					label.setFont(boldFont);
				} else {
					label.setFont(font);
				}
				label.setForeground(Color.black);
			} else {
				label.setFont(font);
				if(column == 0) {
					label.setForeground(GUI.COMPONENT_LABEL_COLOR);
				} else {
					label.setForeground(Color.black);					
				}
			}
			
			if(column == 0) {
				if(model.getDate() != null) {
					label.setText(dateFormat.format(model.getDate()));
				} else {
					label.setText(null);
				}
			} else if(column == 1) {
				// Columns 1 and 2 call getName on the ressort and on the state, so each procedure
				// shown needs both to be set.
				label.setText(model.getRessort().getName());
			} else if(column == 2) {
				label.setText(model.getState().getName());
			} else if(column == 3) {
				label.setText(model.getSerialNumber());
			}
		} else {
			// Values that are not procedures are shown in their string form, which is "null" for
			// null.
			label.setText(String.valueOf(value));
		}

		return label;
	}
	
}
