package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.ui.swing.WJComboBox;

import java.util.Currency;

import javax.swing.DefaultComboBoxModel;

/**
 * Währungsauswahl mit leerem ersten Eintrag für "keine Währung" (z.B. keine
 * Fremdwährung bei einer Buchung).
 */
public class NullableCurrencySelector extends WJComboBox
{
	private DefaultComboBoxModel model = new DefaultComboBoxModel();

	public NullableCurrencySelector()
	{
		super();
		// The empty entry comes first, so index 0 always stands for "keine Währung".
		model.addElement("");
		// The currencies are listed in the order the service returns them, without sorting.
		for (Currency currency : ModelHelper.getServices().getCurrencyService().getAvailableCurrencies())
			model.addElement(currency);
		setModel(model);
	}

	/**
	 * Null selects the empty entry; a currency that is not available any more is added, so the
	 * stored value is kept.
	 */
	public void setSelectedCurrency(Currency currency)
	{
		if (currency == null)
		{
			setSelectedIndex(0);
			return;
		}
		// A currency added here goes to the end of the list.
		if (model.getIndexOf(currency) < 0) model.addElement(currency);
		setSelectedItem(currency);
	}

	public Currency getSelectedCurrency()
	{
		Object o = getSelectedItem();
		if (o instanceof Currency) return (Currency)o;
		return null;
	}
}
