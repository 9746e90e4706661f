/*
 * Describes something that can be subscribed to: its name and ressort, a direct-debit bank, the
 * mini settings (enable flag, deliver count, auto-renew), invoicing rules and its subscription
 * runs. Invoice banks come as a single bank and as a Country-to-bank map, and
 * getInvoiceBankForCountry takes a country.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.Map;
import java.util.Set;

public interface SubscribeableModel extends DefaultModel {

    public void setName(final String name);

    public String getName();

    public RessortModel getRessort();

    public void setRessort(final RessortModel ressort);

    public BankModel getDirectDebitBank();

    public void setDirectDebitBank(final BankModel directDebitBank);

    public boolean isMiniEnabled();

    public void setMiniEnabled(final boolean miniEnabled);

    /**
     * Boxed Integer, so the deliver count can be null.
     */
    public Integer getMiniDeliverCount();

    public void setMiniDeliverCount(final Integer miniDeliverCount);

    public boolean isAutoRenewMini();

    public void setAutoRenewMini(final boolean autoRenewMini);

    public boolean invoiceBeforeDelivery();

    public void setInvoiceBeforeDelivery(final boolean invoiceBeforeDelivery);

    /**
     * Boxed Integer, so deliveries per invoice can be null.
     */
    public Integer getDeliveriesPerInvoice();

    public void setDeliveriesPerInvoice(final Integer deliveriesPerInvoice);

    public Set<SubscriptionRunModel> getRuns();

    public void setRuns(final Set<SubscriptionRunModel> runs);

    /**
     * Returns a SubscriptionRunModel, whose getSubscribeable points back to a SubscribeableModel.
     */
    public SubscriptionRunModel createRun();

    public BankModel getInvoiceBank();

    public void setInvoiceBank(final BankModel invoiceBank);

    public BankModel getInvoiceBankForCountry(final Country country);

    /**
     * A Map keyed by Country; a plain Map get for a country without an entry returns null.
     */
    public Map<Country, BankModel> getInvoiceBanks();

    public void setInvoiceBanks(final Map<Country, BankModel> invoiceBanks);

    public boolean useBPA();

    public void setUseBPA(final boolean useBPA);

}
