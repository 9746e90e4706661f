/*
 * Callback invoked with the previous and the new currency whenever a currency change is reported.
 */
package de.garvirel.pleasure.backend.event;

import java.util.Currency;

public interface CurrencyChangeListener {
	public void currencyChanged(Currency oldCurrency, Currency newCurrency);
}
