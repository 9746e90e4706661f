/*
 * Renders a contact row as one bold label. Email contacts show their subject and all other types
 * their internal subject. The text turns to the highlight colour when the row is selected.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;

import javax.swing.JTable;

/**
 * Renderer for contacts
 */
public class ContactTableRenderer extends AbstractTableCellRenderer {
	
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof ContactModel) {
			ContactModel model = (ContactModel)value;
			if( table.isRowSelected(row) ) {
				label.setForeground(GUI.OVER_COLOR);
			} else {
				label.setForeground( Color.black );
			}
			label.setFont( boldFont );
			// Calling equals on the constant lets a null type fall through to the internal subject
			// instead of failing.
			if (ContactModel.EMAIL.equals(model.getType()))
				label.setText(model.getSubject());
			else
				label.setText(model.getInternalSubject());
		} else {
			// Values that are not contacts show their string form, so null becomes the text
			// "null".
			label.setText(String.valueOf(value));
		}
		
		return label;
	}
	
}
