/*
 * Holds one row of the tax-by-income report: invoice data, customer, business area, amounts and
 * tax rate. The row is filled through setters and read column by column by the table model. It
 * exposes its business area for access checks and orders rows first by tax rate, then by date.
 */
package de.garvirel.pleasure.report.taxbyincome;

import de.garvirel.pleasure.backend.model.AccessRestricted;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

import java.util.Date;

class ReportModel implements AccessRestricted, Comparable<ReportModel> {
	private Date date;
	private String invoicenumber;
	private Long customerID;
	private String customerName; 
	/**
	 * This is the value getRessort returns under the AccessRestricted contract, and the object is
	 * what TableModel.setData hands to the access check.
	 */
	private RessortModel ressort; 
	private String groupName;
	private double total;
	private double invoiceTotal;
	private ProcedureState state;
	private MwstModel mwst;
	private double nettoAmount;
	private double mwstAmount;
	private String note;

	public ReportModel() {
	}

	public Date getDate() {
		return date;
	}

	public void setDate(final Date date) {
		this.date = date;
	}

	public String getInvoicenumber() {
		return invoicenumber;
	}

	public void setInvoicenumber(final String invoicenumber) {
		this.invoicenumber = invoicenumber;
	}

	public Long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(final Long customerID) {
		this.customerID = customerID;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(final String customerName) {
		this.customerName = customerName;
	}
	
	@Override
	public RessortModel getRessort() {
		return ressort;
	}
	
	public void setRessort(final RessortModel ressort) {
		this.ressort  = ressort;		
	}
	
	public String getGroupName() {
		return groupName;
	}
	
	public void setGroupName(String value) {
		groupName = value;		
	}


	public double getTotal() {
		return total;
	}

	public void setTotal(final double total) {
		this.total = total;
	}


	public MwstModel getMwst() {
		return mwst;
	}


	public void setMwst(final MwstModel mwst) {
		this.mwst = mwst;
	}
	public double getNettoAmount() {
		return nettoAmount;
	}


	public void setNettoAmount(double nettoAmount) {
		this.nettoAmount = nettoAmount;
	}


	public double getMwstAmount() {
		return mwstAmount;
	}


	public void setMwstAmount(double mwstAmount) {
		this.mwstAmount = mwstAmount;
	}


	public double getInvoiceTotal() {
		return invoiceTotal;
	}


	public void setInvoiceTotal(double value) {
		this.invoiceTotal = value;
	}


	public String getNote() {
		return note;
	}


	public void setNote(String note) {
		this.note = note;
	}


	public ProcedureState getState() {
		return state;
	}
	
	public void setState(ProcedureState state) {
		this.state = state;
	}


	/**
	 * Sorts ascending by tax rate value and, for equal rates, by date; a 7 % row comes before a 19
	 * % row, and two 19 % rows are ordered by timestamp. Both rows need a tax rate set, since its
	 * value is read directly.
	 */
	@Override
	public int compareTo(ReportModel o) {
		Double mwstKey1 = mwst.getValue();
		Double mwstKey2 = o.getMwst().getValue();
		int compare = mwstKey1.compareTo(mwstKey2);
		if(compare == 0) {
			// With equal rates, a row whose own date is null is placed first; otherwise a row
			// compared against one with a null date is placed after it.
			if(date == null)
				return -1;
			else if(o.getDate() == null)
				return 1;
			else { 
				// Dates compare as millisecond timestamps, so the time of day counts as well as
				// the day.
				Long l1 = date.getTime();
				Long l2 = o.getDate().getTime();
				return l1.compareTo(l2);
			}
		} else 
			return compare;
	}


}
