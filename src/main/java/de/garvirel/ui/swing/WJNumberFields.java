package de.garvirel.ui.swing;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.text.NumberFormatter;

public class WJNumberFields {

	/**
	 * Creates unformatted integer with specific text field width in columns
	 *
	 * @param cols Text field width in columns
	 * @return Formatted text field
	 */
	public static WJFormattedTextField createUnformatted(int cols) {
		// Pattern "#" formats without grouping or fraction digits, e.g. 1234.7 is rounded to
		// "1235".
		DecimalFormat decimalFormat = new DecimalFormat("#");
		NumberFormatter formatter = new NumberFormatter(decimalFormat);
		// Overwrite mode replaces characters as they are typed; allowing invalid input lets
		// partial text stand while editing.
		formatter.setOverwriteMode(true);
		formatter.setAllowsInvalid(true);
		WJFormattedTextField c = new WJFormattedTextField(formatter);
		c.setColumns(cols);
		return c;
	}

	/**
	 * Creates formatted text field with specific text field width in columns.
	 * Allows signed numbers.
	 *
	 * @param cols Text field width in columns
	 * @return Formatted text field
	 */
	public static WJFormattedTextField create(int cols) {
		NumberFormat format = NumberFormat.getIntegerInstance();
		// Parsing stops at the decimal separator, so "12.9" commits as 12.
		format.setParseIntegerOnly(true);
		WJFormattedTextField c = new WJFormattedTextField(format);
		c.setColumns(cols);
		return c;
	}

	/**
	 * Default format is "###,##0.00"
	 * @return Formatted text field
	 */
	public static WJFormattedTextField createDecimal() {
		return createDecimal("###,##0.00");
	}
	/**
	 * Creates formatted text field whose width in columns is the length of the format.
	 * Allows decimal numbers and signed numbers.
	 *
	 * @param format A DecimalFormat format of the number
	 * @return Formatted text field
	 */
	public static WJFormattedTextField createDecimal(String format) {
		DecimalFormat decimalFormat = new DecimalFormat(format);
		NumberFormatter formatter = new NumberFormatter(decimalFormat);
		formatter.setOverwriteMode(true);
		formatter.setAllowsInvalid(true);
		WJFormattedTextField c = new WJFormattedTextField(formatter);
		// Width matches the pattern length: "###,##0.00" is 10 characters, so the field is 10
		// columns wide.
		c.setColumns(format.length());
		return c;
	}

}
