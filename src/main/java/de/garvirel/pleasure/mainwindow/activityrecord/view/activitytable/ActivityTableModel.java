/*
 * Presents activity records as a nine-column Swing table for date, user, stock number, module,
 * description, quantity, unit, price and currency. The constructor registers a comparator that
 * orders records by date, newest first. Column classes tell the table which renderer to use for
 * each column.
 */
package de.garvirel.pleasure.mainwindow.activityrecord.view.activitytable;

import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.ui.model.ListTableModel;

import java.util.Comparator;
import java.util.Date;

public class ActivityTableModel extends ListTableModel<ActivityRecordModel> {
	
	/**
	 * Empties the backing list in place, then fires a full data change so every attached view
	 * drops its rows and listeners can react.
	 */
	public void clear() {
		getData().clear();
		fireTableDataChanged();
	}
	
	public ActivityTableModel() {
		setComparator(new Comparator<ActivityRecordModel>() {
			public int compare(ActivityRecordModel o1, ActivityRecordModel o2) {
				Long l1 = o1.getDate().getTime();
				Long l2 = o2.getDate().getTime();
				// Negating the comparison reverses the natural order. For dates at 2000 ms and
				// 1000 ms, compareTo gives 1 and the result is -1, so the later record sorts
				// first.
				return -l1.compareTo(l2);
			}});
	}
	
	@Override
	public int getColumnCount() {
		return 9;
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// The view registers renderers by these classes: Date for column 0, Number for 5, Double
		// for 7 and String for the rest. Any index outside 0 to 8 yields null.
		switch (columnIndex) {
		case 0:
			return Date.class;
		case 1:
			return String.class;
		case 2:
			return String.class;
		case 3:
			return String.class;
		case 4:
			return String.class;
		case 5:
			return Number.class;
		case 6:
			return String.class;
		case 7:
			return Double.class;
		case 8:
			return String.class;
		default:
			return null;
		}
	}
	
	@Override
	public String getColumnName(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return "Datum";
		case 1:
			return "Wer";
		case 2:
			return "Was";
		case 3:
			return "Modul";
		case 4:
			return "Beschreibung";
		case 5:
			return "Wieviel";
		case 6:
			return "Einheit";
		case 7:
			return "Preis";
		case 8:
			// Column 8 holds the currency code and has a blank header.
			return "";
		default:
			return null;
		}
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ActivityRecordModel model = getValue(rowIndex);
		switch (columnIndex) {
		case 0:
			return model.getDate();
		case 1:
			return model.getUserName();
		case 2:
			// The "Was" column shows the stock number of the product behind the record's price
			// model.
			return model.getPriceModel().getProduct().getStockNo();
		case 3:
			return model.getModule();
		case 4:
			return model.getDescription();
		case 5:
			return model.getQuantity();
		case 6:
			return model.getUnit().getAbbreviation();
		case 7:
			return model.getPrice();
		case 8:
			return model.getCurrency().getCurrencyCode();
		default:
			return null;
		}
	}
}
