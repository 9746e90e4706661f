/*
 * Carries a reduced set of customer data as a Serializable value: ID, change timestamp, name,
 * active flag, debiNo, view score, locale, zip, city and country. All members are plain getters
 * and setters. The one exception is toString, which returns the name, so any list or box that
 * renders these objects shows the customer name.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.misc.Country;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

/**
 * Leichte Kundenzeile fuer Cache, Listen und Drag and Drop; changed dient zum Nachladen geaenderter
 * Kunden.
 */
public class MiniCustomerModelImpl implements MiniCustomerModel, Serializable {

	/**
	 * No field has an initializer, so object fields start null and active starts false until the
	 * setters run.
	 */
	private Long ID;
	private Date changed;
	private String name;
	private boolean active;
	private Integer debiNo;
	/**
	 * Boxed Long, so a missing score stays null rather than 0, and callers that unbox it must test
	 * for null.
	 */
	private Long viewScore;
	private Locale locale;
	private String zip;
	private String city;
	private Country country;

	@Override
	public String toString() {
		// Returns null while no name is set, so a renderer calling toString may receive null.
		return name;
	}

	public Long getID() {
		return ID;
	}

	public void setID(Long ID) {
		this.ID = ID;
	}

	public Date getChanged() {
		return changed;
	}

	public void setChanged(Date changed) {
		this.changed = changed;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Only stores the flag. Nothing here hides or filters inactive customers.
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	public Integer getDebiNo() {
		return debiNo;
	}

	public void setDebiNo(Integer debiNo) {
		this.debiNo = debiNo;
	}

	public Long getViewScore() {
		return viewScore;
	}

	public void setViewScore(Long viewScore) {
		this.viewScore = viewScore;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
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
}
