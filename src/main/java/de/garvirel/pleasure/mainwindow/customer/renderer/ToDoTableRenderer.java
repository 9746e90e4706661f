/*
 * Renders to-do rows. Column 0 shows the short start date, column 1 the addressed user, and column
 * 2 the subject or a shortened body. Colour signals the item's state: overdue items use the
 * negative colour and unread items the positive colour, and either overrides the selection colour.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.backend.model.misc.ToDoState;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;

import javax.swing.JTable;

public class ToDoTableRenderer extends AbstractTableCellRenderer {
	
	/**
	 * Short, locale-dependent date style, shared by every cell this renderer draws.
	 */
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		if(value instanceof ToDoModel) {
			
			ToDoModel model = (ToDoModel) value;
			
			label.setFont(font);
			
			if(table.isRowSelected(row)){
				label.setForeground(GUI.OVER_COLOR);
			} else {
				label.setForeground(Color.black);
			}

			// Overdue takes precedence over unread, and both replace the foreground chosen for
			// selection just above.
			if(model.isOverDue()) {
				label.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
			} else if(model.getState().equals(ToDoState.UNREAD)) {
				label.setForeground(GUI.POSITIVE_SIGNAL_COLOR);
			}
			
			// The font is reset on every call because column 2 switches the shared label to bold,
			// and that bold font would otherwise carry into the next cell.
			label.setFont(GUI.LABEL_FONT);
			
			if(column == 0) {
				if(model.getFromDate() != null) {
					label.setText(dateFormat.format(model.getFromDate()));
				} else {
					label.setText(null);
				}
			} else if(column == 1) {
				label.setText(model.getToUser());
			} else if(column == 2) {
				label.setFont(GUI.CONTENT_BOLD_FONT);
				if(model.getSubject() == null) {
					String body = model.getBody();
					if(body != null) {
						// Bodies longer than 24 characters are cut to 24 and given "...", so a
						// 30-character body is shown as 27 characters.
						if(body.length() > 24) {
							body = body.substring(0, 24);
							body = body + "...";
						}
						label.setText(body);
					}  else {
						label.setText(null);
					}
				} else {
					label.setText(model.getSubject());
				}
			}
		} else {
			// Values that are not to-do items are shown in their string form, which is "null" for
			// null.
			label.setText(String.valueOf(value));
		}

		return label;
	}
	
}
