/*
 * Pairs a java.util.Currency with an exchange rate and a default flag, and prints as the currency.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.CurrencyModel;

import java.util.Currency;

public class CurrencyModelImpl extends AbstractDefaultModel
	implements CurrencyModel {

	private Currency currency;
	private double rate;
	private boolean isDefault;
	
	@Override
	public Currency getCurrency() {
		return currency;
	}
	
	@Override
	public void setCurrency(Currency c) {
		this.currency = c;
	}
	
	/**
	 * Get-style accessor over the same isDefault flag that isDefault() reads.
	 */
	public boolean getIsDefault() {
		return isDefault;
	}
	
	@Override
	public boolean isDefault() {
		return isDefault;
	}
	
	@Override
	public void setIsDefault(boolean b) {
		isDefault = b;
	}

	@Override
	public double getRate() {
		return rate;
	}

	@Override
	public void setRate(double f) {
		rate = f;
	}
	
	/**
	 * Currency.toString() yields the ISO 4217 code, and this throws NullPointerException while no
	 * currency is set.
	 */
	@Override
	public String toString() {
		return currency.toString();
	}
}
