/*
 * Links a customer, a person and an event in one registration, together with its status, price
 * override, discount values, invoice number and voucher data. A new instance starts in status NEW,
 * with registerDate set to the moment it was built. compareTo sorts registrations by their events'
 * ordering first and then by creation time.
 */
package de.garvirel.pleasure.backend.model.event.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.backend.model.event.RegistrationStatus;

import java.util.Date;

public class EventRegistrationModelImpl extends AbstractDefaultModel implements EventRegistrationModel {

	private CustomerModel customer;
	private PersonModel person;
	private EventModel event;
	/**
	 * Initialised here, so a new registration has status NEW before any setter runs.
	 */
	private RegistrationStatus status = RegistrationStatus.NEW;
	/**
	 * Captured once, when the object is constructed; setRegisterDate replaces it.
	 */
	private Date registerDate = new Date();
	private Double priceOverride;
	private String invoiceNumber;
	private Double discountRate;
	private Double discountAmount;
    private String discountName;
	private String voucherCode;
	private String voucherValue;
		
	public String getDiscountName() {
        return discountName;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    public Double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(Double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public Double getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(Double discountRate) {
		this.discountRate = discountRate;
	}

	public Double getPriceOverride() {
		return priceOverride;
	}

	public void setPriceOverride(Double priceOverride) {
		this.priceOverride = priceOverride;
	}

	public CustomerModel getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerModel customer) {
		this.customer = customer;
	}

	public PersonModel getPerson() {
		return person;
	}

	public void setPerson(PersonModel person) {
		this.person = person;
	}

	public EventModel getEvent() {
		return event;
	}

	public void setEvent(EventModel event) {
		this.event = event;
	}

	public RegistrationStatus getStatus() {
		return status;
	}

	public void setStatus(RegistrationStatus status) {
		this.status = status;
	}

	public Date getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(Date registerDate) {
		this.registerDate = registerDate;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getVoucherCode() {
		return voucherCode;
	}

	public void setVoucherCode(String voucherCode) {
		this.voucherCode = voucherCode;
	}

	public String getVoucherValue() {
		return voucherValue;
	}

	public void setVoucherValue(String voucherValue) {
		this.voucherValue = voucherValue;
	}

	/**
	 * Delegates to EventModel.compareTo first, so registrations group by event year, group names
	 * and name. Within one event, the one with the earlier getCreated() time sorts first. Both
	 * events and both creation dates must be non-null, or these calls throw.
	 */
	public int compareTo(EventRegistrationModel o) {
		int eventComparison = getEvent().compareTo(o.getEvent());
		if (eventComparison == 0) {
			// Boxing into Long lets compareTo return -1, 0 or 1 without narrowing a long
			// difference of milliseconds to int.
			Long thisTime = getCreated().getTime();
			Long otherTime = o.getCreated().getTime();
			return thisTime.compareTo(otherTime);
		}
		return eventComparison;
	}
}
