/*
 * Represents one dated run of a subscribeable, with free-text info for delivery and invoices and
 * with statistics grouping. Its insert and delete hooks keep the owning subscribeable's runs set
 * in step, so subscribeable must be set before either hook fires; createRun sets it. Runs sort by
 * date, earliest first.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.global.SubscriptionRunModel;
import de.garvirel.util.DateUtilities;

import java.util.Date;

public class SubscriptionRunModelImpl
	extends AbstractDefaultModel
	implements	Comparable,
				SubscriptionRunModel
{

	private SubscribeableModel subscribeable = null;
	/**
	 * Defaults to the moment of construction, so a run created without setDate carries its
	 * creation time.
	 */
	private Date date = new Date();
	private String deliverInfo = null;
	private String invoiceInfo = null;
	private String invoiceMiniInfo = null;
	private String invoiceNewInfo = null;
	private String statsGroup;
	private String statsSubGroup;
	
	public SubscribeableModel getSubscribeable()
	{
		return subscribeable;
	}
	
	public void setSubscribeable(SubscribeableModel subscribeable)
	{
		this.subscribeable = subscribeable;
	}	
	
	public Date getDate()
	{
		return date;
	}
	
	public void setDate(Date date)
	{
		this.date = date;
	}
	
	public String getDeliverInfo()
	{
		return this.deliverInfo;
	}
	
	public void setDeliverInfo(String deliverInfo)
	{
		this.deliverInfo = deliverInfo;
	}
	
	public String getInvoiceInfo()
	{
		return this.invoiceInfo;
	}
	
	public void setInvoiceInfo(String invoiceInfo)
	{
		this.invoiceInfo = invoiceInfo;
	}
	
	public String getInvoiceMiniInfo()
	{
		return this.invoiceMiniInfo;
	}
	
	public void setInvoiceMiniInfo(String invoiceMiniInfo)
	{
		this.invoiceMiniInfo = invoiceMiniInfo;
	}
	
	public String getInvoiceNewInfo()
	{
		return this.invoiceNewInfo;
	}
	
	public void setInvoiceNewInfo(String invoiceNewInfo)
	{
		this.invoiceNewInfo = invoiceNewInfo;
	}
	
	public String getStatsGroup()
	{
		return this.statsGroup;
	}
	
	public void setStatsGroup(String statsGroup)
	{
		this.statsGroup = statsGroup;
	}
	
	public String getStatsSubGroup()
	{
		return this.statsSubGroup;
	}
	
	public void setStatsSubGroup(String statsSubGroup)
	{
		this.statsSubGroup = statsSubGroup;
	}

	/**
	 * Registers this run with its owner after it is stored; the owner's set is not touched before
	 * that.
	 */
	public void afterInsert()
	{
		subscribeable.getRuns().add(this);
	}
	
	public void afterDelete()
	{
		subscribeable.getRuns().remove(this);
	}

	public int compareTo(Object other)
	{
		if (other instanceof SubscriptionRunModelImpl)
		{
			SubscriptionRunModelImpl otherRun = (SubscriptionRunModelImpl)other;
			// Compares epoch milliseconds, so two runs at the same instant compare as 0.
			return new Long(this.date.getTime()).compareTo(new Long(otherRun.date.getTime()));
		} else {
			return 0;
		}
	}
	
	/**
	 * Renders the formatted date, a dash and deliverInfo; a null deliverInfo appears as the text
	 * null.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(DateUtilities.format(this.date));
		sb.append(" - ");
		sb.append(deliverInfo);
		return sb.toString();
	}

}
