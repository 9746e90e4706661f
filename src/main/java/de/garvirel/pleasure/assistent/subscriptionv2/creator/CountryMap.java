/*
 * Keeps a title and a running sum of quantities per country, with per-country lookup, a grand
 * total and the list of countries in their natural sort order.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.creator;

import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class CountryMap {

	private String title;
	private HashMap<Country, Integer> countryMap;

	public CountryMap(String title) {
		this.title = title;
		this.countryMap = new HashMap<Country, Integer>();
	}

	public String getTitle() {
		return this.title;
	}

	public void add(Country country, Integer quantity) {
		Integer sum = countryMap.get(country);
		// The first quantity for a country starts from zero; a null quantity would fail on
		// unboxing in the next line.
		if (sum == null) {
			sum = new Integer(0);
		}
		sum = sum + quantity;
		countryMap.put(country, sum);
	}

	public Integer getTotal() {
		int total = 0;
		for (int quantity : countryMap.values()) {
			total = total + quantity;
		}
		return total;
	}

	public List<Country> getCountries() {
		Vector<Country> countryList = new Vector<Country>(countryMap.keySet());
		Collections.sort(countryList);
		return countryList;
	}

	/**
	 * Returns null for a country never added, which DeliverySummary checks before writing a cell.
	 */
	public Integer getQuantity(Country country) {
		return countryMap.get(country);
	}
}
