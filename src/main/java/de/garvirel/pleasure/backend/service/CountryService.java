/*
 * Loads a fixed list of countries from an XML resource and answers lookups by ISO code, German
 * name, continent and EU membership. The constructor fills a hardcoded set of EU ISO codes and
 * then calls refresh, which turns each child element of the XML root into a CountryImpl.
 * Continents are shared through getContinent, so countries that name the same continent get one
 * Continent instance. Every lookup scans the loaded list linearly, so nothing is found until
 * refresh has read the file.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.misc.Continent;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.model.misc.impl.CountryImpl;
import de.garvirel.util.WJResources;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class CountryService
{
	private Log 					log;
	/**
	 * Countries in file order; each refresh clears and refills this list, and getList hands it out
	 * directly.
	 */
	private Vector<Country>			list;
	private String					path;
	/**
	 * isEU compares codes with String equality, so a Country code must match exactly, including
	 * case: "de" is not treated as EU while "DE" is.
	 */
	private HashSet<String>			euISOCodes;
	/**
	 * Continents seen so far; refresh never clears this set, so it only grows when a new continent
	 * name appears.
	 */
	private HashSet<Continent>		continents;

	protected CountryService()
	{
		log 		= LogFactory.getLog(getClass());
		list		= new Vector<Country>();
		// Resource path that refresh resolves through the WJResources loader.
		path		= "etc/isocodes.xml";
		euISOCodes	= new HashSet<String>();
		continents	= new HashSet<Continent>();
		euISOCodes.add("BE"); //Belgien
		euISOCodes.add("BG"); //Bulgarien
		euISOCodes.add("DK"); //Dänemark
		euISOCodes.add("DE"); //Deutschland
		euISOCodes.add("EE"); //Estland
		euISOCodes.add("FI"); //Finnland
		euISOCodes.add("FR"); //Frankreich
		euISOCodes.add("GR"); //Griechenland
		euISOCodes.add("IE"); //Irland
		euISOCodes.add("IT"); //Italien
		euISOCodes.add("HR"); //Kroatien
		euISOCodes.add("LV"); //Lettland
		euISOCodes.add("LT"); //Litauen
		euISOCodes.add("LU"); //Luxemburg
		euISOCodes.add("MT"); //Malta
		euISOCodes.add("NL"); //Niederlande
		euISOCodes.add("PL"); //Polen
		euISOCodes.add("PT"); //Portugal
		euISOCodes.add("AT"); //Österreich
		euISOCodes.add("SE"); //Schweden
		euISOCodes.add("SK"); //Slowakei
		euISOCodes.add("SI"); //Slowenien
		euISOCodes.add("ES"); //Spanien
		euISOCodes.add("CZ"); //Tschechien
		euISOCodes.add("HU"); //Ungarn
		euISOCodes.add("RO"); //Rumänien
		euISOCodes.add("CY"); //Zypern
		// refresh runs last because getContinent, which it calls for every country, needs the
		// continents set to exist already.
		refresh();
	}
	
	public List<Country> getList()
	{
		return list;
	}
	
	public HashSet<Continent> getContinents()
	{
		return continents;
	}
	
	public boolean isEU(final Country c)
	{
		return euISOCodes.contains(c.getISO());
	}
	
	public Collection<Country> getEUCountries()
	{
		Collection<Country> countries = new HashSet<Country>();
		// Builds the result by looking up each EU code in the loaded list, so only countries known
		// to the XML can be matched.
		for(String iso : euISOCodes) countries.add(getByISOCode(iso));
		return countries;
	}
	
	public Country getByISOCode(final String ISOCode)
	{
		// A null code returns null here instead of being compared against each country.
		if(ISOCode == null) return null;
		for(Iterator iterator = list.iterator(); iterator.hasNext();)
		{
	        Country c = (Country)iterator.next();
	        if(c.getISO().equals(ISOCode)) return c;
        }

		return null;
	}
	
	public Country getByName(final String name)
	{
		if(name == null) return null;
		// Only the German name is matched, exactly and case-sensitively; the English name is never
		// searched.
		for(Country c : list)
			if(c.getGermanName().equals(name))
				return c;

		return null;
	}
	
	public void refresh()
	{
		// Clearing first means a read that fails partway leaves only the countries added before
		// the error.
		list.clear();

		try
		{
			SAXReader reader 	= new SAXReader();
			Document xdoc		= reader.read(WJResources.getLoader().getStream(path));
			Element root		= xdoc.getRootElement();

			// Each direct child of the root is one country; a missing attribute is passed on as
			// null.
			for(Iterator iterator = root.elementIterator(); iterator.hasNext();)
			{
				Element countryElement = (Element)iterator.next();
				String 	iso 			= countryElement.attributeValue("code");
				String	germanName		= countryElement.attributeValue("de");
				String 	englishName 	= countryElement.attributeValue("en");
				String	continent		= countryElement.attributeValue("continent");

				list.add(new CountryImpl(iso, germanName, englishName, getContinent(continent)));
			}
		}
		catch(Exception exc)
		{
			// The failure is printed and logged but not rethrown, so callers see an empty or
			// partial list rather than an exception.
			exc.printStackTrace();
			log.error("Could not load CountryCodes-XML: " + path);
		}
	}
	
	public Collection<Country> getByContinent(final Continent continent)
	{
		HashSet<Country> countries = new HashSet<Country>();
		// Countries without a continent are skipped instead of being compared.
		for(Country country : list) 
			if(country.getContinent() != null)
				if(country.getContinent().equals(continent)) countries.add(country);
		
		return countries;
	}
	
	public Continent getContinent(String name)
	{
		Continent continent = null;
		// The loop does not stop at the first match, so if several continents share a name the
		// last one iterated wins; a new name such as "Europa" creates and registers a Continent
		// once, and later calls reuse it.
		for(Continent c : continents) if(c.getName().equals(name)) continent = c;
		if(continent == null)
		{
			continent = new Continent(name);
			continents.add(continent);
		}
		
		return continent;
	}
}
