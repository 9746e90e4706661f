/*
 * Declares a registration that links a customer, person and event as model objects, unlike the
 * id-only EventMiniRegistrationModel. It adds status, registration date, price override, invoice
 * number, and discount and voucher details. Registrations are comparable and can be focused on a
 * person.
 */
package de.garvirel.pleasure.backend.model.event;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.FocusableOnPerson;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.Date;

public interface EventRegistrationModel extends DefaultModel,
		FocusableOnPerson, Comparable<EventRegistrationModel> {

	CustomerModel getCustomer();
	void setCustomer(CustomerModel customer);
	PersonModel getPerson();
	void setPerson(PersonModel person);
	EventModel getEvent();
	void setEvent(EventModel event);
	
	RegistrationStatus getStatus();
	void setStatus(RegistrationStatus status);
	Date getRegisterDate();
	void setRegisterDate(Date registerDate);
	Double getPriceOverride();
	void setPriceOverride(Double priceOverride);
	String getInvoiceNumber();
	void setInvoiceNumber(String invoiceNumber);
	String getDiscountName();
	void setDiscountName(String name);
	Double getDiscountAmount();
	void setDiscountAmount(Double value);
	Double getDiscountRate();
	void setDiscountRate(Double value);
	String getVoucherCode();
	void setVoucherCode(String value);
	/**
	 * The voucher value is a String, while the discount amount and rate are Doubles.
	 */
	String getVoucherValue();
	void setVoucherValue(String value);
}
