package de.garvirel.ui.swing;

/**
 * Unsigned percentage input, e.g. 19 or 7.5, with up to two decimal places.
 */
public class WJPercentTextField extends WJDoubleTextField {
	public WJPercentTextField() {
		// The pattern allows at most two decimals, e.g. 7.5 or 19.
		super(false, "##0.##");
	}
}
