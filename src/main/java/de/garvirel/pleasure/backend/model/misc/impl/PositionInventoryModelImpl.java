/*
 * Mutable bean behind the inventory entry view. It adds setters, plus an ID and a batch field that
 * the interface does not expose. Fields start at Java defaults: null references, zero quantity and
 * deliverable set to false.
 */
package de.garvirel.pleasure.backend.model.misc.impl;

import de.garvirel.pleasure.backend.model.misc.ProcedureState;

import java.util.Date;

public class PositionInventoryModelImpl implements PositionInventoryModel {

	// systemic
	private Long ID;

	// meta data
	private Date date;
	/**
	 * This is a primitive, so an unset quantity reads as 0 rather than null.
	 */
	private double quantity;
	private ProcedureState state;

	private String stockNo;
	private String batch;
	private String serialNumber;

	private boolean deliverable;

	/**
	 * There is no constructor argument, so instances are filled through the setters after
	 * creation.
	 */
	public PositionInventoryModelImpl() {
	}

	@Override
	public boolean isDeliverable() {
		return deliverable;
	}

	/**
	 * Returns the same flag as isDeliverable, giving it an accessor with a get prefix as well.
	 */
	public boolean getDeliverable() {
		return deliverable;
	}

	public void setDeliverable(boolean deliverable) {
		this.deliverable = deliverable;
	}

	@Override
	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	@Override
	public String getStockNo() {
		return stockNo;
	}

	public void setStockNo(String stockNo) {
		this.stockNo = stockNo;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	@Override
	public ProcedureState getState() {
		return state;
	}

	public void setState(ProcedureState state) {
		this.state = state;
	}

	@Override
	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	@Override
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Long getID() {
		return ID;
	}

	public void setID(Long iD) {
		ID = iD;
	}

}
