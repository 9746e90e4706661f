package de.garvirel.pleasure.mainwindow.subscription.report.filter;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.misc.SubscriptionReportModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;

/**
 * compares a SubscriptionReportModel with a list of conditions such as searchtext and modelset to find out if
 * this report model have to pass the filter or not
 */
public class SubscriptionSearchFilter
{
	private String searchText = null;
	private ModelSet modelSet; // customerSet or personSet

	public SubscriptionSearchFilter()
	{
	}

	/**
	 * A report passes only if both the model-set and the search-text conditions hold.
	 */
	public boolean isValid(SubscriptionReportModel reportModel)
	{
		return isModelSetValid(reportModel) && isSearchTextValid(reportModel);
	}

	private boolean isModelSetValid(SubscriptionReportModel reportModel)
	{
		if(modelSet == null)
		{
			// there is not modelset so we dont bother with the modelset at all
			return true;
		}
		// Customer sets match on customer ID, person sets on the report's person ID.
		if(modelSet instanceof CustomerSet)
		{
			return modelSet.contains(reportModel.getCustomerID());
		}
		else if(modelSet instanceof PersonSet && reportModel.getPerson() != null)
		{
			return modelSet.contains(reportModel.getPerson().getID());
		}
		// A person set with a report that has no person, or any other set type, rejects the
		// report.
		return false;
	}

	private boolean isSearchTextValid(SubscriptionReportModel reportModel)
	{
		if(searchText == null)
		{
			// no search text. so no more operations are needed
			return true;
		}
		// The customer number is matched as digits, so a partial number like "12" matches customer
		// 4123.
		String custNo = String.valueOf(reportModel.getCustomerID());
		if(custNo.contains(searchText))
		{
			return true;
		}
		// Stock number is assumed non-null here, unlike description and special code.
		if(reportModel.getStockNo().toLowerCase().contains(searchText))
		{
			return true;
		}
		if(reportModel.getDescription() != null && reportModel.getDescription().toLowerCase().contains(searchText))
		{
			return true;
		}
		if(reportModel.getSpecialCode() != null && reportModel.getSpecialCode().toLowerCase().contains(searchText))
		{
			return true;
		}
		// The customer name is checked last because it needs a cache lookup; a customer missing
		// from the cache simply does not match.
		MiniCustomerModel mc = ModelHelper.getCustomerCache().get(reportModel.getCustomerID());
		if(mc != null)
		{
			String name = mc.getName().toLowerCase();
			if(name.contains(searchText))
			{
				return true;
			}
		}
		return false;
	}

	public void setModelSet(ModelSet modelSet)
	{
		this.modelSet = modelSet;
	}

	/**
	 * sets the search text. If the search text is null
	 * no search text check is done.
	 * everything is converted to lower case in order to allow a real search ...
	 * @param searchText
	 */
	public void setSearchtext(String searchText)
	{
		if(searchText == null)
		{
			this.searchText = null;
		}
		else
		{
			this.searchText = searchText.toLowerCase();
		}
	}
}
