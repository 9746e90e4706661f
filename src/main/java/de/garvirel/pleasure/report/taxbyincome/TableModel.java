/*
 * Supplies the report table. It keeps only the rows the current user may access and exposes each
 * ReportModel as twelve typed columns. It also carries the payment and difference totals that the
 * view's summary shows. Filtering and sorting of the kept rows come from the list-based base
 * class, whose filtered data feeds both the table and the summaries.
 */
package de.garvirel.pleasure.report.taxbyincome;

import de.garvirel.pleasure.accounting.openentry.FilterableSortableListTableModel;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.global.MwstModel;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

class TableModel extends FilterableSortableListTableModel<ReportModel>  {
	/**
	 * Set from outside and only stored here; ReportView reads it for the Differenz line on every
	 * summary refresh.
	 */
	private double totalDiff  = 0.0;
	private double paymentFlow = 0.0;
	/**
	 * Incoming and outgoing payment sums, stored as given; the view subtracts the outgoing sum
	 * from the incoming one for its payment total.
	 */
	private double paymentInSum = 0.0;
	private double paymentOutSum = 0.0;
	
	public TableModel() {
	}

	public double getTotalDiff() { 
		return totalDiff;
	}
	
	public void setTotalDiff(final double value) { 
		this.totalDiff = value;
		
	}


	public double getPaymentInSum() { 
		return paymentInSum;
	}
	
	public void setPaymentInSum(final double value) { 
		this.paymentInSum = value;
		
	}

	public double getPaymentOutSum() { 
		return paymentOutSum;
	}
	
	public void setPaymentOutSum(final double value) { 
		this.paymentOutSum = value;
		
	}

	/**
	 * Rows the access service denies to the current user are dropped before the base class sees
	 * them, so neither the table nor the summaries include them; an empty input list yields an
	 * empty model.
	 */
	public void setData(List<ReportModel> entryModels) { 
		List<ReportModel> filteredEntryModels = new LinkedList<ReportModel>();
		for (ReportModel entryModel : entryModels) {
			if(Application.getAccessService().hasAccess(Application.getUser(), entryModel)) { 
				filteredEntryModels.add(entryModel);
			}
		}
		super.setRawData(filteredEntryModels);
	}

	/**
	 * Returns the negated net sum of the filtered rows, e.g. net amounts 100.00 and 50.00 give
	 * -150.00.
	 */
	public double getTotal() {
		double total = 0.0;
		for (ReportModel model : getFilteredData()) {
			total += model.getNettoAmount();
		} 
		return -total;
	}

	@Override
	public String getColumnName(final int columnIndex) {
		// Headers mix localized resource texts with fixed German labels; indexes 0 to 11 must stay
		// in step with getColumnClass, getValueAt and the widths set in ReportView.setModel.
		switch (columnIndex) {
		case 0: return Application.getResources().getString("date");
		case 1: return Application.getResources().getString("invoice");
		case 2: return Application.getResources().getString("customerNoShort");
		case 3: return Application.getResources().getString("customer");
		case 4: return Application.getResources().getString("procedure");
		case 5: return "Rechnung";
		case 6: return Application.getResources().getString("type");
		case 7: return "Buchung";
		case 8: return "Satz";
		case 9: return "Netto";
		case 10: return "Steuer";
		case 11: return Application.getResources().getString("note");
		default: return "";
		}
	}
	
	@Override
	public Class getColumnClass(final int columnIndex) {
		switch (columnIndex) {
		case 0: return Date.class;
		case 1: return String.class;
		case 2: return Long.class;
		case 3: return String.class;
		case 4: return String.class;
		case 5: return Double.class;
		case 6: return String.class;
		case 7: return Double.class;
		// Declaring this column as MwstModel makes the table use the percentage renderer
		// ReportView registers for that class.
		case 8: return MwstModel.class;
		case 9: return Double.class;		
		case 10: return Double.class;
		case 11: return String.class;
		default: return String.class;
		}
	}

	@Override
	public int getColumnCount() {
		return 12;
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		// The row comes from the base class's getValue; column 4 shows the name of the procedure
		// state rather than the state object.
		ReportModel model = getValue(rowIndex);
		switch (columnIndex) {
		case 0: return model.getDate();
		case 1: return model.getInvoicenumber();
		case 2: return model.getCustomerID();
		case 3: return model.getCustomerName();
		case 4: return model.getState().getName();
		case 5: return model.getInvoiceTotal();
		case 6: return model.getGroupName();
		case 7: return model.getTotal();
		case 8: return model.getMwst();
		case 9: return model.getNettoAmount();
		case 10: return model.getMwstAmount();
		case 11: return model.getNote();
		default: return null;
		}
	}

}
