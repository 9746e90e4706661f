/*
 * Sums quantities per country and per ZIP prefix: the first two ZIP characters, or "ohne" when the
 * ZIP is missing. For example, add(DE, "12345", 2) and add(DE, "12999", 1) give {DE: {"12": 3}}.
 * getCountries lists the countries in Country's natural order, and getMap returns one country's
 * counts.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.creator;

import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ZIPMap {

	private HashMap<Country, HashMap<String, Integer>> zipMap = new HashMap<Country, HashMap<String, Integer>>();
	
	public void add(Country country, String zip, Integer quantity) {
		HashMap<String, Integer> map = zipMap.get(country);
		if (map == null) {
			map = new HashMap<String, Integer>();
			zipMap.put(country, map);
		}
		
		
		if (zip == null) {
			zip = "ohne";
		} else if (zip.length() > 2) {
			zip = zip.substring(0, 2);
		}
		
		Integer currentCount = map.get(zip);
		if (currentCount == null) {
			currentCount = 0;
		}
		
		currentCount += quantity;
		
		map.put(zip, currentCount);

	}
	
	/**
	 * Builds a fresh sorted list from the keys; changing it leaves the map untouched.
	 */
	public List<Country> getCountries() {
		Vector<Country> countryList = new Vector<Country>(zipMap.keySet());
		
		Collections.sort(countryList);
		return countryList;
	}
	
	public HashMap<String, Integer> getMap(Country country) {
		
		// Returns the live per-country map, or null for a country never added.
		HashMap<String, Integer> map =  zipMap.get(country);
		if (map != null) {
			return map;
		}
		return null;
	}
	
}
