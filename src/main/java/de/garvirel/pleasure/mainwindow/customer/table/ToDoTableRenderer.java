/*
 * Renders to-do rows: column 0 shows the short-format start date, column 1 the recipient, column 2
 * the subject or a shortened body. Font and color are set from row selection first, then overdue
 * or unread state overrides the foreground. The inherited label is reused for every cell, so each
 * branch resets font, color and text to avoid carrying over values from the previous cell.
 */
package de.garvirel.pleasure.mainwindow.customer.table;

import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.backend.model.misc.ToDoState;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;

import javax.swing.JTable;

public class ToDoTableRenderer extends AbstractTableCellRenderer {
	
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		if (value instanceof ToDoModel) {
			ToDoModel model = (ToDoModel) value;
			// Reads the row's selection state from the table rather than the isSelected flag, so
			// the whole hovered row is treated alike; the date column stays in the plain font.
			if (table.isRowSelected(row)) {
				if (column != 0)
					label.setFont(boldFont);
				else label.setFont(font);
				label.setForeground(Color.black);
			} else {
				label.setFont(font);
				if (column == 0)
					label.setForeground(GUI.COMPONENT_LABEL_COLOR);
				else label.setForeground(Color.black);				
			}
			
			// Overdue wins over unread, and both override the selection colors set above.
			if (model.isOverDue()) {
				label.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
			} else if (model.getState().equals(ToDoState.UNREAD)) {
				label.setForeground(GUI.POSITIVE_SIGNAL_COLOR);
			}
			
			if (column == 0) {
				if (model.getFromDate() != null) {
					label.setText(dateFormat.format(model.getFromDate()));
				} else label.setText(null);
			} else if (column == 1) {
				label.setText(model.getToUser());
			} else if (column == 2) {
				if (model.getSubject() == null) {
					String body = model.getBody();
					if (body != null) {
						// A 30-character body becomes its first 24 characters plus "...", 27
						// characters in all.
						if (body.length() > 24) {
							body = body.substring(0, 24);					
							body += "...";
						}
						label.setText(body);
					} else label.setText(null);
				} else label.setText(model.getSubject());
			}
		} else {
			// Values that are not to-dos show as text; a null value shows as "null".
			label.setText(String.valueOf(value));
		}
		return label;
	}
}
