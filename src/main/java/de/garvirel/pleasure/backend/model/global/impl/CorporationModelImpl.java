/*
 * Holds a company's name, default flag, postal address, telephone, fax, e-mail, web address and
 * SEPA creditor ID, with plain accessors. Its only logic is toString, which returns the name for
 * display, and compareTo, which orders companies by name without regard to case.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.misc.Country;

/**
 * Firma mit Anschrift, Kontaktdaten und SEPA Glaeubiger-ID.
 */
public class CorporationModelImpl extends AbstractDefaultModel implements CorporationModel, Comparable<CorporationModel> {

	private String name = null;
	/**
	 * Both isDefault() and getIsDefault() read this field. Only the flag is stored, and this class
	 * itself does not compare it across instances.
	 */
	private boolean isDefault = false;
	private String street = null;
	private String zip = null;
	private String city = null;
	private Country country = null;
	private String telephone = null;
	private String fax = null;
	private String email = null;
	private String internet = null;
	/**
	 * Stored as given; no format check is made here.
	 */
	private String sepaCreditorID = null;

	@Override
	public String toString() {
		// Returns null when no name is set.
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDefault() {
		return isDefault;
	}

	/**
	 * Same value as isDefault(); both getter names read the one field.
	 */
	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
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

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getInternet() {
		return internet;
	}

	public void setInternet(String internet) {
		this.internet = internet;
	}

	public String getSepaCreditorID() {
		return sepaCreditorID;
	}

	public void setSepaCreditorID(String sepaCreditorID) {
		this.sepaCreditorID = sepaCreditorID;
	}

	/**
	 * Sortiert nach Namen; ein fehlender Name steht vorne.
	 */
	public int compareTo(CorporationModel o) {
		// A null name becomes the empty string, which compares less than any non-empty name, so
		// unnamed companies sort first. This also keeps compareToIgnoreCase from receiving null. A
		// null o itself still throws.
		String n1 = name == null ? "" : name;
		String n2 = o.getName() == null ? "" : o.getName();
		// Case is ignored, so "abc" and "ABC" compare as 0 and keep their relative order in a
		// stable sort.
		return n1.compareToIgnoreCase(n2);
	}
}
