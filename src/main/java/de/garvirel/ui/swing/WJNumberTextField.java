/*
 * Restricts a text field to numeric input in the default locale and keeps its text in step with a
 * DecimalFormat. Every constructor ends in build(boolean, int): a pattern or format is first
 * reduced to a count of decimal places. That build installs a private document and a reformatting
 * focus listener, then locks the document. The document checks each typed insert against a preview
 * of the resulting text, pads the fraction with zeroes once the separator is typed, and selects
 * the next decimal digit. Values are read back by parsing the text with the same format, while
 * setValue, setText and focus loss write formatted text past the input checks.
 */
package de.garvirel.ui.swing;

import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.apache.commons.lang.StringUtils;

public abstract class WJNumberTextField extends WJTextField {
	private final DecimalFormatSymbols forms = new DecimalFormatSymbols(Locale.getDefault());
	private final Character comma = forms.getDecimalSeparator();
	private final String commaString = String.valueOf(comma);
	private ThisNumberDocument document;
	private boolean enableAutoComplete = true;
	/**
	 * The int-based constructors keep this format and change only decimalPlaces, so typing and
	 * reformatting can allow different place counts.
	 */
	private DecimalFormat format = new DecimalFormat("0.####");
	private int decimalPlaces = 4;
	private boolean enableSign = true;
	/**
	 * Set at the end of build; from then on setDocument keeps the number document.
	 */
	private boolean build = false;
	private boolean setCaret = false;

	
	
	public WJNumberTextField(boolean enableSign, int decimalPlaces) {
		super(12);
		build(enableSign, decimalPlaces);
	}

	public WJNumberTextField(int columns, boolean enableSign, int decimalPlaces) {
		super(columns);
		build(enableSign, decimalPlaces);
	}

	public WJNumberTextField(boolean enableSign, String pattern) {
		// The pattern length doubles as the column count, so "###,##0.00" gives a ten-column
		// field.
		super(pattern.length());
		build(enableSign, pattern);
	}

	public WJNumberTextField(int columns, boolean enableSign, String pattern) {
		super(columns);
		build(enableSign, pattern);
	}
	
	public WJNumberTextField(boolean enableSign, DecimalFormat format) {
		super(12);
		build(enableSign, format);
	}

	public WJNumberTextField(int columns, boolean enableSign, DecimalFormat format) {
		super(columns);
		build(enableSign, format);
	}
	
	private void build(boolean enableSign, String pattern) {
		build(enableSign, new DecimalFormat(pattern));
	}
	
	private void build(boolean enableSign, DecimalFormat format) {
		this.format = format;
		build(enableSign, getDecimalPlaces(format));
	}

	/**
	 * Counts characters after the decimal separator in the localized pattern: for "###,##0.00" the
	 * separator is at index 7 of 10 characters, giving 10 - 7 - 1 = 2. A pattern without a
	 * separator gives 0, which also blocks typing the separator.
	 */
	private int getDecimalPlaces(DecimalFormat format) {
		int decimalPlaces = 0;
		String pattern = format.toLocalizedPattern();
		if (StringUtils.contains(pattern, comma)) {
			decimalPlaces = pattern.length() - StringUtils.indexOf(pattern, comma)-1;
		}
		return decimalPlaces;
	}
	
	/**
	 * Stores the sign and place rules the document reads, installs the document while build is
	 * still false so setDocument accepts it, then adds the focus listener.
	 */
	private void build(boolean enableSign, int decimalPlaces) {
		this.enableSign = enableSign;
		this.decimalPlaces = decimalPlaces;
		ThisNumberDocument document = new ThisNumberDocument();
		this.document = document;
		setDocument(document);
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Format double value
				if (getFormat()!=null && !StringUtils.isBlank(getText())) {
					try {
						double doublePrimitiveValue = getDoublePrimitiveValue();
						// The comparison is true for 0.0 as well as -0.0, so any zero becomes
						// positive zero and DecimalFormat does not show "-0" after the user typed
						// "-0".
						if (doublePrimitiveValue == -0.0) {
							doublePrimitiveValue = 0.0;
						}
						// Goes through the document's setText, which skips the insert checks, so
						// grouping separators from the format reach the text although they cannot
						// be typed.
						document.setText(getFormat().format(doublePrimitiveValue));
					} catch (BadLocationException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		build = true;
	}

	public NumberFormat getFormat() {
		return format;
	}
	
	/**
	 * Recomputes the place limit from the new format; existing text is reformatted only on the
	 * next focus loss or setValue.
	 */
	public void setFormat(DecimalFormat format) {
		this.format=format;
		this.decimalPlaces = getDecimalPlaces(format);
	}
	
	public boolean isEnableAutoComplete() {
		return enableAutoComplete;
	}

	public void setEnableAutoComplete(boolean enableAutoComplete) {
		this.enableAutoComplete = enableAutoComplete;
	}

	public void setValue(Number number) {
		if (number != null) {
			try {
				document.setText(format.format(number));
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
		else {
			// If value is null, empty text field
			setText("");
		}
	}

	/**
	 * Non-blank text is parsed and rewritten formatted, so "1234.5" with "###,##0.00" shows
	 * "1,234.50" in an English locale; unparsable text leaves the field unchanged after the stack
	 * trace.
	 */
	public void setText(String number) {
		if (StringUtils.isNotBlank(number)) {
			try {
				setValue(format.parse(number));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else {
			// If value is blank, empty text field
			super.setText("");
		}
	}

	public Double getDoubleValue() {
		return document.getDoubleValue();
	}
	
	/**
	 * Blank or unparsable text reads as 0; use getDoubleValue to tell empty from zero.
	 */
	public double getDoublePrimitiveValue() {
		Double doubleValue = document.getDoubleValue();
		if (doubleValue == null) {
			return 0;
		}
		else {
			return doubleValue.doubleValue();
		}
	}
	
	public Integer getIntegerValue() {
		return document.getIntegerValue();
	}

	public int getIntegerPrimitiveValue() {
		Integer integerValue = document.getIntegerValue();
		if (integerValue == null) {
			return 0;
		}
		else {
			return integerValue.intValue();
		}
	}
	
	/**
	 * Calls made before build finishes, including the one inside build, reach the superclass;
	 * later calls print a stack trace instead of throwing.
	 */
	public void setDocument(Document doc) {
		if (!build) {
			super.setDocument(doc);
		}
		else {
			// Can't exchange document
			new IllegalStateException("Can't exchange document").printStackTrace();
		}
	}

	private class ThisNumberDocument extends PlainDocument {

		private ThisNumberDocument() {
		}
		
		public boolean isEnableSign() {
			return enableSign;
		}

		/**
		 * Inserts only if the whole previewed text, the current text with the new string spliced
		 * in at offset, stays a valid partial number; otherwise it beeps and changes nothing. An
		 * empty string inserts nothing and only moves the caret to offset.
		 */
		public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
			boolean insertOK = true;
			boolean isNotEmpty = !("".equals(text));
			int currentLength = getLength();
			String current = getText(0, currentLength);
			// Build string with preview of new text string
			StringBuffer previewBuffer = new StringBuffer();
			previewBuffer.append(StringUtils.left(current, offset));
			previewBuffer.append(text);
			previewBuffer.append(StringUtils.right(current, getLength() - offset));
			String preview = previewBuffer.toString();

			// Allowed characters: Digits, decimal point, '-'
			// Check whether all characters are allowed 
			if (isNotEmpty) {
				// One bad character rejects the whole string. Each allowed character rechecks the
				// preview: at most one separator with at most decimalPlaces characters after it,
				// and at most one minus, only at index 0. With two places, "12.34" plus "5" fails
				// because length 6 exceeds separator index 2 + 2 + 1.
				for (char c: text.toCharArray()) {
					if (! (Character.isDigit(c) || 
							(comma!=null && c == comma && decimalPlaces > 0) || 
							(c == '-' && enableSign))) {
						insertOK = false;
					}
					else {
						/* Check if there are correct number of decimal places
						 */
						if (comma!=null && StringUtils.contains(preview, comma)) {
							if (StringUtils.countMatches(preview, commaString) > 1) {
								// There must be no more than one decimal point
								insertOK = false;
							}
							else {
								// Count decimal places
								int pos = StringUtils.indexOf(preview, comma);
								if (preview.length() > pos + decimalPlaces + 1) {
									insertOK = false;
								}
							}
						}
						/* Check if there is no more than one '-' and only at first position
						 */
						if (enableSign && StringUtils.contains(preview, '-')) {
							if (StringUtils.countMatches(preview, "-") > 1) {
								// There must be no more than one minus sign
								insertOK = false;
							}
							else {
								if (StringUtils.indexOf(preview, "-") != 0) {
									insertOK = false;
								}
							}
						}
					}
				}

				if (!insertOK) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				else {
					super.insertString(offset, text, attributes);
				}
			}

			/* Autocomplete
			 * ------------
			 * Complete the decimal places when a decimal point was typed
			 */
			completeDecimalPlaces(isNotEmpty, preview, attributes);
			/* Move
			 * ----
			 * Select the next decimal place when the caret is behind the decimal point */
			selectNextDecimalPlace(offset, text);
		}
		
		/**
		 * Replaces the whole content through the superclass insert, so formatted output is written
		 * without checks, padding or caret movement.
		 */
		public void setText(String text) throws BadLocationException {
			int length = getLength();
			remove(0, length);
			super.insertString(0, text, null);
		}

		/**
		 * With two places, typing "." after "12" gives preview "12." with the separator at 2; the
		 * loop adds a zero while 2 + 2 exceeds the end index (2, then 3), appending "00" for
		 * "12.00". Without a separator an empty string is appended, which inserts nothing.
		 */
		private void completeDecimalPlaces(boolean notEmpty, String preview, AttributeSet attributes) throws BadLocationException {
			if (!notEmpty) return;
			
			int commaPos = StringUtils.indexOf(preview, comma);
			int endPos = preview.length() - 1;
			String zeroes = "";
			while (commaPos>-1 && commaPos+decimalPlaces > endPos) {
				zeroes += "0";
				endPos++;
			}
			int insertPos = getLength();
			super.insertString(insertPos, zeroes, attributes);
		}
		
		/**
		 * Past the separator it selects the character after the caret so the next digit overwrites
		 * a padding zero: in "12.00" with the caret at 3 the first zero is selected, and typing 5
		 * gives "12.50".
		 */
		private void selectNextDecimalPlace(int offset, String text) {
			int caretPos = offset+text.length();
			String currentText = WJNumberTextField.this.getText();
			int commaPos = StringUtils.indexOf(currentText, comma);
			if (commaPos > -1 && commaPos < caretPos) {
				WJNumberTextField.this.setSelectionStart(caretPos);
				WJNumberTextField.this.setSelectionEnd(caretPos+1);
			}
			else {
				WJNumberTextField.this.setCaretPosition(caretPos);
			}
		}
		
		/**
		 * DecimalFormat parses the longest usable prefix, so "12." reads as 12, while a lone "-"
		 * yields null.
		 */
		private Double getDoubleValue() {
			String numberString = getNumberString();
			if (numberString == null) return null;
			try {
				return format.parse(numberString).doubleValue();
			} catch (ParseException e) {
				return null;
			}
		}

		/**
		 * intValue truncates toward zero, so "12.75" gives 12 and "-12.75" gives -12.
		 */
		private Integer getIntegerValue() {
			String numberString = getNumberString();
			if (numberString == null) return null;
			try {
				return format.parse(numberString).intValue();
			} catch (ParseException e) {
				return null;
			}
		}

		private String getNumberString() {
			try {
				return getText(0, getLength());
			} catch (BadLocationException e) {
				return null;
			}
		}
		
	}
}
