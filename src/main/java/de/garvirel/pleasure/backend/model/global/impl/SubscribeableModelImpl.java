/*
 * Holds the settings of a subscribeable item: name, ressort, the banks used for invoices and
 * direct debit, mini options, invoicing flags, its runs and per-country invoice banks. Several
 * boolean settings have more than one accessor reading or writing the same field. createRun links
 * a new run to this model, and the run adds itself to the runs set when its own afterInsert hook
 * fires. Instances sort by name, case-sensitively.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.global.SubscriptionRunModel;
import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SubscribeableModelImpl
	extends AbstractDefaultModel
	implements	SubscribeableModel,
				Comparable
{

	private String name = null;
	private RessortModel ressort = null;
	private BankModel invoiceBank = null;
	private BankModel directDebitBank = null;
	private boolean isMiniEnabled = false;
	private Integer miniDeliverCount = null;
	private Integer deliveriesPerInvoice = null;
	/**
	 * getRuns returns this set itself, and SubscriptionRunModelImpl adds and removes entries in
	 * its insert and delete hooks.
	 */
	private Set<SubscriptionRunModel> runs = new HashSet<SubscriptionRunModel>();
	/**
	 * Per-country overrides of invoiceBank, read by getInvoiceBankForCountry.
	 */
	private Map<Country, BankModel> invoiceBanks = new HashMap<Country, BankModel>();
	private boolean useBPA = false;
	private boolean autoRenewMini = false;
	private boolean invoiceBeforeDelivery = false;
	
	public boolean getInvoiceBeforeDelivery()
    {
        return invoiceBeforeDelivery;
    }
	
	/**
	 * Same value as getInvoiceBeforeDelivery, under a second name.
	 */
	public boolean invoiceBeforeDelivery()
	{
	    return invoiceBeforeDelivery;
	}
	
	public void setInvoiceBeforeDelivery(boolean invoiceBeforeDelivery)
    {
        this.invoiceBeforeDelivery = invoiceBeforeDelivery;
    }
	
	public boolean getAutoRenewMini()
    {
        return autoRenewMini;
    }

	public boolean isAutoRenewMini()
	{
	    return getAutoRenewMini();
	}
	
    public void setAutoRenewMini(boolean autoRenewMini)
    {
        this.autoRenewMini = autoRenewMini;
    }

	
	
	public RessortModel getRessort()
	{
		return ressort;
	}
	
	public void setRessort(RessortModel ressort)
	{
		this.ressort = ressort;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public BankModel getInvoiceBank()
	{
		return invoiceBank;
	}
	
	public void setInvoiceBank(BankModel invoiceBank)
	{
		this.invoiceBank = invoiceBank;
	}

	
	/**
	 * A country that has an entry wins even when the entry maps to null, because containsKey is
	 * tested rather than the looked-up value; a country without an entry falls back to
	 * invoiceBank.
	 */
	public BankModel getInvoiceBankForCountry(Country country)
	{
		if (this.invoiceBanks.containsKey(country))
		{
			return this.invoiceBanks.get(country);
		} else {
			return this.invoiceBank;
		}
	}
		
	public BankModel getDirectDebitBank()
	{
		return this.directDebitBank;
	}
	
	public void setDirectDebitBank(BankModel directDebitBank)
	{
		this.directDebitBank = directDebitBank;
	}
	
	public boolean getIsMiniEnabled()
	{
		return isMiniEnabled;
	}
	
	public void setIsMiniEnabled(boolean isMiniEnabled)
	{
		this.isMiniEnabled = isMiniEnabled;
	}
	
	public boolean isMiniEnabled()
	{
		return isMiniEnabled;
	}
	
	/**
	 * Second setter for the mini flag, writing the same field as setIsMiniEnabled.
	 */
	public void setMiniEnabled(boolean isMiniEnabled)
	{
		this.isMiniEnabled = isMiniEnabled;
	}
	
	public Integer getMiniDeliverCount()
	{
		return miniDeliverCount;
	}
	
	public void setMiniDeliverCount(Integer miniDeliverCount)
	{
		this.miniDeliverCount = miniDeliverCount;
	}
	
	public Integer getDeliveriesPerInvoice()
	{
		return deliveriesPerInvoice;
	}
	
	public void setDeliveriesPerInvoice(Integer deliveriesPerInvoice)
	{
		this.deliveriesPerInvoice = deliveriesPerInvoice;
	}
			
	public Set<SubscriptionRunModel> getRuns()
	{
		return runs;
	}

	public void setRuns(Set<SubscriptionRunModel> runs)
	{
		this.runs = runs;
	}
	
	public Map<Country, BankModel> getInvoiceBanks()
	{
		return invoiceBanks;
	}

	public void setInvoiceBanks(Map<Country, BankModel> invoiceBanks)
	{
		this.invoiceBanks = invoiceBanks;
	}
	
	/**
	 * The new run is not put into runs here; it appears there only after its afterInsert hook
	 * runs.
	 */
	public SubscriptionRunModel createRun()
	{
		SubscriptionRunModel run = new SubscriptionRunModelImpl();
		run.setSubscribeable(this);
		return run;
	}
	
	/**
	 * Same flag as getUseBPA.
	 */
	public boolean useBPA()
	{
		return this.useBPA;
	}
	
	public boolean getUseBPA()
	{
		return useBPA;
	}
	
	public void setUseBPA(boolean useBPA)
	{
		this.useBPA = useBPA;
	}
	
	/**
	 * Case-sensitive: Zeta sorts before alpha because upper-case letters come first in String
	 * ordering. Arguments that are not SubscribeableModelImpl compare as 0.
	 */
	public int compareTo(Object other)
	{
		if (other instanceof SubscribeableModelImpl)
		{
			SubscribeableModelImpl otherModel = (SubscribeableModelImpl)other;
			return this.name.compareTo(otherModel.name);
		} else {
			return 0;
		}
	}
	
	public String toString()
	{
		return this.name;
	}
}
