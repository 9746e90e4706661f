/*
 * Flattens one registration to an event into a single row for lists and reports. It holds the IDs
 * of the registration, event, customer and person, display names, birthday, status, registration
 * date, invoice number and the pricing fields voucher code, price override and discount. It
 * extends no class, and every method only reads or writes one field. Nothing is computed,
 * validated or kept consistent between fields, so the code that fills the row decides every value.
 */
package de.garvirel.pleasure.backend.model.event;

import java.util.Date;

/**
 * Anmeldung zu einer Veranstaltung mit den Namen von Kunde und Person, fuer Listen und Berichte.
 */
public class EventRegistrationReportModel {

	/**
	 * Every field starts null. Each numeric field is a boxed Long or Double, so a missing value
	 * stays null instead of becoming 0.
	 */
	private Long ID;
	private Long eventID;
	private Long customerID;
	private String customerName;
	private Long personID;
	/**
	 * personName is stored apart from firstname and lastname. Nothing here derives one from the
	 * others or keeps them consistent.
	 */
	private String personName;
	private String firstname;
	private String lastname;
	private Date birthday;
	private RegistrationStatus status;
	private Date registerDate;
	private String invoiceNumber;
	/**
	 * Null means no override is set. A caller computing a price must test for null first, because
	 * unboxing null throws a NullPointerException.
	 */
	private Double priceOverride;
	private String voucherCode;
	/**
	 * Also a boxed Double. Nothing here relates it to voucherCode or priceOverride, or checks its
	 * sign or range.
	 */
	private Double discountAmount;

	public Long getID() {
		return ID;
	}

	public void setID(Long ID) {
		this.ID = ID;
	}

	public Long getEventID() {
		return eventID;
	}

	public void setEventID(Long eventID) {
		this.eventID = eventID;
	}

	public Long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(Long customerID) {
		this.customerID = customerID;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public Long getPersonID() {
		return personID;
	}

	public void setPersonID(Long personID) {
		this.personID = personID;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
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

	public Double getPriceOverride() {
		return priceOverride;
	}

	public void setPriceOverride(Double priceOverride) {
		this.priceOverride = priceOverride;
	}

	public String getVoucherCode() {
		return voucherCode;
	}

	public void setVoucherCode(String voucherCode) {
		this.voucherCode = voucherCode;
	}

	public Double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(Double discountAmount) {
		this.discountAmount = discountAmount;
	}

}
