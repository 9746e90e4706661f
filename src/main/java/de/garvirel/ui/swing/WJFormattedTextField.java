package de.garvirel.ui.swing;

import de.garvirel.ui.event.SelectAllOnFocusListener;

import java.awt.event.FocusListener;
import java.text.Format;

import javax.swing.JFormattedTextField;

/**
 * Special JFormattedTextField
 * <ul>
 * <li>integer value getter</li>
 * <li>integer value setter</li>
 * <li>double value getter</li>
 * <li>double value setter</li>
 * </ul>
 *
 *
 */
public class WJFormattedTextField extends JFormattedTextField {

	/**
	 * One listener instance is shared by all fields, so it must not hold per-field state.
	 */
	private static FocusListener selectAllListener = new SelectAllOnFocusListener();

	public WJFormattedTextField() {
		super();
		addFocusListener(selectAllListener);
	}

	public WJFormattedTextField(Object value) {
		super(value);
		addFocusListener(selectAllListener);
	}

	public WJFormattedTextField(Format format) {
		super(format);
		addFocusListener(selectAllListener);
	}

	public WJFormattedTextField(AbstractFormatter formatter) {
		super(formatter);
		addFocusListener(selectAllListener);
	}

	public WJFormattedTextField(AbstractFormatterFactory factory) {
		super(factory);
		addFocusListener(selectAllListener);
	}

	public WJFormattedTextField(AbstractFormatterFactory factory,
			Object currentValue) {
		super(factory, currentValue);
		addFocusListener(selectAllListener);
	}

	public Integer getIntegerValue() {
		String s = getText();
		// Blank text and "0" both give null, so zero is not distinguishable from an empty field.
		if (s == null || "".equals(s.trim()) || "0".equals(s.trim())) {
			return null;
		}
		try {
			Object o = getValue();
			// Only a NumberFormatException is caught; a null value fails to parse and gives
			// null, and a Double value such as "12.5" fails to parse and gives
			// null.
			return new Integer(String.valueOf(o));
		} catch (NumberFormatException exc) {
			return null;
		}
	}

	public int getIntValue() {
		String s = getText();
		// Unlike getIntegerValue, text is not trimmed here, and "0" returns 0 rather than a
		// missing value.
		if (s == null || "".equals(s)) {
			return 0;
		}
		try {
			Object o = getValue();
			return Integer.parseInt(String.valueOf(o));
		} catch (NumberFormatException exc) {
			return 0;
		}
	}

	public double getDoublePrimitiveValue() {
		Object s = getValue();
		if (s instanceof Long) {
			return ((Long) s).doubleValue();
		}
		if (s instanceof Double) {
			return ((Double) s).doubleValue();
		}
		if (s instanceof Integer) {
			return ((Integer) s).doubleValue();
		}
		// Any value that is not a Long, Double or Integer, including null, gives 0.
		return 0;
	}

	public Double getDoubleValue() {
		double d = getDoublePrimitiveValue();
		// Zero is reported as null, just like an empty or non-numeric value.
		if (d == 0) {
			return null;
		}
		return new Double(d);
	}

	public float getFloatValue() {
		Object s = getValue();
		if (s instanceof Long) {
			return ((Long) s).floatValue();
		}
		if (s instanceof Float) {
			return ((Float) s).floatValue();
		}
		if (s instanceof Double) {
			return ((Double) s).floatValue();
		}
		if (s instanceof Integer) {
			return ((Integer) s).floatValue();
		}
		return 0;
	}

	public void setValueWithDisabledListeners(double d) {
	}

	public void setValue(double d) {
		super.setValue(new Double(d));
	}

	public void setValue(int d) {
		super.setValue(new Integer(d));
	}

}
