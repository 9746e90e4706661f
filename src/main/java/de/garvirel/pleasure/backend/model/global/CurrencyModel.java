/*
 * Wraps a java.util.Currency with a default flag and an exchange rate against a reference
 * currency. It declares isDefault and setIsDefault itself instead of extending DefaultableModel.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

import java.util.Currency;

public interface CurrencyModel extends DefaultModel {

	public Currency getCurrency();

	public void setCurrency(Currency currency);

	public boolean isDefault();

	public void setIsDefault(boolean isDefault);

	public double getRate();

	/**
	 * 1 reference-currency = {rate}-this
	 * @param rate
	 */
	public void setRate(double rate);
}
