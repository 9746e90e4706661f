/*
 * Renders contact rows with the short date in column 0 and the internal subject in column 1.
 * Column 0 is styled as a caption: it uses the label colour when unselected and is never bold. The
 * other columns turn bold when the row is selected.
 */
package de.garvirel.pleasure.mainwindow.customer.table;

import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;

import javax.swing.JTable;

public class ContactTableRenderer extends AbstractTableCellRenderer {
	
	/**
	 * Short, locale-dependent date style, shared by all cells of this renderer.
	 */
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		if(value instanceof ContactModel) {
			
			ContactModel model = (ContactModel) value;
									
			// Font and colour are set in every branch because the label is shared across cells and
			// would otherwise keep the previous cell's styling.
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
					// A missing date leaves the cell empty instead of failing in the formatter.
					label.setText(null);
				}
			} else if(column == 1) {
				label.setText(model.getInternalSubject());
			}
		} else {
			label.setText(String.valueOf(value));
		}

		return label;
	}
	
}
