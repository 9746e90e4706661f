package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * Renderer for plain text cells; the first column is drawn in the label colour, the row under the
 * mouse in the hover colour.
 */
public class StringTableRenderer extends AbstractTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The label is shared by all cells, so font, icon and foreground are set on every call.
		label.setFont(font);
		label.setIcon(null);
		// Selection takes precedence over the label colour of the first column.
		if (table.isRowSelected(row)) {
			label.setForeground(GUI.OVER_COLOR);
		} else if (column == 0) {
			label.setForeground(GUI.COMPONENT_LABEL_COLOR);
		} else {
			label.setForeground(Color.black);
		}
		label.setText(value == null ? null : value.toString());
		return label;
	}
}
