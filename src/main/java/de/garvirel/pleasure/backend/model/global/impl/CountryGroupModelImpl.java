/*
 * Names a group of countries held in a set, and groups print and sort by name.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.CountryGroupModel;
import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.HashSet;
import java.util.Set;

public class CountryGroupModelImpl extends AbstractDefaultModel
	implements CountryGroupModel, Comparable<CountryGroupModel> {

	private String name = null;
	private Set<Country> countries = new HashSet<Country>();
	
	public CountryGroupModelImpl() {
	}
	
	/**
	 * A null countries argument keeps the empty set from the field initializer, so getCountries()
	 * starts non-null; a given set is stored by reference.
	 */
	public CountryGroupModelImpl(String name, Set<Country> countries) {
		this.name = name;
		if (countries != null)
			this.countries = countries;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String s) {
		name = s;
	}
	
	@Override
	public Set<Country> getCountries() {
		return countries;
	}

	@Override
	public void setCountries(Set<Country> countries) {
		this.countries = countries;
	}

	/**
	 * Compares names with String ordering, so a null name on this object throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(CountryGroupModel c) {
		return name.compareTo(c.getName());
	}
}
