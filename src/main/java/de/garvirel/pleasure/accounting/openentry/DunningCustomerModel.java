/*
 * Holds one dunning group: an account, a currency and the set of invoice numbers collected for it.
 * DunningAssistent fills it and DunningRunner receives it.
 */
package de.garvirel.pleasure.accounting.openentry;

import java.util.Collection;
import java.util.Currency;
import java.util.HashSet;

class DunningCustomerModel {
    private Integer account;
    private Currency currency;
    /**
     * A HashSet, so duplicate numbers collapse and iteration order is unspecified; the getter
     * returns this live set.
     */
    private Collection<String> procedureSerialNumbers = new HashSet<String>();

    public DunningCustomerModel(Integer account, Currency currency) {
        this.account = account;
        this.currency = currency;
    }

    public Integer getAccount() {
        return account;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void addProcedureSerialNumber(String serialNumber) {
        procedureSerialNumbers.add(serialNumber);
    }

    public Collection<String> getProcedureSerialNumbers() {
        return procedureSerialNumbers;
    }
}
