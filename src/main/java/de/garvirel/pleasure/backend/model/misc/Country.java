/*
 * Country contract: continent, ISO code, German and English names, and ordering between countries.
 */
package de.garvirel.pleasure.backend.model.misc;

public interface Country extends Comparable<Country> {

	public Continent getContinent();
	
	public String getISO();
	
	public String getGermanName();
	
	public String getEnglishName();	

}
