package de.garvirel.pleasure.mainwindow.subscription.report.chart;

import de.garvirel.pleasure.mainwindow.subscription.report.table.BalanceItemModel;
import de.garvirel.pleasure.mainwindow.subscription.report.table.BalanceTableModel;

import org.jfree.data.category.DefaultCategoryDataset;

public class BalanceChartModel extends DefaultCategoryDataset
{
	public BalanceChartModel()
	{
		super();
	}
	
	/**
	 * Replaces all chart values with twelve monthly values per incoming or leaving item; a null
	 * model leaves the chart empty.
	 */
	public synchronized void setData(BalanceTableModel balanceTableModel)
	{
		clear();
		if(balanceTableModel == null)
		{
			// if there is no model just delete the whole data in the chart
			return;
		}
		else
		{
			// if there is a model iterate over all balance items and add them
			for(BalanceItemModel itemModel: balanceTableModel.getData())
			{
				for(int month = 0; month < 12; month ++)
				{
					if(BalanceItemModel.INCOMING_TYPE.equals(itemModel.getType()))
					{
						// Column names are read at month + 1 because column 0 of the table is not
						// a month.
						addValue(new Integer(itemModel.getQuantity(month)), itemModel.getType() , balanceTableModel.getColumnName(month + 1));
					}
					else if (BalanceItemModel.LEAVING_TYPE.equals(itemModel.getType()))
					{
						// Leaving counts are negated so their bars extend below the axis.
						addValue(new Integer(-itemModel.getQuantity(month)), itemModel.getType() , balanceTableModel.getColumnName(month + 1));	
					}
				}
			}
		}
	}
}
