/*
 * The constructor does all the work. It buckets the entries in a HashMap keyed by a two-element
 * list, lets each bucket add its own entries, copies the buckets into a list sorted by account,
 * then sums each bucket's debit, credit and balance into the totals. The getters return these
 * precomputed values. The list they return is the model's own, so changes made by callers show up
 * here.
 */
package de.garvirel.pleasure.accounting.openentry.customerbalance;

import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Groups open entries by customer and account, sorted by ascending account, and keeps column
 * totals over all groups.
 */
public class CustomerBalanceListModel {
	private List<CustomerBalanceModel> balanceModels = new LinkedList<>();
	private double totalDebitAmount = 0;
	private double totalCreditAmount = 0;
	private double totalBalanceAmount = 0;

	public CustomerBalanceListModel(Collection<OpenEntryModel> openEntries) {
		// List keys compare element by element with equals, so entries with equal customer ID and
		// account values share one bucket even when they hold distinct Long or Integer objects.
		Map<List<Object>, CustomerBalanceModel> balanceMap = new HashMap<List<Object>, CustomerBalanceModel>();
		for (OpenEntryModel openEntry : openEntries) {
			// One group per customer and account pair, as CustomerBalanceModel.add takes only those.
			List<Object> key = Arrays.<Object>asList(openEntry.getCustomerID(), openEntry.getAccount());
			CustomerBalanceModel balance = balanceMap.get(key);
			if (balance == null) {
				balance = new CustomerBalanceModel(openEntry.getCustomerID(), openEntry.getAccount());
				balanceMap.put(key, balance);
			}
			balance.add(openEntry);
		}
		balanceModels.addAll(balanceMap.values());
		// Groups on the same account, from different customers, keep the HashMap's iteration order
		// relative to each other.
		Collections.sort(balanceModels, new Comparator<CustomerBalanceModel>() {
			@Override
			public int compare(CustomerBalanceModel o1, CustomerBalanceModel o2) {
				return (o1.getAccount().compareTo(o2.getAccount()));
			}
		});

		// Summed after grouping, so for example balances of 10.0 and -2.5 give a total of 7.5.
		for (CustomerBalanceModel balance : balanceModels) {
			totalDebitAmount += balance.getDebitAmount();
			totalCreditAmount += balance.getCreditAmount();
			totalBalanceAmount += balance.getBalanceAmount();
		}


	}

	public List<CustomerBalanceModel> getBalanceModels() {
		return balanceModels;
	}
	public double getTotalDebitAmount() {
		return totalDebitAmount;
	}
	public double getTotalCreditAmount() {
		return totalCreditAmount;
	}
	public double getTotalBalanceAmount() {
		return totalBalanceAmount;
	}
}
