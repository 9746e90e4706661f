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
		// Only Double values are shown, although the table registers this renderer for Number.
		if (value instanceof Double) {
			Double d = (Double)value;
			return format.format(d);
		}
		return "";
	}
}
