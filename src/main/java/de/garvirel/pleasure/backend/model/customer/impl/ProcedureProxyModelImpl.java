/*
 * Carries the list-level data of a procedure: date, state, ressort, description, serial number and
 * order number. The customer is held only as a Long ID. The protected fields can be read and
 * written directly by subclasses, while customerID is private and reachable only through its
 * accessors. Every method is a plain getter or setter.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureProxyModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

import java.util.Date;

/**
 * Leichte Form eines Vorgangs fuer Listen, mit der Kunden-ID statt des Kunden; Basis von
 * ProcedureModelImpl.
 */
public class ProcedureProxyModelImpl extends AbstractDefaultModel implements ProcedureProxyModel {

	/**
	 * Ein neuer Vorgang traegt das Datum seiner Erzeugung.
	 */
	protected Date date = new Date();
	/**
	 * Null until set; no default state is assigned here.
	 */
	protected ProcedureState state = null;
	protected RessortModel ressort = null;
	protected String description = null;
	protected String serialNumber = null;
	protected String orderNumber = null;

	/**
	 * Only the numeric ID is kept, so reading it needs no customer object. Null means no customer
	 * is assigned.
	 */
	private Long customerID = null;

	public Long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(Long customerID) {
		this.customerID = customerID;
	}

	public Date getDate() {
		return date;
	}

	/**
	 * Accepts null, which replaces the creation date set at construction.
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	public ProcedureState getState() {
		return state;
	}

	public void setState(ProcedureState state) {
		this.state = state;
	}

	public RessortModel getRessort() {
		return ressort;
	}

	public void setRessort(RessortModel ressort) {
		this.ressort = ressort;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
}
