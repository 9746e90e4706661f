package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.pleasure.gui.GUI;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Renderer for cells holding a prepared JLabel: text, icon, font, colour and tooltip are taken
 * from it; the row under the mouse is drawn in the hover colour.
 */
public class JLabelTableRenderer extends AbstractTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// One label is reused for every cell, so each branch sets text, icon, font, tooltip and
		// alignment again.
		if (value instanceof JLabel) {
			JLabel source = (JLabel) value;
			label.setText(source.getText());
			label.setIcon(source.getIcon());
			label.setFont(source.getFont());
			label.setForeground(source.getForeground());
			label.setToolTipText(source.getToolTipText());
			label.setHorizontalAlignment(source.getHorizontalAlignment());
		} else {
			label.setText(value == null ? null : value.toString());
			label.setIcon(null);
			label.setFont(font);
			label.setToolTipText(null);
			label.setHorizontalAlignment(JLabel.LEADING);
		}
		// On a selected row the hover colour replaces the foreground taken from the prepared
		// label.
		if (table.isRowSelected(row)) {
			label.setForeground(GUI.OVER_COLOR);
		}
		return label;
	}
}
