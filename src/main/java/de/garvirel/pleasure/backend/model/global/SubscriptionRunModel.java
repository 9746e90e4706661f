/*
 * One dated run of a subscribeable, linked back to its SubscribeableModel. It holds free text for
 * deliver, invoice, mini invoice and new invoice info, plus a stats group and a stats subgroup.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

import java.util.Date;

public interface SubscriptionRunModel extends DefaultModel {

	/**
	 * Back-reference; SubscribeableModel.getRuns and createRun give the other direction.
	 */
	public SubscribeableModel getSubscribeable();

	public void setSubscribeable(SubscribeableModel subscribeable);

	public Date getDate();

	public void setDate(final Date date);

	public String getDeliverInfo();

	public void setDeliverInfo(final String deliverInfo);

	public String getInvoiceInfo();

	public void setInvoiceInfo(final String invoiceInfo);

	public String getInvoiceMiniInfo();

	public void setInvoiceMiniInfo(final String invoiceMiniInfo);

	public String getInvoiceNewInfo();

	public void setInvoiceNewInfo(final String invoiceNewInfo);

	public String getStatsGroup();

	public void setStatsGroup(final String statsGroup);

	public String getStatsSubGroup();

	public void setStatsSubGroup(final String statsSubGroup);

}
