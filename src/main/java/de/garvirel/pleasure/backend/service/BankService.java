package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.global.impl.BankModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The service for accessing {@link BankModel} db instances.
 *
 */
public class BankService extends AbstractService<BankModel> {

    /**
     * Returns the bank by accounting account.
     * @param account the number
     * @return the bank model
     */
    public BankModel getByAccountingAccount(Integer account) {
        if (account == null) {
            return null;
        }
        for (BankModel model : getAll()) {
            // Banks without an accounting account are skipped.
            if (model.getAccountingAccount() != null && model.getAccountingAccount().equals(account)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Returns a bank model matching a blz and a bank account.
     * @param matcherBLZ the blz
     * @param matcherAccount the account
     * @return a bank model
     */
    public BankModel getByBLZAndAccount(String matcherBLZ, String matcherAccount) {
        // Either argument null gives null without searching.
        if (matcherBLZ == null || matcherAccount == null) {
            return null;
        }
        for (BankModel model : getAll()) {
            // Only the stored values lose their whitespace, so callers must pass both arguments
            // without spaces; stored "1234 5678" matches "12345678".
            String blz = StringUtils.deleteWhitespace(model.getBLZ());
            String account = StringUtils.deleteWhitespace(model.getAccount());
            if (matcherBLZ.equals(blz)) {
                if (matcherAccount.equals(account)) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Returns a bank instance by esr no and customer no.
     * The customer no may be null.
     * @param esrMemberNo the member number
     * @param esrBankCustomerNo the customer number
     * @return the instance
     */
    public BankModel getByESR(String esrMemberNo, String esrBankCustomerNo) {
        // esrMemberNo must not be null, or this throws.
        for (BankModel model : getAll()) {
            if (model.getEsrMemberNumber() != null && esrMemberNo.equals(model.getEsrMemberNumber())) {
                // A null customer number matches only banks without one; otherwise both must be
                // equal.
                if (esrBankCustomerNo == null && model.getEsrBankCustomerNumber() == null) {
                    return model;
                } else if (
                        esrBankCustomerNo != null && model.getEsrBankCustomerNumber() != null && esrBankCustomerNo.equals(model.getEsrBankCustomerNumber())) {
                        return model;
                }
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * @see de.garvirel.pleasure.backend.service.AbstractService#create()
     */
    public BankModel create() {
        return new BankModelImpl();
    }

    /* (non-Javadoc)
     * @see de.garvirel.pleasure.backend.service.AbstractService#load()
     */
    public List load() {
        return PersistUtil.getInstance().getAll(BankModelImpl.class);
    }
}
