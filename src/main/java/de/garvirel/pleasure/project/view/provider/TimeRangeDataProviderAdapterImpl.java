/*
 * Adapts a time range to the view's data provider; records and currency come from the shared
 * services, and the title from the range itself.
 */
package de.garvirel.pleasure.project.view.provider;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.project.view.userlist.timerange.TimeRangeModel;

import java.util.Currency;
import java.util.List;

public class TimeRangeDataProviderAdapterImpl implements DataProviderAdapter {
	private TimeRangeModel model;
	
	public TimeRangeDataProviderAdapterImpl(TimeRangeModel model) {
		this.model = model;
	}

	public List<ActivityRecordModel> getActivityRecords() {
		// Queried through the project service on every call instead of being cached here.
		return ModelHelper.getServices().getProjectService().getActivityRecords(this.model);
	}

	public String getTitle() {
		return this.model.getTitle();
	}

	public Currency getCurrency() {
		return ModelHelper.getServices().getCurrencyService().getDefaultCurrency();
	}

	public Double getBudget() {
		// A time range has no budget, so callers must handle null.
		return null;
	}
}
