/*
 * Passes enableSign true and the pattern "###,##0.####" to WJDoubleTextField.
 */
package de.garvirel.ui.swing;

public class WJQuantityTextField extends WJDoubleTextField {
	public WJQuantityTextField() {
		super(true, "###,##0.####");
	}
}
