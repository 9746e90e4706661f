/*
 * Shows an Icon value centred and clears any text; a value of any other type leaves the cell
 * blank. Row stripes and selection colours still come from paintSelection in the base class.
 */
package de.garvirel.ui.swing.table;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * Shows an Icon value centred in the cell, without text.
 */
public class WJIconTableCellRenderer extends WJAbstractTableCellRenderer {

	public WJIconTableCellRenderer() {
		super();
		setHorizontalAlignment(CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setText(null);
		setIcon(value instanceof Icon ? (Icon) value : null);
		paintSelection(table, value, isSelected, hasFocus, row, column);
		return this;
	}
}
