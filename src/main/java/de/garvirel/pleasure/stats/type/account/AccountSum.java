/*
 * Accumulates a signed money sum for one account number. The account is looked up once, at
 * construction, through the account service to get its display name. Rows sort by ascending
 * account number.
 */
package de.garvirel.pleasure.stats.type.account;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccountModel;

class AccountSum implements Comparable<AccountSum>
{

    private Integer accountNumber;

    private AccountModel account;

    private double sum = 0;

    public AccountSum(Integer accountNumber)
    {
        this.accountNumber = accountNumber;
        account = ModelHelper.getServices().getAccountService().getByNumber(accountNumber);
    }

    public String getNum()
    {
        return String.valueOf(accountNumber);
    }

    public String getName()
    {
        // An account number the service cannot resolve leaves account null, and the row shows a
        // question mark.
        if (account == null)
            return "?";

        return account.getName();
    }

    public double getSum()
    {
        return sum;
    }

    public void add(double d)
    {
        sum += d;
    }

    @Override
    public int compareTo(AccountSum comp)
    {
        return accountNumber.compareTo(comp.accountNumber);
    }

}
