/*
 * Maps country abbreviations, as they appear in input data, to two-letter ISO codes, and resolves
 * a key to a Country entity through CountryService. The table is filled in an instance
 * initializer, so every new instance fetches the service and rebuilds all entries. Lookups match
 * keys exactly, which is why variants with a trailing dash or space, or in mixed case, each have
 * their own entry. Any key that cannot be resolved falls back to "DE".
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.service.CountryService;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class CountryTransTable extends HashMap<String, String>
  {
    /**
     * Fetched once per instance in the initializer and used by getCountry for every ISO-code
     * lookup.
     */
    private CountryService _service;
    
    {
      // Runs on every construction before any constructor body, so the service and entries are
      // ready when getCountry is first called.
      _service = ModelHelper.getServices().getCountryService();

      // "A" and "A-" are separate HashMap keys that both yield "AT"; one cannot stand in for the
      // other.
      put("A", "AT");
      put("A-", "AT");
      
      put("ARG", "AR");
      put("AUS", "AU");
      put("AZ", "PT");
      
      put("B", "BE");
      put("B-", "BE");
      // Case counts in lookups: "b-" needs its own entry even though "B-" maps to the same code.
      put("b-", "BE");
      put("BA", "BD");
      put("BG", "BG");
      put("BR", "BR");
      put("BRN", "BH");
      put("BUR", "BI");
      
      put("C", "CU");
      put("CA", "CA");
      put("CDN", "CA");
      put("CH", "CH");
      put("CH-", "CH");
      put("CS", "CZ");
      // The trailing space is part of the key; getCountry does no trimming, so "CS " only matches
      // this entry.
      put("CS ", "CZ");
      put("CY", "CY");
      put("CRO", "HR");
      put("CZ", "CZ");
      
      put("D", "DE");
      put("D-", "DE");
      // Keys can hold extra characters such as a space plus a symbol or digit; each such form is
      // listed literally.
      put("D _", "DE");
      put("D 3", "DE");
      put("DK", "DK");
      put("DK-", "DK");
      put("DZ", "DZ");
      
      put("E", "ES");
      put("EAK", "KE");
      put("ET", "EG");
      
      put("F", "FR");
      put("F-", "FR");
      put("F -", "FR");
      put("FIN", "FI");
      put("Fin", "FI");
      put("FL", "LI");
      
      put("GB", "GB");
      put("GB-", "GB");
      put("Gb-", "GB");
      put("Gb", "GB");
      put("GR", "GR");
      put("GUS", "RU");
      
      put("H", "HU");
      put("HR", "HR");
      put("HK", "HK");
      
      put("I", "IT");
      put("I-", "IT");
      put("Ice", "IS");
      put("IL", "IL");
      put("IN", "IN");
      put("IND", "IN");
      put("IR", "IR"); 
      put("IRE", "IE");
      put("IRL", "IE");
      put("IRQ", "IQ");
      put("IS", "IS");
      put("Isr", "IL");
      
      put("J", "JP");
      put("JE", "YE");
      put("JOR", "JO");
      
      put("KA", "QA");
      put("KC", "TW");
      put("KR", "KR");
      put("KT", "KW");
      
      put("L", "LU");
      put("L-", "LU");
      put("LAR", "LY");
      put("LIT", "LT");
      put("LR", "LR");
      
      put("M", "MT");
      put("MA", "MA");
      put("MAL", "MY");
      put("MC", "MC");
      put("MEX", "MX");

      put("N", "NO");
      put("NK", "KP");
      put("NK", "KP");
      put("NL", "NL");
      put("NL-", "NL");
      put("Nl-", "NL");
      put("NZ", "NZ");
      put("OM", "OM");

      put("P", "PT");
      put("PAK", "PK");
      put("PL", "PL");
      put("POL", "PL");

      put("R", "RO");
      put("RA", "AR");
      put("RC", "TW");
      put("RCH", "CL");
      put("RI", "ID");
      put("RL", "LB");
      put("RO", "RO");
      put("ROC", "CN");
      put("ROK", "KR");
      put("RP", "PH");
      put("RUS", "RU");
      
      put("S", "SE");
      put("SA", "WS");
      put("SB", "SA");
      put("SE", "NA");
      put("SF", "FI");
      put("SGP", "SG");
      put("SK", "KR"); 
      put("SLO", "SI");
      put("SLR", "SK");
      put("SRL", "SI");
      put("SQ", "SK");
      put("SR", "SK"); 
      put("SU", "RU");
      put("SW", "CH");
      put("Swe", "SE");
      put("SY", "SC");  
      put("SYR", "SY"); 
      
      put("T", "TH");
      put("TJ", "CN");
      put("TR", "TR");
      put("TRF", "TR");
      
      put("U", "UY");
      put("UAE", "AE");
      put("UK", "GB");
      put("UKR", "UA");
      put("USA", "US");
      
      put("VR", "CN");
      
      put("WAN", "NG");
      put("W", "DE");
      
      put("YE", "YE");
      put("YU", "YU");
      put("YV", "VE");
      
      put("ZA", "ZA");
    }
    
    /**
     * Blank keys are read as "D". A key missing from the map is printed and replaced by code "DE".
     * A code the service does not know is printed and retried as "DE". For example, "Xyz" is not a
     * key, so it resolves to the "DE" country.
     */
    public Country getCountry(String key)
      {
        Country cnty = null;
        // StringUtils.isBlank is true for null, "" and whitespace-only strings, so all of these
        // become "D" and then "DE".
        if(StringUtils.isBlank(key)) key = "D";
        // There is no trimming or case folding, so " D" or "d" is not found and takes the fallback
        // below.
        String code = get(key);
        if(code == null)
          {
            System.out.println("key not found: \"" + key + "\"");
            code = "DE";
          }
        cnty = _service.getByISOCode(code);
        if(cnty == null)
          {
            System.out.println("key not found: \"" + key + "\" assuming \"DE\"");
            // This second lookup of "DE" may itself return null, and that null is returned to the
            // caller unchanged.
            cnty = _service.getByISOCode("DE");
          }
        return cnty;
      }
  }
