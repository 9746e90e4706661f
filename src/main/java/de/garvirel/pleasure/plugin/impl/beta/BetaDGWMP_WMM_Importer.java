/*
 * Imports rows of an Excel file, converted into XML documents, as new private customers. Each
 * customer gets a person, an address and a free subscription with a fixed subscribeable and price.
 * startProcessing resolves the price and subscribeable by ID and stops with a dialog if either is
 * missing. processRow builds one row's models and adds them to the inherited transaction. Rows
 * with a blank adr1 are skipped. If orders are blocked, the subscription cannot be created and the
 * transaction is cleared.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;
import de.garvirel.util.misc.ExcelToXMLConverter;

import java.io.File;
import java.util.Collection;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;

public class BetaDGWMP_WMM_Importer extends AbstractXMLImporter {
	
	/**
	 * Translates a row's lkz value into a country. It is rebuilt on each startProcessing.
	 */
	private CountryTransTable countryTable ;
	
	private PriceModel price ;
	private SubscribeableModel subscribeable ;
	
	/**
	 * Fixed IDs resolved in startProcessing. processRow uses the price and subscribeable that
	 * startProcessing loaded.
	 */
	private Long priceID = 341L ;
	private Long subscribeableID = 11L ;
	
	protected String getTitle() {
		return "DGWMP-Abos (WMM) importieren ...";
	}
	
	protected boolean startProcessing() {
		this.countryTable = new CountryTransTable();
		price = ModelHelper.getServices().getProductService().getPriceByID(priceID);
		subscribeable = ModelHelper.getServices().getSubscribeableService().getByID(subscribeableID);
		if (price == null) {
			DialogFactory.showCautionDialog("Fehler", "Der vorgegebene Preis (ID: " + priceID + ") konnte nicht gefunden werden.");
			return false ;
		}
		if (subscribeable == null) {
			DialogFactory.showCautionDialog("Fehler", "Der vorgegebene Abotyp (ID: " + subscribeableID + ") konnte nicht gefunden werden.");
			return false ;
		}
		return true ;
	}
	
	protected Collection<Document> retrieveDocuments(File f) {
		ExcelToXMLConverter converter = new ExcelToXMLConverter();
		converter.process(f);
		converter.getDocuments();
		return converter.getDocuments();
	}
	
	public void processRow(Element row) {
		String name1 = getTrimmedValue(row, "name1");
		String name2 = getTrimmedValue(row, "name2");
		String adr1 = getTrimmedValue(row, "adr1");
		String adr2 = getTrimmedValue(row, "adr2");
		String lkz = getTrimmedValue(row, "lkz");
		String plz = getTrimmedValue(row, "plz");
		String stadt = getTrimmedValue(row, "stadt");
		String anzahl = getTrimmedValue(row, "anzahl");
		// adr1 carries the person's name, which is split below, so a row without it creates no
		// customer.
		if (StringUtils.isBlank(adr1)) {
			return ;
		}
		CustomerModel customer = ModelHelper.createCustomer();
		customer.setPrivat(true);
		customer.setActive(true);
		customer.setSource("DGWMP");
		transaction.add(customer);
		System.out.println("DGWMP import " + name1);
		PersonModel person = customer.createPerson();
		StringBuffer firstname = new StringBuffer();
		StringBuffer lastname = new StringBuffer();
		// Every token except the last goes to the first name, and the last goes to the last name.
		// For example, "A B C" gives first name "A B" and last name "C". A single token becomes
		// only the last name.
		StringTokenizer tokenizer = new StringTokenizer(adr1);
		while (tokenizer.hasMoreTokens()) {
			if (tokenizer.countTokens() > 1) {
				firstname.append(tokenizer.nextToken());
				firstname.append(" ");
			} else {
				lastname.append(tokenizer.nextToken());
				lastname.append(" ");
			}
		}
		person.setFirstName(firstname.toString().trim());
		person.setLastName(lastname.toString().trim());
		person.setLabelTitle(name1);
		person.setTitle(name2);
		transaction.add(person);
		// Must come after the names are set, because the customer's name is derived from the
		// person.
		customer.setName(person.getReverseCompositeName());
		AddressModel address = customer.createAddress();
		address.setStreet(adr2);
		address.setZip(plz);
		address.setCity(stadt);
		address.setCountry(countryTable.getCountry(lkz));
		transaction.add(address);
		SubscriptionModel subscription ;
		try {
			subscription = customer.createSubscription();
		} catch (OrdersBlockedException e) {
			// Drops everything added to the transaction so far, including this row's customer,
			// person and address.
			transaction.clear();
			return ;
		}
		subscription.setSpecialCode("DGWMP");
		subscription.setPerson(person);
		subscription.setFree(true);
		subscription.setSubscribeable(subscribeable);
		subscription.setOrderNumber("DGWMP");
		subscription.setPrice(price);
		Integer quantity = null ;
		// "3" gives 3. Blank text falls back to 1, and so does non-numeric text, which also logs
		// an error. A negative value such as "-2" parses and is kept.
		if (StringUtils.isNotBlank(anzahl)) {
			try {
				quantity = new Integer(anzahl);
			} catch (NumberFormatException exc) {
				log.error("unable to parse " + anzahl + " into number. (using 1)");
			}
		}
		if (quantity == null) {
			quantity = 1 ;
		}
		subscription.setQuantity(quantity);
		transaction.add(subscription);
	}
}
