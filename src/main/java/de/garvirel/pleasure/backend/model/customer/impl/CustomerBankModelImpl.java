/*
 * Holds one bank connection of a customer: name, BLZ, account, IBAN, BIC, holder and the SEPA
 * mandates tied to it. getSepaMandate finds a mandate by its token, and getClipboardString formats
 * the non-null details as labelled lines. compareTo orders banks by their toString text. After
 * insert, update or delete, the hooks keep the customer's bank collection in step and call its
 * fireModelChanged.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.SEPAMandateModel;

import java.util.HashSet;
import java.util.Set;

public class CustomerBankModelImpl extends AbstractCustSubModel implements CustomerBankModel, Comparable {

    private String name = null;
    private String BLZ = null;
    private String account = null;
    private String IBAN = null;
    private String BIC = null;
    private String holder = null;
    /**
     * Starts empty; setSepaMandates replaces the set by reference.
     */
    private Set<SEPAMandateModel> sepaMandates = new HashSet<SEPAMandateModel>();

    /**
     * @see de.garvirel.pleasure.backend.model.customer.CustomerBankModel
     * #getName()
     */
    @Override
	public String getName() {
        return name;
    }

    @Override
    public void setName(String value) {
        name = value;
    }

    /**
     * @see de.garvirel.pleasure.backend.model.customer.CustomerBankModel
     * #getBLZ()
     */
    @Override
	public String getBLZ() {
        return BLZ;
    }

    @Override
    public void setBLZ(String value) {
        BLZ = value;
    }

    /**
     * @see de.garvirel.pleasure.backend.model.customer.CustomerBankModel
     * #getAccount()
     */
    @Override
	public String getAccount() {
        return account;
    }

    @Override
    public void setAccount(String value) {
        account = value;
    }

    /**
     * @see de.garvirel.pleasure.backend.model.customer.CustomerBankModel
     * #getIBAN()
     */
    @Override
	public String getIBAN() {
        return IBAN;
    }

    @Override
    public void setIBAN(String value) {
        IBAN = value;
    }

    /**
     * @see de.garvirel.pleasure.backend.model.customer.CustomerBankModel
     * #getBIC()
     */
    @Override
	public String getBIC() {
        return BIC;
    }

    @Override
    public void setBIC(String value) {
        BIC = value;
    }

    /**
     * @see de.garvirel.pleasure.backend.model.customer.CustomerBankModel
     * #getHolder()
     */
    @Override
	public String getHolder() {
        return holder;
    }

    @Override
    public void setHolder(String value) {
        holder = value;
    }

    /**
     * @see de.garvirel.pleasure.backend.model.customer.CustomerBankModel
     * #getSepaMandates()
     */
    @Override
	public Set<SEPAMandateModel> getSepaMandates() {
        return sepaMandates;
    }

    /**
     * @see de.garvirel.pleasure.backend.model.customer.CustomerBankModel
     * #getSepaMandate(java.lang.String)
     */
    @Override
	public SEPAMandateModel getSepaMandate(String mandateID) {
        // A null ID returns null at once without searching.
        if (mandateID == null) {
            return null;
        }
        // Linear scan that compares each mandate's token to the ID. The first match in the set's
        // iteration order wins, and null means no mandate has that token.
        for (SEPAMandateModel mandate : sepaMandates) {
            if (mandate.getToken().equals(mandateID)) {
                return mandate;
            }
        }
        return null;
    }

    public void setSepaMandates(Set<SEPAMandateModel> value) {
        sepaMandates = value;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString() {
        // Null fields print as the word null, and this text also drives compareTo.
        return "BLZ: " + getBLZ() + ", Ktnr: " + getAccount();
    }

    /**
     * @see de.garvirel.pleasure.backend.model.customer.CustomerBankModel
     *  #getClipboardString()
     */
    @Override
    public String getClipboardString() {
        StringBuffer sb = new StringBuffer();

        // Lines come in a fixed order (account, BLZ, name, BIC, IBAN), each only when set and each
        // ending in a newline. With all five null the result is an empty string.
        if (account != null) {
            sb.append("Konto: ").append(account).append("\n");
        }

        if (BLZ != null) {
            sb.append("BLZ: ").append(BLZ).append("\n");
        }

        if (name != null) {
            sb.append("Institut: ").append(name).append("\n");
        }

        if (BIC != null) {
            sb.append("BIC: ").append(BIC).append("\n");
        }

        if (IBAN != null) {
            sb.append("IBAN: ").append(IBAN).append("\n");
        }

        return sb.toString();
    }

    @Override
    public int compareTo(Object other) {
        // The argument must be a CustomerBankModelImpl, or the cast throws ClassCastException.
        // Ordering is plain string order of toString, so BLZ decides first: "BLZ: 100" sorts
        // before "BLZ: 20" because '1' precedes '2'.
        CustomerBankModelImpl bank = (CustomerBankModelImpl) other;
        return this.toString().compareTo(bank.toString());
    }

    @Override
    public void afterInsert() {
        // Registers the stored bank with its customer and signals the change; afterDelete undoes
        // the add.
        getCustomer().getBanks().add(this);
        getCustomer().fireModelChanged();
    }

    @Override
    public void afterUpdate() {
        getCustomer().fireModelChanged();
    }

    @Override
    public void afterDelete() {
        getCustomer().getBanks().remove(this);
        getCustomer().fireModelChanged();
    }
}
