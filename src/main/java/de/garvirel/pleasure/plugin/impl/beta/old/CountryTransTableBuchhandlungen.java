/*
 * Maps numeric country keys to ISO country codes and resolves the Country model through the
 * country service.
 */
package de.garvirel.pleasure.plugin.impl.beta.old;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.service.CountryService;

import java.util.HashMap;

public class CountryTransTableBuchhandlungen extends HashMap<String, String> {

	/**
	 * Looked up once, when the table is constructed.
	 */
	private CountryService _service = ModelHelper.getServices().getCountryService();
	
	public CountryTransTableBuchhandlungen() {
		put("622",  "DE");
		put("604",  "AT");
		put("656",  "CH");
		put("552",  "SG");
		put("606",  "BE");
		put("619",  "FI");
		put("613",  "DK");
		put("617",  "FR");
	}
	
	public Country getCountry(String key) {
		// A key missing from the table gives a null code, which is passed on to getByISOCode
		// unchanged.
		String code = get(key);
		return _service.getByISOCode(code);
	}	
	
}
