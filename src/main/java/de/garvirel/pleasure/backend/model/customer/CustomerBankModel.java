package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;

import java.util.Set;

/**
 * Interface der Bank Daten eines Kunden.
 * <br>
 * 
 */
public interface CustomerBankModel extends DefaultModel {

    public CustomerModel getCustomer();

    /**
     * Sollte bei der Erzeugung eines neuen Models aufgerufen werden.
     * @param obj Model des Kunden
     */
    public void setCustomer(CustomerModel obj);

    public void setName(String name);
    public void setBLZ(String blz);
    public void setAccount(String accountNumber);
    public void setIBAN(String iban);
    public void setBIC(String bic);
    public void setHolder(String accountHolder);

    public String getName();
    public String getBLZ();
    public String getAccount();
    public String getIBAN();
    public String getBIC();
    public String getHolder();

    /**
     * SEPA mandates of this bank account.
     */
    public Set<SEPAMandateModel> getSepaMandates();
    
    /**
     * Mandate with the given reference.
     */
    public SEPAMandateModel getSepaMandate(String reference);

}
