/*
 * Global preferences: default locale and locale set, country, SMTP access, payment terms, fax
 * gateway, Dropbox token and two booking and display flags. Several getters fill gaps instead of
 * returning null. The country is looked up on first use, and the default locale falls back to the
 * JVM default. getLocales adds a stored default locale to the set it returns.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.model.misc.FaxGateway;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class PreferencesModelImpl extends AbstractDefaultModel implements PreferencesModel
{
	private Set<Locale> locales = new HashSet<>();
	private Locale defaultLocale;
	private Country country = null;

	private String smtpServer;
	private String smtpUser;
	private String smtpPassword;
	/**
	 * Starts as the SMTP_AUTHENTICATION constant of the interface.
	 */
	private int smtpType = SMTP_AUTHENTICATION;

	/**
	 * Defaults: payment due in 14 days, no discount period and a discount of 0.0.
	 */
	private int paymentDays = 14;
	private int scontoDays = 0;
	private double sconto = 0.0d;

	private FaxGateway faxGateway;

	private String dropboxAccessToken;

	private boolean useEnglishCountryNames;

	private boolean bookInvoiceAsDelivery;

	/**
	 * On the first call with no country set, fetches the country for ISO code "DE" from the
	 * country service and caches it, so later calls skip the lookup.
	 */
	public Country getCountry()
	{
		if (country == null)
			country = ModelHelper.getServices().getCountryService().getByISOCode("DE");
		return country;
	}

	public void setCountry(Country country)
	{
		this.country = country;
	}

	/**
	 * Adds the stored default locale to the set on every call, which changes the set passed to
	 * setLocales; because it is a set, repeated adds change nothing. The JVM fallback from
	 * getDefaultLocale is not added.
	 */
	public Set<Locale> getLocales()
	{
		if (defaultLocale != null)
			locales.add(defaultLocale);
		return locales;
	}

	public void setLocales(Set<Locale> locales)
	{
		this.locales = locales;
	}

	/**
	 * The JVM default is returned but not stored, so it follows later changes to
	 * Locale.getDefault.
	 */
	public Locale getDefaultLocale()
	{
		if (defaultLocale == null)
		{
			return Locale.getDefault();
		}
		return defaultLocale;
	}

	public void setDefaultLocale(Locale defaultLocale)
	{
		this.defaultLocale = defaultLocale;
	}

	public int getPaymentDays()
	{
		return paymentDays;
	}

	public void setPaymentDays(int paymentDays)
	{
		this.paymentDays = paymentDays;
	}

	public int getScontoDays()
	{
		return scontoDays;
	}

	public void setScontoDays(int scontoDays)
	{
		this.scontoDays = scontoDays;
	}

	public double getSconto()
	{
		return sconto;
	}

	public void setSconto(double sconto)
	{
		this.sconto = sconto;
	}

	public String getSmtpServer()
	{
		return smtpServer;
	}

	public void setSmtpServer(String smtpServer)
	{
		this.smtpServer = smtpServer;
	}

	public String getSmtpUser()
	{
		return smtpUser;
	}

	public void setSmtpUser(String smtpUser)
	{
		this.smtpUser = smtpUser;
	}

	public String getSmtpPassword()
	{
		return smtpPassword;
	}

	public void setSmtpPassword(String smtpPassword)
	{
		this.smtpPassword = smtpPassword;
	}

	public int getSmtpType()
	{
		return smtpType;
	}

	public void setSmtpType(int smtpType)
	{
		this.smtpType = smtpType;
	}

	/**
	 * True only when the server is non-blank: null, "" or whitespace give false; user and password
	 * are not checked.
	 */
	public boolean smtpIsSetup()
	{
		return StringUtils.isNotBlank(smtpServer);
	}

	public FaxGateway getFaxGateway()
	{
		return faxGateway;
	}

	public void setFaxGateway(FaxGateway faxGateway)
	{
		this.faxGateway = faxGateway;
	}

	public String getDropboxAccessToken()
	{
		return dropboxAccessToken;
	}

	public void setDropboxAccessToken(String dropboxAccessToken)
	{
		this.dropboxAccessToken = dropboxAccessToken;
	}

	public boolean useEnglishCountryNames()
	{
		return useEnglishCountryNames;
	}

	public boolean getUseEnglishCountryNames()
	{
		return useEnglishCountryNames;
	}

	public void setUseEnglishCountryNames(boolean useEnglishCountryNames)
	{
		this.useEnglishCountryNames = useEnglishCountryNames;
	}

	public boolean bookInvoiceAsDelivery()
	{
		return bookInvoiceAsDelivery;
	}

	public boolean getBookInvoiceAsDelivery()
	{
		return bookInvoiceAsDelivery;
	}

	public void setBookInvoiceAsDelivery(boolean bookInvoiceAsDelivery)
	{
		this.bookInvoiceAsDelivery = bookInvoiceAsDelivery;
	}

	/**
	 * Only checks that a token is non-null.
	 */
	@Override
	public boolean hasDropbox()
	{
		return getDropboxAccessToken() != null;
	}
}
