package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.event.CurrencyChangeListener;
import de.garvirel.pleasure.backend.service.CurrencyService;
import de.garvirel.ui.swing.WJComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;

/**
 * Auswahl einer Währung aus den verfügbaren Währungen; vorausgewählt ist die
 * Standardwährung.
 */
public class CurrencySelector
{
	private CurrencyService service = ModelHelper.getServices().getCurrencyService();
	private WJComboBox comboBox = new WJComboBox();
	private DefaultComboBoxModel model = new DefaultComboBoxModel();
	private boolean allowNullValue = false;
	private List<CurrencyChangeListener> listeners = new LinkedList<CurrencyChangeListener>();
	private Currency lastCurrency;

	public CurrencySelector()
	{
		// Copied into a new list, so the sort below leaves the service's collection as it was.
		List<Currency> currencies = new LinkedList<Currency>(service.getAvailableCurrencies());
		Collections.sort(currencies, new Comparator<Currency>()
		{
			public int compare(Currency c1, Currency c2)
			{
				// Sorted by ISO code, for example CHF before EUR before USD.
				return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
			}
		});
		for (Currency currency : currencies) model.addElement(currency);
		comboBox.setModel(model);
		// With null not allowed yet, this selects the default currency.
		setSelectedCurrency(null);
		// Taken before the item listener is added, so the constructor's own selections notify
		// nobody.
		lastCurrency = getSelectedModel();

		// Tells the currency listeners the old and the new currency once per change.
		comboBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Swing reports a change as DESELECTED for the old item and then SELECTED for the
				// new one; only the second is handled.
				if (e.getStateChange() != ItemEvent.SELECTED) return;
				Currency oldCurrency = lastCurrency;
				// Updated before the listeners run. A switch to the empty entry passes null as the
				// new currency.
				lastCurrency = getSelectedModel();
				for (CurrencyChangeListener listener : listeners)
					listener.currencyChanged(oldCurrency, lastCurrency);
			}
		});
	}

	public JComponent getView()
	{
		return comboBox;
	}

	/**
	 * With null allowed an empty first entry stands for "no currency"; the selection stays.
	 */
	public void setAllowNullValue(boolean allow)
	{
		if (allow && !allowNullValue) model.insertElementAt("", 0);
		else if (!allow && allowNullValue) model.removeElementAt(0);
		allowNullValue = allow;
	}

	/**
	 * Null selects the empty entry if null is allowed, else the default currency. A currency that
	 * is no longer available is added to the list, so the stored value is kept.
	 */
	public void setSelectedCurrency(Currency currency)
	{
		if (currency == null)
		{
			if (allowNullValue)
			{
				comboBox.setSelectedIndex(0);
				return;
			}
			currency = service.getDefaultCurrency();
		}
		// Appended at the end, outside the sorted order.
		if (model.getIndexOf(currency) < 0) model.addElement(currency);
		comboBox.setSelectedItem(currency);
	}

	public Currency getSelectedModel()
	{
		Object o = comboBox.getSelectedItem();
		// The empty entry is a String and reads back as null.
		if (o instanceof Currency) return (Currency)o;
		return null;
	}

	public void addItemListener(ItemListener l)
	{
		comboBox.addItemListener(l);
	}

	public void addListener(CurrencyChangeListener l)
	{
		listeners.add(l);
	}

	public void setEnabled(boolean enabled)
	{
		comboBox.setEnabled(enabled);
	}
}
