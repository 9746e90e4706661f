/*
 * Holds the subset of the base model's raw report models that pass a SubscriptionSearchFilter and
 * shows them as a 13-column table. refresh rebuilds the list from rawdata, and setFilter replaces
 * the filter and flags the model for refresh. Each getValueAt looks up the report's customer in
 * the shared customer cache to fill the name, country, ZIP and city columns, and leaves them null
 * when the customer is not cached.
 */
package de.garvirel.pleasure.mainwindow.subscription.report.table;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.misc.SubscriptionReportModel;
import de.garvirel.pleasure.mainwindow.subscription.report.filter.SubscriptionSearchFilter;
import de.garvirel.util.WJResources;

import java.util.LinkedList;

import javax.swing.Icon;

public class ReportTableModel extends SubscriptionTableModel
{
	/**
	 * Filled only by refresh, which keeps the raw entries in their original order.
	 */
	private LinkedList<SubscriptionReportModel> data = new LinkedList<SubscriptionReportModel>();
	private SubscriptionSearchFilter filter = new SubscriptionSearchFilter();
	private Icon freeIcon = WJResources.getLoader().getIcon("images/procedure/free.png");
	private Icon inactiveIcon = WJResources.getLoader().getIcon("images/toolbar/stop.png");

	public ReportTableModel()
	{
		super();
	}

	public String getColumnName(int columnIndex)
	{
		switch(columnIndex) {
			case 0:
				return "";
			case 1:
				return "";
			case 2:
				return "";
			case 3:
				return "Best-Nr.";
			case 4:
				return "Kd-Nr.";
			case 5:
				return "Kunde";
			case 6:
				return "Beschreibung";
			case 7:
				return "Code";
			case 8:
				return "Land";
			case 9:
				return "PLZ";
			case 10:
				return "Ort";
			case 11:
				return "Preis";
			case 12:
				return "Lf.";
			default:
				return "";
		}
	}

	/**
	 * Returns the live list itself, so callers see and can alter exactly what the table shows.
	 */
	public LinkedList<SubscriptionReportModel> getData()
	{
		return data;
	}
	
	public int getRowCount()
	{
		return data.size();
	}
	
	/**
	 * A null filter lets every raw entry through. Changing an existing filter object through its
	 * setters takes effect only on the next refresh.
	 */
	public void setFilter(SubscriptionSearchFilter filter)
	{
		this.filter = filter;
		setNeedRefresh(true);
	}

	public int getColumnCount()
	{
		return 13;
	}

	public Class getColumnClass(int columnIndex)
	{
		switch(columnIndex) {
			case 0:
				return Icon.class;
			case 1:
				return Icon.class;
			case 2:
				return Integer.class;
			case 3:
				return String.class;
			case 4:
				return String.class;
			case 5:
				return String.class;
			case 6:
				return String.class;
			case 7:
				return String.class;
			case 8:
				return String.class;
			case 9:
				return String.class;
			case 10:
				return String.class;
			case 11:
				return Double.class;
			case 12:
				return Integer.class;
			default:
				return Object.class;
		}
	}

	/**
	 * Gives null instead of throwing when the index is at or past the end of the list.
	 */
	public SubscriptionReportModel getModelAt(int index)
	{
		if(data.size() > index)
		{
			return data.get(index);
		}
		return null;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		SubscriptionReportModel subs = getModelAt(rowIndex);
		MiniCustomerModel cm = ModelHelper.getCustomerCache().get(subs.getCustomerID());
		switch(columnIndex) {
			// active
			case 0:
				// Only inactive subscriptions get an icon, the stop image, and active rows show an
				// empty cell.
				if(subs.isActive())
				{
					return null;
				}
				else
				{
					return inactiveIcon;
				}
				// free
			case 1:
				if(subs.isFree())
				{
					return freeIcon;
				}
				else
				{
					return null;
				}
				// quantity
			case 2:
				return new Integer(subs.getQuantity());
			case 3:
				return subs.getStockNo();
			case 4:
				return subs.getCustomerID();
			case 5:
				if(cm == null)
				{
					return null;
				}
				return cm.getName();
			case 6:
				return subs.getDescription();
			case 7:
				return subs.getSpecialCode();
			case 8:
				if(cm == null)
				{
					return null;
				}
				else
				{
					if(cm.getCountry() != null)
					{
						// Shows the country's ISO value, or null when the customer or its country
						// is missing.
						return cm.getCountry().getISO();
					}
				}
				return null;
				// ZIP
			case 9:
				if(cm == null)
				{
					return null;
				}
				return cm.getZip();
			case 10:
				if(cm == null)
				{
					return null;
				}
				return cm.getCity();
			case 11:
				// Computed by calculatePrice each time the cell is read.
				return new Double(subs.calculatePrice());
			case 12:
				return new Integer(subs.getDeliverCountUntilNextInvoice().intValue());
			default:
				return null;
		}
	}

	@Override
	protected void refresh()
	{
		// fill data respecting filter
		data.clear();
		if(rawdata != null)
		{
			for(SubscriptionReportModel model: rawdata)
			{
				if(filter == null || filter.isValid(model))
				{
					data.add(model);
				}
			}
		}
		// Fired even when rawdata is null, so views drop the old rows after the list is cleared.
		fireTableDataChanged();
	}
}
