/*
 * Imports subscriptions from a spreadsheet read through ExcelToXMLConverterNew. Each row becomes a
 * customer with one default person, one address flagged for every purpose, and one free
 * subscription. startProcessing creates a customer set and the country table, then looks up the
 * fixed price and subscribeable; if either is missing it shows a dialog and returns false.
 * processRow stores the transaction after each row and collects the customer in that set.
 * finishProcessing passes the set to the set manager's add.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;

import java.io.File;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;

public class BetaSKA_WMM_Importer extends AbstractXMLImporter {
	
	private CountryTransTable countryTable;
	
	private PriceModel price;
	private SubscribeableModel subscribeable;

	private Long priceID = new Long(341);
	private Long subscribeableID = new Long(11);
	/**
	 * Collects each customer that processRow stores; created in startProcessing and added to the
	 * set manager only in finishProcessing.
	 */
	private CustomerSet importedSet;


	@Override
	protected String getTitle() {
		return "Streitkräftamt-Abos (WMM) importieren ...";
	}

	@Override
	protected boolean startProcessing() {
		// The set is created before the lookups, so it exists even when startProcessing returns
		// false.
		importedSet = SetUtil.createCustomerSet("WMM-Import");
		countryTable = new CountryTransTable();
		
		price = ModelHelper.getServices().getProductService().getPriceByID(priceID);
		subscribeable = ModelHelper.getServices().getSubscribeableService().getByID(subscribeableID);
		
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
	protected void finishProcessing() {
		SetUtil.getManager().add(importedSet);
	}
		
		
	@Override
	protected Collection<Document> retrieveDocuments(File f) {
		ExcelToXMLConverterNew converter = new ExcelToXMLConverterNew();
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
                
                // These columns supply the name parts, organisation and department directly, so
                // adr1 serves only as a fallback customer name.
                String firstname = getTrimmedValue(row, "vorname"); 
                String lastname  = getTrimmedValue(row, "nachname");
                String institution = getTrimmedValue(row, "institution");
                String abteilung = getTrimmedValue(row, "abteilung"); 
		
		// A row is skipped only when both street (adr2) and zip are null; either one is enough to
		// import it.
		if ((adr2 == null) && (plz == null)) {			
			System.out.println("skipping row " + row.asXML());
			return;
		}
		
		CustomerModel customer = ModelHelper.createCustomer();
		customer.setActive(true);
		customer.setSource("DGWMP");
		transaction.add(customer);
		
		
		PersonModel person = customer.createPerson();
		person.setFirstName(firstname);
		person.setLastName(lastname);
		person.setLabelTitle(name1);
		person.setTitle(name2);
		// The person is marked as default and is the customer's only person.
		person.setDefault(true);
		
		// A department, when present, is stored and flagged for the address label.
		if (abteilung != null) {
			person.setDivision(abteilung);
			person.setShowDivisionInLabel(true);
		}
		transaction.add(person);
		
		// With no institution, the customer is private and named after the person; otherwise it is
		// a business customer named after the institution.
		if (institution == null) {
		    customer.setPrivat(true);
		    customer.setName(person.getReverseCompositeName());
		}
		else {
		    customer.setPrivat(false);
		    customer.setName(institution);
		}
	    
		// ersatzweise adr1 als Name
		if (customer.getName() == null) {
		    customer.setName(adr1);
		}
		// Last fallback, so the customer name is not left null when adr1 is null too.
		if (customer.getName() == null) {
		    customer.setName("???");
		}
		
		
		AddressModel address = customer.createAddress();
		// The single address is marked as main, correspondence, delivery, invoice and mailing
		// address and is linked to the person.
		address.setIsMain(true);
		address.setIsCorrespondence(true);
		address.setIsDelivery(true);
		address.setIsInvoice(true);
		address.setIsMailing(true);
		address.setStreet(adr2);
		address.setZip(plz);
		address.setCity(stadt);
		address.setCountry(countryTable.getCountry(lkz));
		address.getPersons().add(person);
		transaction.add(address);
		
		SubscriptionModel subscription;		
		try {
			// When orders are blocked, the transaction is cleared and the row ends before any
			// store and before joining the imported set.
			subscription = customer.createSubscription();
		}
		catch (OrdersBlockedException e) {
			transaction.clear();
			return;
		}
		subscription.setSpecialCode("DGWMP");
		subscription.setPerson(person);
		subscription.setFree(true);
		subscription.setSubscribeable(subscribeable);
		subscription.setOrderNumber("DGWMP");
		subscription.setPrice(price);
		
		// bei fehlender oder ungültiger Anzahl wird 1 verwendet
		Integer quantity = null;
		// Example: "2" gives 2, while "two" is logged and falls back to 1, as does a blank value.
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
		transaction.add(subscription);
		
		// Each row is stored on its own, right after its subscription is added and before the
		// customer joins the set.
		transaction.store();
		
		// importedSet is assigned in startProcessing; the null check lets rows still be stored
		// when no set exists.
		if (importedSet != null) {
			importedSet.add(customer);
		}

		return;
	}
	



}
