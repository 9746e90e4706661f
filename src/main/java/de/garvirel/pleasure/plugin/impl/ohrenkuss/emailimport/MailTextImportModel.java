/*
 * Parses a plain-text order mail made of "Label: value" lines into the customer and bank fields
 * inherited from DefaultImportModel, plus a source and two notes. The constructor splits the text
 * into lines and passes each to parseLine, which checks it against every label prefix and stores
 * the value returned by getValue. A later line with the same label overwrites the earlier value.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss.emailimport;

import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.plugin.impl.DefaultImportModel;

import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

class MailTextImportModel extends DefaultImportModel {
	
	private String source;
	private String note1;
	private String note2;
	
	public MailTextImportModel(String mailContent) {
		// StringTokenizer skips empty lines; a trailing carriage return stays in the line and is
		// removed by the trimming in getValue.
		StringTokenizer tokenizer = new StringTokenizer(mailContent, "\n", false);
		while (tokenizer.hasMoreTokens()) {
			String line = tokenizer.nextToken();
			parseLine(line);
		}
	}

	
	public String getSource() {
		return source;
	}
	
	public String getNote1() {
		return note1;
	}
	
	public String getNote2() {
		return note2;
	}
	
	private void parseLine(String line) { 
		// Labels are case-sensitive prefixes checked in independent ifs, so any line starting with
		// a label counts, e.g. "Namenszusatz: x" also sets lastname.
		if (line.startsWith("Vorname")) {
			firstname = getValue(line);
		}
		if (line.startsWith("Name")) {
			lastname = getValue(line);
		}
		if (line.startsWith("STRASSE")) {
			street = getValue(line);
		}
		if (line.startsWith("ORT")) {
			city = getValue(line);
		}
		if (line.startsWith("Land")) {
			country = getValue(line);
		}
		if (line.startsWith("PLZ")) {
			zip = getValue(line);
		}
		if (line.startsWith("EMAIL")) {
			email = getValue(line);
		}
		if (line.startsWith("KTONR")) {
			bankAccount = getValue(line);
		}
		if (line.startsWith("BLZ")) {
			bankBLZ = getValue(line);
		}
		if (line.startsWith("IBAN")) {
			bankIBAN = getValue(line);
			// Spaces are removed, e.g. "DE12 3456" becomes "DE123456".
			bankIBAN = StringUtils.replace(bankIBAN, " ", "");
		}
		if (line.startsWith("BIC")) {
			bankBIC = getValue(line);
			bankBIC = StringUtils.replace(bankBIC, " ", "");
		}
		if (line.startsWith("Kontoinhaber")) {
			bankOwner = getValue(line);
		}
		if (line.startsWith("BANK")) {
			bankName = getValue(line);
		}
		if (line.startsWith("Anrede")) {
			String salutation = getValue(line);
			// A salutation starting with neither Herr nor Frau leaves sex unchanged.
			if (salutation != null && salutation.startsWith("Herr")) {
				sex = Sex.MALE;
			}
			if (salutation != null && salutation.startsWith("Frau")) {
				sex = Sex.FEMALE;
			}
		}
		
		if (line.startsWith("BEMERKUNG")) {
			note1 = getValue(line);
		}
		
		if (line.startsWith("Kommentar")) {
			note2 = getValue(line);
		}
		
		
		if (line.startsWith("FIRMA")) {
			company = getValue(line);
		}
		
		if (line.startsWith("Zus\u00e4tzliches Adressfeld")) {
			String street2 = getValue(line);
			if (StringUtils.isNotBlank(street2)) {
				// Appended to whatever street holds at this point, so the STRASSE line must come
				// first.
				street = street + "\n" + street2;
			}
		}
		
		if (line.startsWith("Ich habe von Ohrenkuss")) {
			source = getValue(line);
		}
		
	}
	
	/**
	 * Returns the trimmed text after the first colon (or after a doubled colon), null if empty.
	 */
	private String getValue(String line) { 
		String value = StringUtils.substringAfter(line, ":");
		value = StringUtils.trimToNull(value);
		// Handles doubled colons: "IBAN:: DE12" yields ": DE12" after the first cut, then "DE12";
		// "ORT:" yields null.
		if (value != null && value.startsWith(":")) {
			value = StringUtils.substringAfter(value, ":");
		}
		value = StringUtils.trimToNull(value);
		return value;
	}
	
}
