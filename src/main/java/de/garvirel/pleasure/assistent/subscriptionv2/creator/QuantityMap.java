/*
 * Tallies quantities in two levels. The outer key is the per-item quantity, that is, the package
 * size. The inner key is the country ISO code plus the first two ZIP characters, and its value is
 * the summed quantity. For example, add(DE, "12345", 3) twice gives {3: {"DE: 12": 6}}.
 * getPackages lists the sizes in ascending order, and getMap returns one size's tally.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.creator;

import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class QuantityMap {

	private HashMap<Integer, HashMap<String, Integer>> map = new HashMap<Integer, HashMap<String, Integer>>();
	
	public void add(Country country, String zip, Integer quantity) {
		HashMap<String, Integer> subMap = map.get(quantity);
		if (subMap == null) {
			subMap = new HashMap<String, Integer>();
			map.put(quantity, subMap);
		}
		
		
		// A missing ZIP is counted under "ohne"; ZIPs of up to two characters are kept whole.
		if (zip == null) {
			zip = "ohne";
		} else if (zip.length() > 2) {
			zip = zip.substring(0, 2);
		}
		
		String key = country.getISO()+": "+zip;
		Integer currentCount = subMap.get(key);
		if (currentCount == null) {
			currentCount = 0;
		}
		
		currentCount += quantity;
		
		subMap.put(key, currentCount);

	}
	
	/**
	 * Returns a new sorted list, so changing it does not change the tally.
	 */
	public List<Integer> getPackages() {
		Vector<Integer> countryList = new Vector<Integer>(map.keySet());
		
		Collections.sort(countryList);
		return countryList;
	}
	
	public HashMap<String, Integer> getMap(Integer quantity) {
		
		// Returns the live inner map, or null for a size never added.
		HashMap<String, Integer> m =  map.get(quantity);
		if (m != null) {
			return m;
		}
		return null;
	}
	
	
}
