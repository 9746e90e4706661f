/*
 * Tallies subscription quantities per country into a grand total plus separate tables for free,
 * paid and special-coded subscriptions.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.creator;

import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.Collection;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class MultipleCountryMap {
	private CountryMap totalMap;
	private CountryMap freeMap;
	private CountryMap payedMap;
	
	private HashMap<String, CountryMap> map;
	
	public MultipleCountryMap() {
		totalMap = new CountryMap("Gesamt");
		freeMap = new CountryMap("kostenlos");
		payedMap = new CountryMap("bezahlt");
		
		map = new HashMap<String, CountryMap>();
	}

	/**
	 * Every quantity counts toward the total; a blank special code goes to the free or paid table,
	 * otherwise to a table named by the code plus " kostenlos" or " bezahlt", created on first
	 * use, so special-coded quantities never enter the free or paid tables.
	 */
	public void add(int quantity, String specialCode, boolean free, Country country) {
		totalMap.add(country, quantity);
		if(StringUtils.isBlank(specialCode)) {
			if(free) {
				freeMap.add(country, quantity);
			} else {
				payedMap.add(country, quantity);
			}
		} else {
			StringBuffer key = new StringBuffer();
			key.append(specialCode);
			if(free) {
				key.append(" kostenlos");
			} else {
				key.append(" bezahlt");
			}
			CountryMap countryMap = map.get(key.toString());
			if(countryMap == null) {
				countryMap = new CountryMap(key.toString());
				map.put(key.toString(), countryMap);
			}
			countryMap.add(country, quantity);
		}
	}
	
	public CountryMap getFreeMap() {
		return freeMap;
	}

	public CountryMap getPayedMap() {
		return payedMap;
	}

	public CountryMap getTotalMap() {
		return totalMap;
	}

	/**
	 * Returns the HashMap's live values view, in no fixed order.
	 */
	public Collection<CountryMap> getMaps() {
		return map.values();
	}
	
}
