/*
 * Checks a batch of XML address rows and prints diagnostic reports to standard output instead of
 * importing them. processRow turns each row into an XMLMapper over the row's non-blank, trimmed
 * field texts. It also records field names, sample values and unknown country values in shared
 * collections. finishProcessing must run after every row, because it reads those collections to
 * report duplicate Adr_ID values, a customer lookup for the first records, sample values per
 * field, records without an ID in sorted order, and letter salutations that fit neither expected
 * wording.
 */
package de.garvirel.pleasure.plugin.impl.pommerland;

import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;
import de.garvirel.pleasure.plugin.impl.humantouch.old.CountryMap;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class DataCheckImporter extends AbstractXMLImporter {

	private final String Adr_persönlich = "Adr_persönlich";
	private final String Adr_Quelle = "Adr_Quelle";
	private final String Adr_Briefanrede = "Adr_Briefanrede";
	private final String Adr_Name = "Adr_Name";
	private final String Adr_Anrede = "Adr_Anrede";
	private final String Adr_OrtZusatz = "Adr_OrtZusatz";
	private final String Adr_Titel = "Adr_Titel";
	private final String Adr_änderDatum = "Adr_änderDatum";
	private final String Adr_Firma = "Adr_Firma";
	private final String Adr_PLZ = "Adr_PLZ";
	private final String Adr_DuSie = "Adr_DuSie";
	private final String Adr_Land = "Adr_Land";
	private final String Adr_Bemerkung = "Adr_Bemerkung";
	private final String Adr_KuNrFremd = "Adr_KuNrFremd";
	private final String Adr_Ort = "Adr_Ort";
	private final String Adr_ErfZeit = "Adr_ErfZeit";
	private final String Adr_Geschlecht = "Adr_Geschlecht";
	private final String Adr_änderZeit = "Adr_änderZeit";
	private final String Adr_ErfDatum = "Adr_ErfDatum";
	private final String Adr_NameZusatz = "Adr_NameZusatz";
	private final String Adr_ID = "Adr_ID";
	private final String Adr_Mailing = "Adr_Mailing";
	private final String Adr_Mittelinitiale = "Adr_Mittelinitiale";
	private final String Adr_Vorname = "Adr_Vorname";
	private final String Adr_Straße1 = "Adr_Straße1";
	
	private CountryMap countryMap = new CountryMap();
	/**
	 * Field names that had non-blank text in at least one row; only these are listed in the sample
	 * report.
	 */
	private Set<String> names = new HashSet<String>();
	/**
	 * Adr_ID values seen so far, filled only in finishProcessing to spot duplicates.
	 */
	private Set<String> ids = new HashSet<String>();
	private int size = 0;
	private int counter = 0;
	/**
	 * Up to ten distinct trimmed sample values per field name, including blank ones; an entry is
	 * created for every field name seen.
	 */
	private Map<String, Collection<String>> exampleMap = new HashMap<String, Collection<String>>();
	/**
	 * One entry per processed row, kept in row order until finishProcessing sorts it.
	 */
	private List<XMLMapper> xmlMappers = new LinkedList<XMLMapper>();
	
	public DataCheckImporter() {
	}

	@Override
	public String getTitle() {
		return "beispielhof: CheckData";
	}

	@Override
	protected void finishProcessing() {
		for (XMLMapper mapper: xmlMappers) {
			// The first record with an ID only adds it; each later record with the same ID prints
			// the message, so a value occurring three times is reported twice.
			if (StringUtils.isNotBlank(mapper.get(Adr_ID))) {
				if(ids.contains(mapper.get(Adr_ID))) {
					System.out.println("Adr_ID:   "+mapper.get(Adr_ID)+"   ist bereits vorhanden");	
				}
				ids.add(mapper.get(Adr_ID));
			}
		}
		int i = 0;

		for (XMLMapper mapper: xmlMappers) {
			try {
				System.out.print(mapper.map);
				System.out.println("   -   "+getCustomerByImportRef(mapper.get("AdrID")));
			} catch (Exception e) {
				System.out.println("kunde nicht gefunden");
				e.printStackTrace();
			}
			// i is compared before it grows, so records with i from 0 to 10 are printed, that is
			// 11 records, before the loop stops.
			if (i++ == 10) {
				break;
			}
		}
		System.out.println("");
		int counter = 0;
		for (String name: names) {
			System.out.println(name+" :    "+exampleMap.get(name));
		}
		System.out.println("");
		System.out.println("Sets ohne ID:");
		// Sorting relies on compareTo, which orders records field by field.
		Collections.sort(xmlMappers);
		counter = 0;
		// Iterates over a copy so that removing from xmlMappers inside the loop does not break the
		// iteration.
		for (XMLMapper xmlMapper: new LinkedList<XMLMapper>(xmlMappers)) {
			if (StringUtils.isBlank(xmlMapper.get(Adr_ID))) {
				System.out.println("   -   ["+xmlMapper.map.size()+"]   "+xmlMapper.map);
				if (xmlMapper.map.size() == 0) {
					// remove finds the element through equals; for an empty map no field is
					// present, marker stays -1 and equals is false, so only this same instance
					// matches.
					xmlMappers.remove(xmlMapper);
				}
			}
		}
		System.out.println("");
		System.out.println("Adr_DuSie    -    Adr_persönlich   -   Adr_Briefanrede");
		for (XMLMapper xmlMapper: new LinkedList<XMLMapper>(xmlMappers)) {
			// Reports salutations that contain neither "iebe" nor "geehrt"; records without
			// Adr_Briefanrede are skipped.
			if (xmlMapper.get(Adr_Briefanrede) != null && !StringUtils.contains(xmlMapper.get(Adr_Briefanrede), "iebe") && !StringUtils.contains(xmlMapper.get(Adr_Briefanrede), "geehrt")) {
				System.out.println("missmatch[mutch]: "+xmlMapper.get(Adr_DuSie)+"   -   "+xmlMapper.get(Adr_persönlich)+"          " +xmlMapper.get(Adr_Briefanrede));	
			}
		}
		System.out.println("");
		
	}
	
	@Override
	protected void processRow(Element row) {
		// Counts every row, including rows whose fields are all blank.
		size++;
		Map<String, String> map = new HashMap<String, String>();
		for (Object tag: row.elements()) {
			Element e = (Element) tag;
			// Only non-blank values reach names and the row map, so a row of blank fields becomes
			// an XMLMapper with an empty map.
			if (StringUtils.isNotBlank(e.getTextTrim())) {
				names.add(e.getName());
			}
			if (StringUtils.isNotBlank(e.getTextTrim())) {
				map.put(e.getName(), e.getTextTrim());
			}
			
			// Samples are kept even for blank texts; once a field's set holds ten distinct values,
			// further values are dropped.
			if (exampleMap.get(e.getName()) == null) {
				exampleMap.put(e.getName(), new HashSet<String>());
			}
			if (exampleMap.get(e.getName()).size() < 10) {
				exampleMap.get(e.getName()).add(e.getTextTrim());
			}
			if (e.getName().equals(Adr_Land)) {
				// Prints each Adr_Land value the country map cannot resolve, once per row where it
				// occurs.
				if (countryMap.getCountry(e.getTextTrim()) == null) {
					System.out.println("Land noch nicht codiert: "+e.getTextTrim());	
				}
			}
		}
		xmlMappers.add(new XMLMapper(map));
	}
	
	/**
	 * Wraps one row's field map and defines record identity and order over a few address fields.
	 */
	private class XMLMapper implements Comparable<XMLMapper> {
		Map<String, String> map = null;
		public XMLMapper(Map<String, String> map) {
			this.map = map;
		}
		public String get(String key) {
			return map.get(key);
		}
		@Override
		public int hashCode() {
			// Records without Adr_ID all hash to 0 and print a notice each time hashCode is
			// called.
			if (map.get(Adr_ID) != null) {
				return map.get(Adr_ID).hashCode();
			} else {
				System.out.println("  ######### Datensatz ohne ID: "+map.values());
				return 0;
			}
		}
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			XMLMapper that = (XMLMapper) o;

			// marker starts at -1, so after the loop it equals the number of fields non-blank on
			// both sides minus one; counter counts how many of those match exactly.
			int counter = 0;
			int marker = -1;
			String[] fields = { Adr_Firma,
                    Adr_Name,
                    Adr_PLZ,
                    Adr_Straße1};
			for (String field: fields) {
				if (StringUtils.isNotBlank(map.get(field)) && StringUtils.isNotBlank(that.map.get(field))) {
					marker++;
					if (map.get(field).equals(that.map.get(field))) {
						counter++;
					}
				}
			}
			// True only when all four fields are present on both sides (marker 3) and at least
			// three are equal; e.g. equal Firma, Name and PLZ but different Straße1 gives counter
			// 3, marker 3, true, while only three present fields give marker 2 and false.
			return counter >= marker && marker >= 3;
		}
		
		@Override
		public int compareTo(XMLMapper that) {
			if (this == that) return 0;


			// Unlike equals, ordering also uses Adr_Ort; values are compared with case-sensitive
			// String order, field by field.
			String[] fields = { Adr_Firma,
					Adr_Name,
					Adr_Ort,
					Adr_PLZ,
					Adr_Straße1};
			
			for (String field: fields) {
				// Fields missing on one side sort before present ones; fields missing on both
				// sides are skipped.
				String a = map.get(field);
				String b = that.map.get(field);
				if (a == null || b == null) {
					if (a != b) return a == null ? -1 : 1;
				} else if (a.compareTo(b) != 0) {
					return a.compareTo(b);
				}	
			}

			return 0;
		}
		
		@Override
		public String toString() {
			// Joins the non-blank values of six name and address fields, each followed by ", ";
			// Firma "A" and Ort "B" alone give "A, B, ".
			StringBuffer buffer = new StringBuffer();
			for (String key: new String[] {Adr_Firma
					, Adr_Name
					, Adr_Vorname
					, Adr_Ort
					, Adr_PLZ
					, Adr_Straße1}) {
				String value = map.get(key);
				if (StringUtils.isNotBlank(value)) {
					buffer.append(value);
					buffer.append(", ");
				}
			}
			return buffer.toString();
		}
	}

}
