package de.garvirel.pleasure.plugin.impl.humantouch.old;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.service.CountryService;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps free-text country entries from imports to ISO codes; lookup is exact and case-sensitive.
 */
public class CountryMap
{
	private HashMap<String, String>	_map	= new HashMap<String, String>();

	private CountryService					_service;

	private Log											_log;

	public CountryMap()
	{
		_log = LogFactory.getLog(getClass());
		_service = ModelHelper.getServices().getCountryService();
		_map.put("A", "AT");
		_map.put("CH", "CH");
		_map.put("Arg", "AR");
		_map.put("ARG", "AR");
		_map.put("AUS", "AU");
		_map.put("B", "BE");
		_map.put("BE", "BE");
		_map.put("BOL", "BO");
		_map.put("BR", "BR");
		_map.put("Bulgarien", "BG");
		_map.put("Ca", "CA");
		_map.put("CU", "CU");
		_map.put("Ch", "CH");
		_map.put("CAN", "CA");
		_map.put("CRO", "HR");
		_map.put("CZ", "CZ");
		_map.put("D", "DE");
		_map.put("DK", "DK");
		_map.put("DM", "DK");
		_map.put("E", "ES");
		_map.put("EC", "EC");
		_map.put("England", "GB");
		_map.put("ETH", "EG");
		_map.put("F", "FI");
		_map.put("FI", "FI");
		_map.put("FIN", "FI");
		_map.put("FL", "LI");
		_map.put("FR", "FR");
		_map.put("GB", "GB");
		_map.put("GR", "GR");
		// Repeated puts overwrite with the same value and change nothing.
		_map.put("GR", "GR");
		_map.put("GUS", "RU");
		_map.put("GUS", "RU");
		_map.put("H", "HU");
		_map.put("HR", "HR");
		_map.put("HU", "HU");
		_map.put("I", "IT");
		_map.put("IL", "IL");
		_map.put("IND", "IN");
		_map.put("Irak", "IQ");
		_map.put("IRAN", "IR");
		_map.put("Iran", "IR");
		_map.put("IRL", "IE");
		_map.put("IRLAND", "IE");
		_map.put("IRN", "IR");
		_map.put("IRQ", "IQ");
		_map.put("ISR", "IL");
		_map.put("Israel", "IL");
		_map.put("IT", "IT");
		_map.put("Italien", "IT");
		_map.put("Japan", "JP");
		_map.put("L", "LU");
		_map.put("LT", "LT");
		_map.put("LU", "LU");
		_map.put("LV", "LV");
		_map.put("N", "NO");
		_map.put("NAM", "NA");
		_map.put("NL", "NL");
		_map.put("Nl", "NL");
		_map.put("NZ", "NZ");
		_map.put("NOR", "NO");
		_map.put("OR", "US");
		_map.put("P", "PT");
		_map.put("PL", "PL");
		_map.put("Polen", "PL");
		_map.put("PT", "PT");
		_map.put("RO", "RO");
		_map.put("RU", "RU");
		_map.put("S", "SE");
		_map.put("SAF", "ZA");
		_map.put("SE", "SE");
		_map.put("SK", "SK");
		_map.put("SL", "SI");
		_map.put("SZ", "ZA");
		_map.put("ZA", "ZA");
		_map.put("SLO", "SI");
		_map.put("Sweden", "SE");
		_map.put("T", "TR");
		_map.put("UK", "GB");
		_map.put("UKR", "UA");
		_map.put("UKR", "UA");
		_map.put("USA", "US");
	}

	public Country getCountry(String s)
	{
		// Throws on null; only blank or whitespace-only input falls back to DE.
		s = s.trim();
		if (StringUtils.isBlank(s))
		{
			return _service.getByISOCode("DE");
		}
		final String iso = _map.get(s);
		if (iso != null)
		{
			return _service.getByISOCode(iso);
		}
		// An unknown entry is logged and also falls back to DE, so bad data is never rejected.
		_log.error("No country found: " + s + " assuming DE");
		return _service.getByISOCode("DE");
	}
}
