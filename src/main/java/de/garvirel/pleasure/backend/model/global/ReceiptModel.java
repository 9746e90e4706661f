/*
 * Models a receipt that bundles accounting entries: createEntry makes AccEntryModel entries, which
 * are handed out as a set, a sorted list, or as debit, credit, tax and customer entries. It
 * carries a date, source, group name, ressort, export flag and date, due date, deadline and
 * dunning state. Amount, balance, accounts, invoice number and the foreign-currency figures have
 * getters but no setters. It also extends AccessRestricted.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.AccessRestricted;
import de.garvirel.pleasure.backend.model.DefaultModel;

import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface ReceiptModel extends DefaultModel, AccessRestricted {

    /**
     * Two-letter group codes; the group name is a plain String, so compare stored values with
     * equals.
     */
    public static final String INVOICE_OUT_GROUP = "RA";

    public static final String PAYMENT_IN_GROUP = "ZE";

    public static final String PAYMENT_OUT_GROUP = "ZA";

    public static final String DUNNING_FEE_GROUP = "MG";

    public AccEntryModel createEntry();

    public Collection<AccEntryModel> getDebitEntries();

    public Collection<AccEntryModel> getCreditEntries();

    public Set<AccEntryModel> getEntries();

    public List<AccEntryModel> getSortedEntries();

    public Collection<AccEntryModel> getTaxEntries();

    /**
     * Only a getter is declared; no setter for the invoice number exists here.
     */
    public String getInvoiceNumber();

    public void setDate(final Date date);

    public Date getDate();

    public String getSource();

    public void setSource(final String source);

    public String getGroupName();

    public void setGroupName(final String groupName);

    public RessortModel getRessort();

    public void setRessort(final RessortModel ressort);

    public boolean isExportedToAccounting();

    public void setExportedToAccounting(
            final boolean exportedToAccountingSystem);

    public Date getExportedDate();

    public void setExportedDate(final Date exportedDate);

    public double getAmount();

    public double getBalance();

    public Collection<AccEntryModel> getCustomerEntries();

    public boolean isCustomerDebitor();

    /**
     * Boxed Integer, so the customer debitor account can be null; isCustomerDebitor is a separate
     * primitive flag.
     */
    public Integer getCustomerDebitorAccount();

    public Currency getForeignCurrency();

    /**
     * Boxed Double beside a Currency, so a receipt can have no foreign amount.
     */
    public Double getForeignAmount();

    /**
     * Debit and credit account are boxed Integers and can be null.
     */
    public Integer getDebitAccount();

    public Integer getCreditAccount();

    public Date getDueDate();

    public void setDueDate(final Date dueDate);

    public Date getDeadline();

    public void setDeadline(final Date deadline);

    public boolean hasDunningBlock();

    public void setDunningBlock(boolean dunningBlock);

    public DunningLevelModel getDunningLevel();

    public void setDunningLevel(final DunningLevelModel dunningLevel);

    public Collection<Integer> getAccounts();

    /**
     * Returns a boolean outcome that callers should check.
     */
    public boolean saveAll();

}
