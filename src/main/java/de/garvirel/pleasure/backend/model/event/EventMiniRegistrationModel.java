/*
 * A flat registration record that links customer, person and event by Long ids instead of model
 * objects. It also carries a status, a registration date, an optional price override and an
 * invoice number.
 */
package de.garvirel.pleasure.backend.model.event;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;

import java.util.Date;

public class EventMiniRegistrationModel extends AbstractDefaultModel  {

	private Long customerID;
	private Long personID;
	private Long eventID;
	/**
	 * A new record starts CONFIRMED and is dated to the moment the object is constructed.
	 */
	private RegistrationStatus status = RegistrationStatus.CONFIRMED;
	private Date registerDate = new Date();
	/**
	 * Wrapper types let the ids and the price stay null while unset.
	 */
	private Double priceOverride;
	private String invoiceNumber;
	
	public Double getPriceOverride() {
		return priceOverride;
	}
	
	public void setPriceOverride(Double value) {
		priceOverride = value;
	}
	
	public Long getCustomerID() {
		return customerID;
	}
	
	public void setCustomerID(Long customerID) {
		this.customerID = customerID;
	}
	
	public Long getPersonID() {
		return personID;
	}
	
	public void setPersonID(Long personID) {
		this.personID = personID;
	}
	
	public Long getEventID() {
		return eventID;
	}
	
	public void setEventID(Long eventID) {
		this.eventID = eventID;
	}

	public RegistrationStatus getStatus() {
		return status;
	}

	public void setStatus(RegistrationStatus value) {
		status = value;
	}
	
	public Date getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(Date value) {
		registerDate = value;
	}
	
	public String getInvoiceNumber() {
		return invoiceNumber;
	}
	
	public void setInvoiceNumber(String value) {
		invoiceNumber = value;
	}
	
}
