package de.garvirel.pleasure.accounting.openentry;

import de.garvirel.ui.swing.table.WJDateTableCellRenderer;
import de.garvirel.util.DateUtilities;

import java.awt.Color;
import java.util.Date;

import javax.swing.JTable;

/**
 * Date renderer for deadlines: a date that has passed (before today) is shown in red.
 */
public class DueDateRenderer extends WJDateTableCellRenderer {

	private Color overdueColor = Color.RED;

	@Override
	protected Color getForeground(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A due date of today stays in the normal colour even if it counts as past. Null and
		// non-Date values fall through to the default.
		if (value instanceof Date && DateUtilities.isPast((Date) value) && !DateUtilities.isToday((Date) value)) {
			return overdueColor;
		}
		return super.getForeground(table, value, isSelected, hasFocus, row, column);
	}
}
