/*
 * Imports free subscriptions from a spreadsheet. retrieveDocuments turns the file into XML
 * documents with ExcelToXMLConverter. processRow turns each row element into a private customer
 * with one person, one address and one subscription, and adds each of them to the inherited
 * transaction. startProcessing must succeed first: it loads the price and subscribeable that every
 * subscription gets and the country table used for addresses. If either lookup returns null, it
 * shows a caution dialog and returns false.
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

public class BetaDGWMP_WM_Importer extends AbstractXMLImporter {
	
	/**
	 * Created in startProcessing and used by processRow to turn the lkz column into the address
	 * country.
	 */
	private CountryTransTable countryTable;
	
	/**
	 * Price and subscribeable are looked up once per run from the two IDs below and then shared by
	 * every subscription that processRow creates; they stay null until startProcessing has run.
	 */
	private PriceModel price;
	private SubscribeableModel subscribeable;

	/**
	 * Fixed IDs used for the lookups in startProcessing; they are also shown in the error dialogs
	 * when a lookup fails.
	 */
	private Long priceID = new Long(344);
	private Long subscribeableID = new Long(10);


	@Override
	protected String getTitle() {
		return "DGWMP-Abos (WM) importieren ...";
	}

	@Override
	protected boolean startProcessing() {
		// A new country table is built each time processing starts.
		countryTable = new CountryTransTable();
		
		price = ModelHelper.getServices().getProductService().getPriceByID(priceID);
		subscribeable = ModelHelper.getServices().getSubscribeableService().getByID(subscribeableID);
		
		// Both lookups run before either check, so when both are missing only the price failure is
		// reported.
		if (price == null) {
			DialogFactory.showCautionDialog("Fehler", "Der vorgegebene Preis (ID: " + priceID + ") konnte nicht gefunden werden.");
			return false;
		}
		if (subscribeable == null) {
			DialogFactory.showCautionDialog("Fehler", "Der vorgegebene Abotyp (ID: " + subscribeableID + ") konnte nicht gefunden werden.");
			return false;
		}
		return true;
	}
		
		
	@Override
	protected Collection<Document> retrieveDocuments(File f) {
		ExcelToXMLConverter converter = new ExcelToXMLConverter();
		converter.process(f);
		converter.getDocuments();
		return converter.getDocuments();
	}



	@Override
	public void processRow(Element row) {
		String name1 = getTrimmedValue(row, "name1");
		String name2 = getTrimmedValue(row, "name2");
		String adr1  = getTrimmedValue(row, "adr1");
		String adr2  = getTrimmedValue(row, "adr2");
		String lkz   = getTrimmedValue(row, "lkz");
		String plz   = getTrimmedValue(row, "plz");
		String stadt = getTrimmedValue(row, "stadt");
		String anzahl= getTrimmedValue(row, "anzahl");

		// adr1 carries the person's name, so a row without it creates no customer and adds nothing
		// to the transaction.
		if (StringUtils.isBlank(adr1)) {
			return;
		}
			
		// The customer goes into the transaction first; the person, address and subscription are
		// created from it and added in that order.
		CustomerModel customer = ModelHelper.createCustomer();
		customer.setPrivat(true);
		customer.setActive(true);
        customer.setSource("DGWMP");
		transaction.add(customer);
		
		PersonModel person = customer.createPerson();
		
		StringBuffer firstname = new StringBuffer();
		StringBuffer lastname  = new StringBuffer();
		// letztes Wort aus adr1 wird Nachname, alle davor Vorname
		StringTokenizer tokenizer = new StringTokenizer(adr1);
		// countTokens counts only the tokens still left, so only the final token goes to lastname:
		// adr1 "A B C" gives first name "A B" and last name "C", and a single word becomes the
		// last name with an empty first name.
		while (tokenizer.hasMoreTokens()) {
			if (tokenizer.countTokens() > 1) {
				firstname.append(tokenizer.nextToken()).append(" ");
			}
			else {
				lastname.append(tokenizer.nextToken()).append(" ");
			}
		}
		// trim removes the space appended after each token.
		person.setFirstName(firstname.toString().trim());
		person.setLastName(lastname.toString().trim());
		// name1 and name2 become label title and title, not parts of the name.
		person.setLabelTitle(name1);
		person.setTitle(name2);
		transaction.add(person);
		
		// The customer name is derived from the person, so it has to follow the first and last
		// name assignments.
		customer.setName(person.getReverseCompositeName());
		
		
		AddressModel address = customer.createAddress();
		address.setStreet(adr2);
		address.setZip(plz);
		address.setCity(stadt);
		address.setCountry(countryTable.getCountry(lkz));
		transaction.add(address);
		
		SubscriptionModel subscription;		
		try {
			// If orders are blocked, the error is logged, the transaction is cleared and the row
			// ends without a subscription.
			subscription = customer.createSubscription();
		}
		catch (OrdersBlockedException e) {
			log.error("orders blocked", e);
			transaction.clear();
			return;
		}
		// Every imported subscription is free, has "DGWMP" as special code and order number, and
		// uses the shared price and subscribeable.
		subscription.setSpecialCode("DGWMP");
		subscription.setPerson(person);
		subscription.setFree(true);
		subscription.setSubscribeable(subscribeable);
		subscription.setOrderNumber("DGWMP");
		subscription.setPrice(price);
		
		// bei fehlender oder ungültiger Anzahl wird 1 verwendet
		Integer quantity = null;
		// Example: "3" gives 3, while "3x" throws NumberFormatException, is logged and falls back
		// to 1; a blank value also gives 1.
		if (StringUtils.isNotBlank(anzahl)) {
			try {
				quantity = new Integer(anzahl);
			}
			catch (NumberFormatException exc) {
				log.error("unable to parse " + anzahl + " into number. (using 1)");
			}
		}
		if (quantity == null) {
			quantity = new Integer(1);
		} 
		subscription.setQuantity(quantity);
		
		
		// processRow adds the subscription last and never calls store itself.
		transaction.add(subscription);

		return;
	}
	



}
