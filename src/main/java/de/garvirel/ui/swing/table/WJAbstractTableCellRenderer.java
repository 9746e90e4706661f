package de.garvirel.ui.swing.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Base of the WJ table cell renderers: striped rows, selection colours and the text of a cell
 * taken from {@link #getStringValue(Object)}.
 */
public abstract class WJAbstractTableCellRenderer extends DefaultTableCellRenderer {

	public static final Color DEFAULT_BACKGROUND = Color.white;
	public static final Color ALTERNATE_BACKGROUND = new Color(230, 240, 250);
	public static final Color SELECTED_BACKGROUND = new Color(190, 205, 235);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// leere Zellen zeigen keinen Text; getStringValue bekommt nur Werte
		setText(value == null ? "" : getStringValue(value));
		// One component stamps every cell, so the colours are set anew for each one; super is not
		// called, so no focus border is applied.
		paintSelection(table, value, isSelected, hasFocus, row, column);
		return this;
	}

	/**
	 * Text shown for the value; null gives an empty string.
	 */
	public String getStringValue(Object value) {
		return value == null ? "" : value.toString();
	}

	/**
	 * Sets the colours of the cell from getBackground and getForeground.
	 */
	protected void paintSelection(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setBackground(getBackground(table, value, isSelected, hasFocus, row, column));
		setForeground(getForeground(table, value, isSelected, hasFocus, row, column));
	}

	/**
	 * Selected rows get the selection colour, even rows the alternate colour (as WJTable paints
	 * its empty area), odd rows the default colour.
	 */
	protected Color getBackground(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (isSelected) {
			return SELECTED_BACKGROUND;
		}
		// Rows 0, 2, 4 get the alternate colour, rows 1, 3 the default colour.
		return row % 2 == 0 ? ALTERNATE_BACKGROUND : DEFAULT_BACKGROUND;
	}

	protected Color getForeground(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The foreground stays the same when selected; only the background marks the selection.
		return table.getForeground();
	}
}
