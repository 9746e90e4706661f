/*
 * Right-aligns Double cells and formats them with a DecimalFormat pattern; other values give empty
 * text.
 */
package de.garvirel.ui.swing.table;

import java.text.DecimalFormat;

public class WJDoubleTableCellRenderer extends WJAbstractTableCellRenderer {
	private DecimalFormat format;


	public WJDoubleTableCellRenderer(String formatString) {
		super();
		setHorizontalAlignment(RIGHT);
		format = new DecimalFormat(formatString);
	}
	
	public WJDoubleTableCellRenderer() {
		// In a locale that groups with commas and uses a dot for decimals, 1234.5 shows as
		// 1,234.50.
		this("###,###,##0.00");
	}

	
	@Override
	public String getStringValue(Object value) {

		if (value instanceof Double) {
			Double d = (Double)value;
			return format.format(d);
		}
		return "";
	}
}
