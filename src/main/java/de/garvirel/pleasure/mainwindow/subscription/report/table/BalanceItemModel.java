/*
 * Counts, for one year and one type, how many report models fall into each month. Incoming counts
 * by the start date and leaving counts by the finished date. applyReportModel is called once per
 * report model, and getQuantity then reads the counts by month index.
 */
package de.garvirel.pleasure.mainwindow.subscription.report.table;

import de.garvirel.pleasure.backend.model.misc.SubscriptionReportModel;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BalanceItemModel
{
	public static final String INCOMING_TYPE = "Zugänge";
	public static final String LEAVING_TYPE = "Abgänge";		
	private String type;
	private int year;
	/**
	 * Keys are Calendar.MONTH values 0 to 11, so January is 0, and months never counted read as 0.
	 */
	private Map<Integer, Integer> monthQuantity = new HashMap<Integer, Integer>();
	private Calendar cal = Calendar.getInstance();
	
	public BalanceItemModel(String type, int year)
	{
		super();
		this.type = type;
		this.year = year;
	}
	public String getType()
	{
		return type;
	}
	
	public void applyReportModel(SubscriptionReportModel reportModel)
	{
		Date date = null;
		// For any type other than the two constants, date stays null and nothing is counted.
		if(INCOMING_TYPE.equals(type))
		{
			date = reportModel.getStartDate();
		}
		else if (LEAVING_TYPE.equals(type))
		{
			date = reportModel.getFinishedDate();
		}
	
		if(date != null)
		{
			cal.setTime(date);
			if(cal.get(Calendar.YEAR) == year)
			{
				int month = cal.get(Calendar.MONTH);
				if(!monthQuantity.containsKey(month))
				{
					monthQuantity.put(month,0);
				}
				monthQuantity.put(month,monthQuantity.get(month) + 1);
			}	
		}
	}
	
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
