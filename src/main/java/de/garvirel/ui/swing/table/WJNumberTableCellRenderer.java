package de.garvirel.ui.swing.table;

import java.text.NumberFormat;

public class WJNumberTableCellRenderer extends WJAbstractTableCellRenderer {

	
	private NumberFormat format;
	
	
	public WJNumberTableCellRenderer() {
		super();

		setHorizontalAlignment(RIGHT);
		// Uses the default locale, read once when the renderer is created.
		format = NumberFormat.getNumberInstance();
	}

	
	@Override
	public String getStringValue(Object value) {
		// All Number values are shown, as the table registers this renderer for Number.
		if (value instanceof Number) {
			Number n = (Number)value;
			return format.format(n);
		}
		return "";
	}
}
