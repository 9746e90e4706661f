/*
 * Adds up the debit, credit and balance amounts of the open entries for one customer and account
 * pair. Debit and credit are summed as given, while each entry's balance is summed with its sign
 * flipped.
 */
package de.garvirel.pleasure.accounting.openentry.customerbalance;

import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;

public class CustomerBalanceModel {
	private Long customerID;
	private Integer account;
	private double debitAmount;
	private double creditAmount;
	private double balanceAmount;

	public CustomerBalanceModel(Long customerID, Integer account) {
		this.customerID = customerID;
		this.account = account;
	}

	public void add(OpenEntryModel entry) {
		// Entries for a different customer or account are ignored without error.
		if (entry.getCustomerID().equals(customerID) && entry.getAccount().equals(account)) {
			debitAmount += entry.getDebitAmount();
			creditAmount += entry.getCreditAmount();
			// The sign flips here, so entry balances of 30 and -5 give a balanceAmount of -25.
			balanceAmount -= entry.getBalance();
		}
	}

	public Long getCustomerID() {
		return customerID;
	}
	public Integer getAccount() {
		return account;
	}
	public double getDebitAmount() {
		return debitAmount;
	}
	public double getCreditAmount() {
		return creditAmount;
	}
	public double getBalanceAmount() {
		return balanceAmount;
	}
}
