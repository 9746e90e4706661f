/*
 * Holds a parcel shipment linked to a customer and a procedure by ID and serial number. It also
 * keeps shipping data (service, status, content, weight, number, shipping date, reference) and a
 * full recipient address in its own string and Country fields. Because the address values live in
 * this object, later changes elsewhere do not alter them. toString shows the number, or the
 * procedure serial number while no number is set.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.ParcelModel;
import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.Date;

/**
 * Paket-Sendung mit eigener Kopie der Empfaengeranschrift.
 */
public class ParcelModelImpl extends AbstractDefaultModel implements ParcelModel {

	/**
	 * Customer and procedure are referenced only by ID, not as model objects, and both may be
	 * null.
	 */
	private Long customerID = null;
	private Long procedureID = null;
	/**
	 * Kept alongside procedureID so the serial number can be shown directly; toString falls back
	 * to it.
	 */
	private String procedureSerialNo = null;
	private String service = null;
	/**
	 * A free string rather than a fixed type, so any value is accepted.
	 */
	private String status = null;
	private String content = null;
	/**
	 * A primitive double that defaults to 0. No unit is fixed and no range is checked here.
	 */
	private double weight = 0;
	/**
	 * Null until set; while null, toString shows procedureSerialNo instead.
	 */
	private String number = null;
	private Date shippingDate = null;
	private String reference = null;
	private String company = null;
	private String salutation = null;
	private String name = null;
	private String street = null;
	/**
	 * The house number is held apart from street, so both must be set for a complete address.
	 */
	private String houseNo = null;
	private String zip = null;
	private String city = null;
	private Country country = null;
	/**
	 * county is a separate string beside country, which holds a Country value.
	 */
	private String county = null;
	private String phone = null;
	private String email = null;

	@Override
	public String toString() {
		// With number null and procedureSerialNo "A-17" the parcel shows as "A-17". Once a number
		// is set, it wins. If both are null, null is returned.
		return number == null ? procedureSerialNo : number;
	}

	public Long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(Long customerID) {
		this.customerID = customerID;
	}

	public Long getProcedureID() {
		return procedureID;
	}

	public void setProcedureID(Long procedureID) {
		this.procedureID = procedureID;
	}

	public String getProcedureSerialNo() {
		return procedureSerialNo;
	}

	public void setProcedureSerialNo(String procedureSerialNo) {
		this.procedureSerialNo = procedureSerialNo;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public double getWeight() {
		return weight;
	}

	/**
	 * Any value, including negatives, is stored unchecked.
	 */
	public void setWeight(double weight) {
		this.weight = weight;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public Date getShippingDate() {
		return shippingDate;
	}

	public void setShippingDate(Date shippingDate) {
		this.shippingDate = shippingDate;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getSalutation() {
		return salutation;
	}

	public void setSalutation(String salutation) {
		this.salutation = salutation;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getHouseNo() {
		return houseNo;
	}

	public void setHouseNo(String houseNo) {
		this.houseNo = houseNo;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
