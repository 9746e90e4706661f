/*
 * Holds one procedure row: identifying data copied from the first position report of a serial
 * number, plus an amount summed through add. Instances sort by serial number in ascending order.
 */
package de.garvirel.pleasure.stats.type.procedure;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureStatus;

import java.util.Date;

/**
 * Detailierter Ueberblick ueber eine Rechnung/einen Vorgang
 */
public class ProcedureSum implements Comparable<ProcedureSum> {

	private Long customerID;	
	private String serialnumber;
	private String customerName;
	private Date date;
	private double amount = 0;
	private ProcedureStatus status;
	private Double probability;

	/**
	 * Only customer, serial number, date, status and probability are copied here; the amount
	 * starts at 0 and grows only through add, so the report's own net total must be added
	 * separately.
	 */
	public ProcedureSum(PositionReportModel reportModel) {
		customerID = reportModel.getCustomerID();
		customerName = reportModel.getCustomerName();
		serialnumber = reportModel.getSerialNumber();
		date = reportModel.getDate();
		status = reportModel.getStatus();
		probability = reportModel.getProbability();
	}

	public ProcedureStatus getStatus() {
		return status;
	}
	
	public Double getProbability() {
		return probability;
	}

	public String getSerialnumber() {
		return serialnumber;
	}

	public Long getCustomerID() {
		return customerID;
	}

	public String getCustomerName() {
		return customerName;
	}

	public Date getDate() {
		return date;
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * The value is added with its sign as given, e.g. add(100) followed by add(-30) leaves 70.
	 */
	public void add(double d) {
		amount += d;
	}

	/**
	 * Plain String order applies, so "10" sorts before "9"; a null serial number makes this throw.
	 */
	public int compareTo(ProcedureSum comp) {
		return serialnumber.compareTo(comp.getSerialnumber());
	}

}
