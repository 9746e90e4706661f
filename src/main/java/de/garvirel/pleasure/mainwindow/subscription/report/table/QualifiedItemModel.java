/*
 * Counts, per month of one year, how many report models carry a qualified date in that month. The
 * rows of QualifiedTableModel are built from it.
 */
package de.garvirel.pleasure.mainwindow.subscription.report.table;

import de.garvirel.pleasure.backend.model.misc.SubscriptionReportModel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * each row of the qualifiedTable
 * 
 */
public class QualifiedItemModel
{
	private String source;
	private int year;
	private Map<Integer, Integer> monthQuantity = new HashMap<Integer, Integer>(); // the value will count the given qualifications for each month in a given year
	private Calendar cal = Calendar.getInstance();

	public QualifiedItemModel(String source, int year)
	{
		super();
		this.source = source;
		this.year = year;
	}

	public String getSource()
	{
		return source;
	}

	public void applyReportModel(SubscriptionReportModel reportModel)
	{
		if(reportModel.getQualifiedDate() != null)
		{
			cal.setTime(reportModel.getQualifiedDate());
			// Dates in other years are ignored. A qualified date in March of the item's year gives
			// MONTH 2 and raises the count under key 2 by one.
			if(cal.get(Calendar.YEAR) == year)
			{
				int month = cal.get(Calendar.MONTH);
				if(!monthQuantity.containsKey(month))
				{
					monthQuantity.put(month, 0);
				}
				monthQuantity.put(month, monthQuantity.get(month) + 1);
			}
		}
	}

	/**
	 * Takes a zero-based month and returns 0 when nothing was counted for it.
	 */
	public int getQuantity(int month)
	{
		if(monthQuantity.containsKey(month))
		{
			return monthQuantity.get(month);
		}
		else
		{
			return 0;
		}
	}

	public void resetQuantities()
	{
		monthQuantity = new HashMap<Integer, Integer>();
	}

}
