/*
 * Formats Date cells with a SimpleDateFormat pattern given at construction; null and non-Date
 * values give empty text.
 */
package de.garvirel.ui.swing.table;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WJSimpleDateTableCellRenderer extends WJAbstractTableCellRenderer {

	/**
	 * Public, so callers may swap in another DateFormat.
	 */
	public DateFormat format;

    public WJSimpleDateTableCellRenderer(String pattern) {
	    super();
	    format = new SimpleDateFormat(pattern);
    }
	

	@Override
	public String getStringValue(Object value) {
		if (value instanceof Date) {
			Date date = (Date)value;
			return format.format(date);
		} else {
		    return "";
		}
	}
}
