/*
 * Service for persisted currency records: it extends AbstractService by supplying create and load,
 * which fetches every CurrencyModelImpl through PersistUtil. Conversion treats each record's rate
 * as units of that currency per unit of the default currency. A price is divided by the source
 * rate and multiplied by the destination rate. getDefault returns the record flagged as default,
 * or a fallback built from the JVM locale with rate 1.0.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.CurrencyModel;
import de.garvirel.pleasure.backend.model.global.impl.CurrencyModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.util.math.Round;

import java.util.Collection;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class CurrencyService 
extends AbstractService<CurrencyModel>
{
	
	@Override
	public CurrencyModel create()
	{
		return new CurrencyModelImpl();
	}

	public Collection<Currency> getAvailableCurrencies()
	{
		// A set is used so that records sharing one Currency yield it only once.
		Collection<Currency> currencies = new HashSet<Currency>();
		for(CurrencyModel model : getAll()) currencies.add(model.getCurrency());
		return currencies;
	}
	
	public double convertPrice(Currency source, Currency destination, double price)
	{
		CurrencyModel defaultCurrencyModel 			= getDefault();
		CurrencyModel sourceCurrencyModel 			= getCurrencyModelForCurrency(source);
		CurrencyModel destinationCurrencyModel	= getCurrencyModelForCurrency(destination);
		// If either currency has no record, the price is returned unchanged. Example: source rate
		// 2.0, destination rate 0.5, price 10.0 gives 10.0 / 2.0 = 5.0, then 5.0 * 0.5 = 2.5,
		// rounded to 2.5.
		if(defaultCurrencyModel != null && sourceCurrencyModel != null && destinationCurrencyModel != null)
		{
			//first, we convert every currency to the default currency
			double priceConverted = price / sourceCurrencyModel.getRate();
			//finally, we convert the price in the default currency to the destination currency
			priceConverted *= destinationCurrencyModel.getRate();
			//round to two decimals
			priceConverted = Round.twoDecimals(priceConverted);
			log.info("converted " + source.getCurrencyCode() + " to " + destination.getCurrencyCode() + " with rate " + destinationCurrencyModel.getRate() + ": " + price + " => " + priceConverted);
			return priceConverted;
		}
		
		return price;
	}
	
	public CurrencyModel getCurrencyModelForCurrency(final Currency currency)
	{
		// The argument is the receiver of equals, so currency must not be null; the first matching
		// record is returned.
		for(CurrencyModel model : getAll())
			if(currency.equals(model.getCurrency()))
				return model;
		
		return null;
	}
	
	public Currency getDefaultCurrency()
	{
		return getDefault().getCurrency();
	}
	
	public CurrencyModel getDefault()
	{
		// The first record flagged as default wins if several are flagged.
		for(CurrencyModel model : getAll())
			if(model.isDefault())
				return model;
		
		//if no default currency was explicitly set, we will use a dummy
		CurrencyModel currencyModel = new CurrencyModelImpl();
		// The fallback is a new object on every call and is never added to the service's records.
		currencyModel.setCurrency(Currency.getInstance(Locale.getDefault()));
		currencyModel.setIsDefault(true);
		currencyModel.setRate(1.0);
		return currencyModel;
	}
	
	@Override
    protected List load()
    {
	    return PersistUtil.getInstance().getAll(CurrencyModelImpl.class);
    }
}
