/*
 * Adapts an InventoryModel to the PositionReportModel interface so inventory records can appear
 * among report positions. Only the date, quantity, stock number and batch come from the wrapped
 * record. Customer, procedure, person, payment and Mwst fields return null, totals return 0, and
 * the two setters ignore their input. Serial and order numbers are fixed labels, and the entry
 * always reports itself as deliverable.
 */
package de.garvirel.pleasure.backend.model.misc.impl;

import de.garvirel.pleasure.backend.model.global.InventoryModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.ProcedureStatus;
import de.garvirel.pleasure.backend.model.misc.Sex;

import java.util.Date;

public class PositionReportInventoryModel implements PositionReportModel {

	private InventoryModel inventory;

	/**
	 * The wrapped record must not be null, because getDate, getQuantity, getStockNo and
	 * getInventoryBatch read it on every call. getStockNo also needs the record's product to be
	 * set.
	 */
	public PositionReportInventoryModel(InventoryModel inventory) {
		this.inventory = inventory;
	}

	@Override
	public Long getID() {
		return null;
	}

	@Override
	public Long getCustomerID() {
		return null;
	}

	@Override
	public Long getProcedureID() {
		return null;
	}

	@Override
	public String getCustomerName() {
		return null;
	}

	@Override
	public Date getDate() {
		return inventory.getDate();
	}

	@Override
	public String getStockNo() {
		return inventory.getProduct().getStockNo();
	}

	@Override
	public ProcedureState getState() {
		return null;
	}

	@Override
	public PaymentType getPaymentType()	{
		return null;
	}

	@Override
	public RessortModel getRessort() {
		return null;
	}

	@Override
	public String getStatsGroup() {
		return null;
	}

	@Override
	public String getUserName() {
		return null;
	}

	@Override
	public String getStatsSubGroup() {
		return null;
	}

	/**
	 * Both totals are 0, so this entry adds nothing to sums built from these values.
	 */
	@Override
	public double getHomeNettoTotal() {
		return 0;
	}

	@Override
	public double getHomeTotal() {
		return 0;
	}

	@Override
	public double getQuantity() {
		return inventory.getQuantity();
	}

	@Override
	public Integer getAccount() {
		return null;
	}

	@Override
	public String getSerialNumber() {
		// A constant label stands in the serial-number slot and is the same for every inventory
		// entry. getOrderNumber works the same way.
		return "Inventur";
	}

	@Override
	public String getOrderNumber() {
		return "Lager";
	}

	@Override
	public MwstModel getMwst() {
		return null;
	}

	@Override
	public String getCustomerReference() {
		return null;
	}

	@Override
	public String getPositionCustomerReference() {
		return null;
	}

	@Override
	public String getProjectInfo() {
		return null;
	}

	@Override
	public String getNote() {
		return null;
	}

	/**
	 * Does nothing: a note set here is lost, and getNote still returns null. setStatus behaves the
	 * same way.
	 */
	@Override
	public void setNote(String note) {
	}

	/**
	 * Always true, and neither ignore flag is set, so callers that filter on these flags do not
	 * skip this entry.
	 */
	@Override
	public boolean isDeliverable() {
		return true;
	}

	@Override
	public boolean isNetto() {
		return false;
	}

	@Override
	public boolean ignoreForConsignment() {
		return false;
	}

	@Override
	public boolean ignoreForInventory() {
		return false;
	}

	@Override
	public String getPersonName() {
		return null;
	}

	@Override
	public String getPersonFirstName() {
		return null;
	}

	@Override
	public String getPersonLabelTitle() {
		return null;
	}


	@Override
	public String getPersonLastName() {
		return null;
	}


	@Override
	public Sex getPersonSex() {
		return null;
	}


	@Override
	public String getPersonTitle() {
		return null;
	}

	@Override
	public Double getProbability() {
		return null;
	}

	@Override
	public ProcedureStatus getStatus() {
		return null;
	}

	@Override
	public void setStatus(ProcedureStatus status) {
	}

	@Override
	public String getInventoryBatch() {
		return inventory.getBatch();
	}

}
