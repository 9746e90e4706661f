/*
 * Parses one semicolon-separated line into sixteen string fields that the importer reads through
 * getters. Each column position maps to one field, and columns 6 and 7 share the choice of the
 * contact person.
 */
package de.garvirel.pleasure.plugin.impl.zeitgeist;

import org.apache.commons.lang.StringUtils;

public class BuHaLineModel {

	/**
	 * Every field stays null when its column is missing or blank, and the importer tests for
	 * exactly that.
	 */
	private String kundennummer = null;
	private String anrede = null;
	private String name = null;
	private String vorname = null;
	private String firma = null;
	private String matchcode = null;
	private String zusatz = null;
	private String ansprechpartner = null;
	private String strasse = null;
	private String postleitzahl = null;
	private String ort = null;
	private String land = null;
	private String telefon1 = null;
	private String telefon2 = null;
	private String telefax = null;
	private String email = null;

	public BuHaLineModel(String line) {
		// All double quotes are removed before splitting, so quoted values lose their quotes and a
		// semicolon inside quotes still splits. splitPreserveAllTokens keeps empty columns, so
		// positions stay fixed: "1;;Beispiel" puts "1" in column 0 and "Beispiel" in column 2.
		String tmp = line.replaceAll("\"", "");
		String[] split = StringUtils.splitPreserveAllTokens(tmp, ";");
		for (int i = 0; i < split.length; i++) {
			String token = split[i];
			// Blank tokens are skipped and leave their field null; the switch ignores columns
			// beyond 15.
			if (StringUtils.isNotBlank(token)) {
				switch(i) {
				case 0:
					kundennummer = token;
					break;
				case 1:
					anrede = token;
					break;
				case 2:
					name = token;
					break;
				case 3:
					vorname = token;
					break;
				case 4:
					firma = token;
					break;
				case 5:
					matchcode = token;
					break;
				case 6:
					// Column 6 holds a contact only when it starts with "Herr" or "Frau"; anything
					// else is kept as the additional line.
					if (token.startsWith("Herr") || token.startsWith("Frau")) {
						ansprechpartner = token;
						System.out.println("ASP: " + ansprechpartner);
					} else {
						zusatz = token;
					}
					break;
				case 7:
					System.out.println(ansprechpartner);
					// Column 7 fills the contact only if column 6 did not, so column 6 wins when
					// both hold one.
					if (ansprechpartner == null) {
						ansprechpartner = token;
					} else {
						System.out.println("ASP already set");
					}
					System.out.println(ansprechpartner);
					break;
				case 8:
					strasse = token;
					break;
				case 9:
					postleitzahl = token;
					break;
				case 10:
					ort = token;
					break;
				case 11:
					land = token;
					break;
				case 12:
					telefon1 = token;
					break;
				case 13:
					telefon2 = token;
					break;
				case 14:
					telefax = token;
					break;
				case 15:
					email = token;
					break;
				}
			}
		}
	}

	public String getAnrede() {
		return anrede;
	}

	public String getAnsprechpartner() {
		return ansprechpartner;
	}

	public String getEmail() {
		return email;
	}

	public String getFirma() {
		return firma;
	}

	public String getKundennummer() {
		return kundennummer;
	}

	public String getLand() {
		return land;
	}

	public String getMatchcode() {
		return matchcode;
	}

	public String getName() {
		return name;
	}

	public String getOrt() {
		return ort;
	}

	public String getPostleitzahl() {
		return postleitzahl;
	}

	public String getStrasse() {
		return strasse;
	}

	public String getTelefax() {
		return telefax;
	}

	public String getTelefon1() {
		return telefon1;
	}

	public String getTelefon2() {
		return telefon2;
	}

	public String getVorname() {
		return vorname;
	}

	public String getZusatz() {
		return zusatz;
	}

}
