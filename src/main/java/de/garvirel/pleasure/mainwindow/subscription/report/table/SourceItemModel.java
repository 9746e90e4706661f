package de.garvirel.pleasure.mainwindow.subscription.report.table;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.model.misc.SubscriptionReportModel;

import org.apache.commons.lang.StringUtils;

/**
 * This model is an item in the sourceTable ... one single row.
 * Fetch all filter subscription reports and collect
 * information about the qualified information of them
 * you give a filter to the item itself in order to tell the model
 * if it should accept a specific SubscriptionReportModel or not
 * 
 */
public class SourceItemModel
{
	private String title;
	private Filter<SubscriptionReportModel> filter;
	private int quantityQualified = 0;
	private int quantityUnQualified = 0;
	private int quantityTotal = 0; // will be quantityQualified + quantityUnqualified

	public SourceItemModel(String title, Filter<SubscriptionReportModel> filter)
	{
		super();
		this.title = title;
		this.filter = filter;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * adds the reportModel information in this item model
	 * @param reportModel the model to be considered in the summary
	 */
	public void applyReportModel(SubscriptionReportModel reportModel)
	{
		// Null reports and those the filter rejects are skipped; the filter must be set, as it is
		// not checked for null.
		if(reportModel != null && filter.isValid(reportModel))
		{
			quantityTotal ++;
			// A blank source, including whitespace only, counts as unqualified, so total always
			// equals qualified plus unqualified.
			if(StringUtils.isBlank(reportModel.getSource()))
			{
				quantityUnQualified ++;
			}
			else
			{
				quantityQualified ++;
			}
		}
	}

	public int getQuantityTotal()
	{
		return quantityTotal;
	}

	public int getQuantityUnQualified()
	{
		return quantityUnQualified;
	}

	public int getQuantityQualified()
	{
		return quantityQualified;
	}

	public void resetQuantity()
	{
		quantityQualified = 0;
		quantityUnQualified = 0;
		quantityTotal = 0;
	}

}
