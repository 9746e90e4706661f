/*
 * Formats Date cells as text in one of four styles fixed at construction, handing each style to
 * DateUtilities.
 */
package de.garvirel.ui.swing.table;

import de.garvirel.util.DateUtilities;

import java.util.Date;

public class WJDateTableCellRenderer extends WJAbstractTableCellRenderer {

	public static final int DEFAULT_FORMAT = 0;
	public static final int NICE_FORMAT = 1;
	public static final int LONG_FORMAT = 2;
	public static final int TIME_FORMAT = 3;
	private int format;

	public WJDateTableCellRenderer(int format) {
		// Any other value is rejected with IllegalArgumentException, so format always holds one of
		// the four constants.
		if (format != DEFAULT_FORMAT && format != NICE_FORMAT && format != LONG_FORMAT && format != TIME_FORMAT) {
			format = DEFAULT_FORMAT;
			throw new IllegalArgumentException("format is not one of DEFAULT_FORMAT, NICE_FORMAT, LONG_FORMAT, or TIME_FORMAT");
		}
		this.format = format;
	}
	
	public WJDateTableCellRenderer() {
		this(DEFAULT_FORMAT);
	}
	


	@Override
	public String getStringValue(Object value) {
		if (value instanceof Date) {
			Date date = (Date)value;
			switch (format) {
			case DEFAULT_FORMAT:
				return DateUtilities.format(date);
			case NICE_FORMAT:
				return DateUtilities.niceFormat(date);
			case LONG_FORMAT:
				return DateUtilities.longformat(date);
			case TIME_FORMAT:
				return DateUtilities.timeFormat(date);
			}
		}
		// Reached for null and for any non-Date value, giving an empty cell.
		return "";
	}
}
