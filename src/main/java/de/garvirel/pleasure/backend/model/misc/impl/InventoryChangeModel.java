/*
 * Plain bean for one stock movement. It holds a string ID, a date, a quantity, the stock number
 * and batch, a state and a serial number. The state carries either a procedure-state code or the
 * literal "inventory". Setters store values unchecked.
 */
package de.garvirel.pleasure.backend.model.misc.impl;

import java.util.Date;

/**
 * Eine Lagerbewegung aus der Sicht inventory_change: eine lieferbare Position oder ein
 * Inventur-Eintrag (state "inventory").
 */
public class InventoryChangeModel {

	private String ID;
	private Date date;
	/**
	 * Primitive double, so a movement whose quantity was never set reads as 0 rather than null.
	 */
	private double quantity;
	private String stockNo;
	private String batch;
	private String state;
	private String serialNumber;

	public String getID() {
		return ID;
	}

	public void setID(String s) {
		ID = s;
	}

	public Date getDate() {
		return date;
	}

	/**
	 * Stores the Date reference as given, so changing that Date object afterwards also changes
	 * this movement.
	 */
	public void setDate(Date d) {
		date = d;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double d) {
		quantity = d;
	}

	public String getStockNo() {
		return stockNo;
	}

	public void setStockNo(String s) {
		stockNo = s;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String s) {
		batch = s;
	}

	/**
	 * Code des Vorgangs-Status oder "inventory".
	 */
	public String getState() {
		return state;
	}

	public void setState(String s) {
		state = s;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String s) {
		serialNumber = s;
	}

}
