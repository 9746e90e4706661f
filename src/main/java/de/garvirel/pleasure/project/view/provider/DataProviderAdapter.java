/*
 * Supplies a view with a title, a currency, an optional budget and activity records from some
 * source.
 */
package de.garvirel.pleasure.project.view.provider;

import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;

import java.util.Currency;
import java.util.List;

public interface DataProviderAdapter {
	public String getTitle();
	public Currency getCurrency();
	public Double getBudget();
	public List<ActivityRecordModel> getActivityRecords();

}
