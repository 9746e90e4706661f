/*
 * Builds one year's subscription balance from the report records in rawdata. refresh folds every
 * record into one incoming item and one leaving item for the chosen year, then replaces the rows
 * with those two. setYear only stores the year and flags the model through setNeedRefresh; it does
 * not rebuild at once.
 */
package de.garvirel.pleasure.mainwindow.subscription.report.table;

import de.garvirel.pleasure.backend.model.misc.SubscriptionReportModel;

import java.util.List;
import java.util.Vector;

/**
 * Bilanz eines Jahres: eine Zeile Zugaenge und eine Zeile Abgaenge, je Monat eine Spalte.
 */
public class BalanceTableModel extends SubscriptionTableModel
{
	private static final String[] MONTHS = { "Jan.", "Feb.", "März", "Apr.", "Mai", "Juni", "Juli", "Aug.", "Sept.", "Okt.", "Nov.", "Dez." };

	private List<BalanceItemModel> data = new Vector<BalanceItemModel>();
	/**
	 * -1 means no year chosen; no report matches it, so both rows stay at zero.
	 */
	private int year = -1;

	public String getColumnName(int columnIndex)
	{
		if(columnIndex == 0)
		{
			return "";
		}
		// Column 1 holds month 0 (January).
		return MONTHS[columnIndex - 1];
	}

	public Class<?> getColumnClass(int columnIndex)
	{
		// Column 0 holds the item's type label; columns 1 to 12 hold Integer quantities.
		return columnIndex == 0 ? String.class : Integer.class;
	}

	public int getRowCount()
	{
		return data.size();
	}

	public int getColumnCount()
	{
		// One label column plus the twelve entries of MONTHS.
		return 13;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		BalanceItemModel model = data.get(rowIndex);
		if(columnIndex == 0)
		{
			return model.getType();
		}
		// The index shifts by one, so column 12 reads month index 11 (December).
		return model.getQuantity(columnIndex - 1);
	}

	public List<BalanceItemModel> getData()
	{
		return data;
	}

	public void setYear(int year)
	{
		this.year = year;
		setNeedRefresh(true);
	}

	@Override
	protected void refresh()
	{
		// Both items are created anew on each refresh, so records counted for an earlier year do
		// not stay in the sums.
		BalanceItemModel incoming = new BalanceItemModel(BalanceItemModel.INCOMING_TYPE, year);
		BalanceItemModel leaving = new BalanceItemModel(BalanceItemModel.LEAVING_TYPE, year);
		// With no raw data both rows still appear, holding only what the new items start with.
		if(rawdata != null)
		{
			for(SubscriptionReportModel reportModel: rawdata)
			{
				incoming.applyReportModel(reportModel);
				leaving.applyReportModel(reportModel);
			}
		}
		// A new list is assigned instead of clearing the old one, so a list handed out earlier by
		// getData keeps the previous rows.
		data = new Vector<BalanceItemModel>();
		data.add(incoming);
		data.add(leaving);
		fireTableDataChanged();
	}
}
