/*
 * Passes the grouped two-decimal format "###,##0.00" to WJDoubleTextField; the no-argument
 * constructor passes false for enableSign.
 */
package de.garvirel.ui.swing;

import java.text.DecimalFormat;

public class WJPriceTextField extends WJDoubleTextField {
	public static final DecimalFormat DEFAULT_FORMAT =
			new DecimalFormat("###,##0.00");

	public WJPriceTextField() {
		this(false);
	}
	
	public WJPriceTextField(boolean enableSign) {
		super(enableSign, DEFAULT_FORMAT);
	}

	public WJPriceTextField(int columns, boolean enableSign) {
		super(columns, enableSign, DEFAULT_FORMAT);
	}
}
