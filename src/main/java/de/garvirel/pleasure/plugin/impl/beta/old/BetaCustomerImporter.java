/*
 * Turns each imported XML row into an inactive customer plus its phone, fax, e-mail and web
 * entries, a note for the last-change date, and one or two addresses, adding every model to the
 * inherited transaction. Rows are handled one at a time by processRow, and the importedCustomerIDs
 * list carries state across calls so that only the first row for a customer number is imported.
 * The country of each address is resolved from the row's LKZ value through CountryTransTable.
 */
package de.garvirel.pleasure.plugin.impl.beta.old;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;
import de.garvirel.pleasure.plugin.impl.beta.CountryTransTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.dom4j.Element;

public class BetaCustomerImporter extends AbstractXMLImporter {

	/**
	 * Resolves the row's LKZ value to a Country for every address built from that row.
	 */
	protected CountryTransTable countryTransTable = new CountryTransTable();
	/**
	 * Parses DATUM_LAE values such as "03.11.2004". SimpleDateFormat is lenient by default, so
	 * "32.01.2004" is accepted as 01.02.2004.
	 */
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * Customer numbers already seen by this importer instance; contains() scans the whole Vector,
	 * so the cost per row grows with the number of rows imported.
	 */
	protected Vector<String> importedCustomerIDs = new Vector<String>();
	
	@Override
	protected String getTitle() {
		return "beta-verlag: Kunden";
	}

	@Override
	public void processRow(Element row) {
		String oldCustomerNo = getTrimmedValue(row, "KU_NR");

		String name1 = getTrimmedValue(row, "NAME_1");
		String name2 = getTrimmedValue(row, "NAME_2");
		String name3 = getTrimmedValue(row, "NAME_3");
		String street = getTrimmedValue(row, "STRASSE");
		String postfach = getTrimmedValue(row, "POSTFACH");
		String lkz = getTrimmedValue(row, "LKZ");
		String plz = getTrimmedValue(row, "PLZ");
		String ort = getTrimmedValue(row, "ORT");
		String tel = getTrimmedValue(row, "TELEFON");
		String fax = getTrimmedValue(row, "TELEFAX");
		String debitor = getTrimmedValue(row, "DEBITOR");
		String date_lastmod = getTrimmedValue(row, "DATUM_LAE");
		String ustID = getTrimmedValue(row, "ID_NUMMER");
		String email = getTrimmedValue(row, "email");
		String www = getTrimmedValue(row, "www");

		// skip duplicates
		if (importedCustomerIDs.contains(oldCustomerNo)) {
			return;
		} else {
			importedCustomerIDs.add(oldCustomerNo);
		}
		
		CustomerModel customer = ModelHelper.createCustomer();
		customer.setActive(false);
		
		// Non-blank name parts are joined with single spaces, so "Müller", "" and "GmbH" become
		// "Müller GmbH".
		StringBuffer nameBuffer = new StringBuffer();
		if(StringUtils.isNotBlank(name1)) {
			nameBuffer.append(name1);
		}
		if(StringUtils.isNotBlank(name2)) {
			nameBuffer.append(" ");
			nameBuffer.append(name2);
		}
		if(StringUtils.isNotBlank(name3)) {
			nameBuffer.append(" ");
			nameBuffer.append(name3);
		}		
		customer.setName(nameBuffer.toString());
		customer.setImportReference(oldCustomerNo);
		// "0" is treated as "no debtor number", and a non-numeric value is swallowed by the catch,
		// leaving the debtor number unset.
		if(StringUtils.isNotBlank(debitor) && !"0".equals(debitor)) {
			try {
				Integer debitNo = new Integer(debitor);
				customer.setDebiNo(debitNo);
			} catch (NumberFormatException e) {
			}
		}
		if(StringUtils.isNotBlank(ustID)) {
			customer.setTaxID(ustID);
		}				
		// The customer is added to the transaction before the communications, note and addresses
		// created from it.
		transaction.add(customer);

		CommunicationModel comm;
		if(StringUtils.isNotBlank(tel)) {
			comm = customer.createCommunication();
			comm.setType("Telefon");
			comm.setContent(tel);
			comm.setIsDefault(true);
			transaction.add(comm);			
		}
		if(StringUtils.isNotBlank(fax)) {
			comm = customer.createCommunication();
			comm.setType("Fax");
			comm.setContent(fax);
			comm.setIsDefault(true);
			transaction.add(comm);			
		}
		if(StringUtils.isNotBlank(email)) {
			comm = customer.createCommunication();
			comm.setType("e-mail");
			comm.setContent(email);
			comm.setIsDefault(true);
			transaction.add(comm);
		}
		if(StringUtils.isNotBlank(www)) {
			if(!www.startsWith("http")) {
				www = "http://"+www;
			}
			comm = customer.createCommunication();
			comm.setType("Internet");
			comm.setContent(www);
			comm.setIsDefault(true);
			transaction.add(comm);
		}
		
		// The note exists only to record the date; an unparsable date creates no note.
		if(StringUtils.isNotBlank(date_lastmod)) {
			try {
				Date d = dateFormat.parse(date_lastmod);
				NoteModel note = customer.createNote();
				note.setSubject("letzte bedasi Änderung");
				note.setDate(d);
				transaction.add(note);
			}
			catch (ParseException e) {
			}			
		}
		
		// Addresses are built only when ORT is present; without a city, the street and postfach
		// values are ignored as well.
		if(StringUtils.isNotBlank(ort)) {
			Country cnty = countryTransTable.getCountry(lkz);			
			AddressModel streetAddr = null;
			AddressModel postfachAddr = null;
			
			if(StringUtils.isNotBlank(street)) {
				streetAddr = customer.createAddress();
				// capitalizeFully lowercases before capitalizing, so "BERLIN" becomes "Berlin";
				// the postfach address uses capitalize, which only raises first letters and leaves
				// "POSTFACH" unchanged.
				streetAddr.setCity(WordUtils.capitalizeFully(ort));
				streetAddr.setZip(plz);
				streetAddr.setCountry(cnty);
				streetAddr.setStreet(WordUtils.capitalizeFully(street));
			}
			if(StringUtils.isNotBlank(postfach)) {
				postfachAddr = customer.createAddress();
				postfachAddr.setCity(WordUtils.capitalize(ort));
				postfachAddr.setZip(plz);
				postfachAddr.setCountry(cnty);
				postfachAddr.setStreet(WordUtils.capitalize(postfach));				
			}
			
			// calculate possible address combinations
			if(streetAddr != null && postfachAddr == null) {										
				streetAddr.setIsMain(true);
				streetAddr.setIsInvoice(true);
				streetAddr.setIsDelivery(true);
				streetAddr.setIsCorrespondence(true);
				streetAddr.setIsMailing(true);				
				transaction.add(streetAddr);
			} else 
			if(streetAddr == null && postfachAddr != null) {										
				postfachAddr.setIsMain(true);
				postfachAddr.setIsInvoice(true);
				postfachAddr.setIsDelivery(true);
				postfachAddr.setIsCorrespondence(true);
				postfachAddr.setIsMailing(true);
				transaction.add(postfachAddr);
			} else
			if(streetAddr != null && postfachAddr != null) {										
				streetAddr.setIsMain(true);
				streetAddr.setIsDelivery(true);
				streetAddr.setIsInvoice(true);
				postfachAddr.setIsCorrespondence(true);
				postfachAddr.setIsMailing(true);
				transaction.add(streetAddr);
				transaction.add(postfachAddr);
			} else 
			if(streetAddr == null && postfachAddr == null) {
				AddressModel addr = customer.createAddress();
				addr.setCity(WordUtils.capitalizeFully(ort));
				addr.setZip(plz);
				addr.setCountry(cnty);
				addr.setIsMain(true);
				addr.setIsInvoice(true);
				addr.setIsDelivery(true);
				addr.setIsCorrespondence(true);
				addr.setIsMailing(true);
				transaction.add(addr);
			}			
		}
	}
	

}
