package de.garvirel.ui.swing;

/**
 * TextField that allows value typed in to contain digits and minus sign<br>
 * Value is refreshed with value committed if it is valid after field loosed its focus (
 * lost changes if value is partially written)<br>
 * Value can be committed programmatically or by pressing ENTER key
 */
public class WJIntegerTextField extends WJNumberTextField {
	
	/**
	 * Pattern "0" shows whole numbers without grouping, e.g. 1234 as "1234".
	 */
	public static final String DEFAULT_PATTERN = "0";

	/**
	 * Create new text field with specific number of columns
	 * @param cols Number of columns
	 * @param enableSign True to allow field to contain negative value
	 */
	public WJIntegerTextField(int cols, boolean enableSign) {
		super(cols, enableSign, DEFAULT_PATTERN);
	}
	/**
	 * Create new text field allowing to contain negative value
	 * @param negative True to allow value to contain negative numbers
	 */
	public WJIntegerTextField(boolean negative) {
		super(negative, DEFAULT_PATTERN);
	}

}
