package de.garvirel.pleasure.editor.element;

/**
 * Bankauswahl ohne leeren Eintrag: es ist immer eine Bank gewählt, sofern es
 * eine gibt.
 */
public class BankComboBoxNotNull extends BankComboBox
{
	public BankComboBoxNotNull()
	{
		// Without the empty entry, null selects the first bank.
		super(false);
	}
}
