/*
 * Offers the five comparison operators as plain strings and returns the chosen one as text.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.ui.swing.WJComboBox;

/**
 * Auswahl eines Vergleichsoperators für Suchabfragen (=, <, <=, >, >=).
 */
public class OperatorComboBox extends WJComboBox
{
	public OperatorComboBox()
	{
		super(new String[] {"=", "<", "<=", ">", ">="});
	}

	public String getSelectedValue()
	{
		return (String) getSelectedItem();
	}
}
