/*
 * A tax-rate model: stores the rate as a fraction with a name, account and corporation. It turns
 * gross or net amounts into the tax portion, rounded by Round.twoDecimals, and renders the rate as
 * a percent string.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.util.math.Round;

import java.text.NumberFormat;

public class MwstModelImpl extends AbstractDefaultModel implements MwstModel
{
	/**
	 * Static, so all instances share it; each constructor call sets its maximum fraction digits to
	 * two again.
	 */
	private static final NumberFormat	_displayFormat	= NumberFormat.getPercentInstance();
	private double										value				= 0;

	private String										name				= null;

	private AccountModel account = null;
	private CorporationModel corporation = null;

	public MwstModelImpl()
	{
		_displayFormat.setMaximumFractionDigits(2);
	}

	public CorporationModel getCorporation()
	{
		return corporation;
	}
	public void setCorporation(CorporationModel corporation)
	{
		this.corporation = corporation;
	}

	public AccountModel getAccount()
	{
		return account;
	}

	public double getValue()
  {
    return value;
  }

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * The percent format multiplies by 100, so a value of 0.19 shows as 19 percent and 0.075 as
	 * 7.5 percent.
	 */
	public String getDeclarationText()
	{
		return _displayFormat.format(value);
	}

	public void setAccount(AccountModel account)
	{
		this.account = account;
	}

	/**
	 * Extracts the tax contained in a gross amount: with value 0.19, 119 gives 119 - 119 / 1.19 =
	 * 119 - 100 = 19.00.
	 */
	public double calculateFromBrutto(double amount)
	{
		double out = amount - amount / (value + 1);
		out = Round.twoDecimals(out);
		return out;
	}

	/**
	 * Tax added on top of a net amount: with value 0.19, 100 gives 19.00.
	 */
	public double calculateFromNetto(double amount)
	{
		double out = amount * (value);
		out = Round.twoDecimals(out);
		return out;
	}

	public void setValue(double value)
  {
    this.value = value;
  }

	public String toString()
	{
		return name;
	}
}
