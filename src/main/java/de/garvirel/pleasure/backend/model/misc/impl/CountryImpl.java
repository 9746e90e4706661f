/*
 * Holds a country as an ISO code, German and English names, and a continent. Identity, hashing and
 * ordering all go by the ISO code alone.
 */
package de.garvirel.pleasure.backend.model.misc.impl;

import de.garvirel.pleasure.backend.model.misc.Continent;
import de.garvirel.pleasure.backend.model.misc.Country;

import java.io.Serializable;

public class CountryImpl implements Country, Serializable {

	private String isoCode;
	private String germanName;
	private String englishName;
	private Continent continent;

	public CountryImpl(String isoCode, String germanName, String englishName, Continent continent) {
		this.isoCode = isoCode;
		this.germanName = germanName;
		this.englishName = englishName;
		this.continent = continent;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o)
			return true;
		// Checks the Country interface rather than the exact class. A different Country
		// implementation with the same getISO value therefore counts as equal.
		if (!(o instanceof Country))
			return false;
		final Country country = (Country) o;
		return isoCode.equals(country.getISO());
	}

	@Override
	public int hashCode() {
		return isoCode.hashCode();
	}

	@Override
	public String toString() {
		return germanName;
	}

	@Override
	public String getISO() {
		return isoCode;
	}

	@Override
	public String getGermanName() {
		return germanName;
	}

	@Override
	public String getEnglishName() {
		// Falls back to the German name when no English name was given. Callers get a non-null
		// name whenever the German one is set.
		if (englishName == null) {
			return germanName;
		}
		return englishName;
	}

	@Override
	public Continent getContinent() {
		return continent;
	}

	@Override
	public int compareTo(Country country) {
		return isoCode.compareTo(country.getISO());
	}

}
