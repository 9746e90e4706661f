/*
 * Mutable bean implementing UnBookedProcedureReportModel for one report row. It carries procedure
 * ID, customer ID, date, order number, serial number and state. No value is derived; getters
 * return exactly what the setters stored.
 */
package de.garvirel.pleasure.backend.model.misc.impl;

import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.UnBookedProcedureReportModel;

import java.util.Date;

/**
 * Zeile der Auswertung der noch nicht verbuchten Vorgaenge.
 */
public class UnBookedProcedureReportModelImpl implements UnBookedProcedureReportModel {

	private Long ID;
	private Long customerID;
	private Date date;
	private String orderNumber;
	private String serialNumber;
	/**
	 * Holds the ProcedureState object itself rather than its code, so readers get the typed state
	 * directly.
	 */
	private ProcedureState state;

	public Long getID() {
		return ID;
	}

	public void setID(Long l) {
		ID = l;
	}

	public Long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(Long l) {
		customerID = l;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date d) {
		date = d;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String s) {
		orderNumber = s;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String s) {
		serialNumber = s;
	}

	public ProcedureState getState() {
		return state;
	}

	public void setState(ProcedureState s) {
		state = s;
	}

}
