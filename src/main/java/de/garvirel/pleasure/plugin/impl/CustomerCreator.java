/*
 * Builds and persists one new customer from a DefaultImportModel. It creates a customer record, an
 * optional default person, one address that serves every role, a communication for each non-blank
 * contact field and an attribute for each catalog item. Nothing happens until getCustomer or
 * getPerson is first called. process then collects every new object in one Transaction, stores it,
 * puts the customer in the cache and, unless disabled, adds it to the new-customers set. The
 * setters only take effect when called before the first getter.
 */
package de.garvirel.pleasure.plugin.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.backend.model.misc.impl.GermanSalutation;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.editor.view.geonames.Geonames;
import de.garvirel.pleasure.editor.view.geonames.LocationModel;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CustomerCreator {

	private static Log log = LogFactory.getLog(CustomerCreator.class);
	
	private CustomerModel        customer;
	private PersonModel          person;
	private DefaultImportModel importModel;
	
	/**
	 * When true, every communication created is linked to the person; if no person was created,
	 * that link is null.
	 */
	private boolean connectCommunicationWithPerson = true;
	
	/**
	 * Guards the lazy, one-time run of process, which either getter can trigger.
	 */
	private boolean processed = false;
	private boolean addToNewCustomersSet = true;
	
	private String              source;
	
	public CustomerCreator(DefaultImportModel importModel) {
		this.importModel = importModel;
	}

	public void setSource(String source) {
		this.source = source;
	}
	
	public void setConnectCommunicationWithPerson(boolean b) {
		connectCommunicationWithPerson = b;
	}

	public void setAddToNewCustomersSet(boolean b) {
		this.addToNewCustomersSet = b;
	}

	public CustomerModel getCustomer() {
		if (!processed) process();
		return customer;
	}

	public PersonModel getPerson() {
		if (!processed) process();
		return person;
	}

	private void process() {
		Transaction transaction = new Transaction();
		customer = ModelHelper.createCustomer();
		if (source!=null) customer.setSource(source);
		transaction.add(customer);
		
		// Person
		if (!StringUtils.isBlank(importModel.getCompany()) &&
			importModel.getCompany().length() >= 2) {
			// A company name of at least 2 characters makes a business customer named after it.
			// For example, "AB" qualifies, while "A" or a blank company leaves the customer
			// private.
			customer.setPrivat(false);
			customer.setName(importModel.getCompany());
			log.info("creating customer " + importModel.getCompany());
		} else customer.setPrivat(true);
		// A person is made only when the last name is non-null, even if it is blank. The first
		// name may be null.
		if (importModel.getLastname()!=null) {
			person = customer.createPerson();
			person.setFirstName(importModel.getFirstname());
			person.setLastName(importModel.getLastname());
			person.setSex(importModel.getSex());
			person.setTitle(importModel.getTitle());
			if (importModel.getDivision()!=null) {
				person.setDivision(importModel.getDivision());
				person.setShowDivisionInLabel(true);
			}
			if (importModel.getPosition()!=null) {
				person.setPosition(importModel.getPosition());
				person.setShowPositionInLabel(true);
			}
			// The label title follows the sex; UNKNOWN leaves it unset.
			if (Sex.MALE.equals(person.getSex()))
				person.setLabelTitle("Herr");
			else if (Sex.FEMALE.equals(person.getSex()))
				person.setLabelTitle("Frau");
			// The salutation is computed from the person only after name, sex, title and label
			// title have been filled in.
			person.setSalutation(new GermanSalutation(person).getString());
			// Marks this single person as the customer's default.
			person.setDefault(true);
			transaction.add(person);
		}
		// The customer locale always comes from the application preferences, never from the
		// import.
		customer.setLocale(ModelHelper.getPreferences().getDefaultLocale());
		// A private customer is named after the person; when the company is missing or shorter
		// than 2 characters and the import has no last name, there is no person and the customer
		// keeps the company text (or an empty name, as the name column must not be null).
		if (customer.isPrivat()) {
			customer.setName(person!=null ? person.getReverseCompositeName() : StringUtils.defaultString(importModel.getCompany()));
			log.info("creating private customer " + customer.getName());
		}
		
		// Address
		AddressModel address = customer.createAddress();
		address.setCity(importModel.getCity());
		address.setZip(importModel.getZip());
		address.setStreet(importModel.getStreet());
		
		Country country;
		// The country falls back to the preference country when the import gives none or its ISO
		// code is not found. An unknown code therefore behaves like a missing one.
		if (importModel.getCountry()==null) country = ModelHelper.getPreferences().getCountry();
		else {
			country = ModelHelper.getServices().getCountryService().getByISOCode(importModel.getCountry());
			if (country==null) country = ModelHelper.getPreferences().getCountry();
		}
		address.setCountry(country);

		// The county comes from the first location for this postal code and country that has one;
		// if none has a county, it stays unset.
		List<LocationModel> locations = Geonames.locationsByPostalCode(address.getZip(), country);
		for (LocationModel location:locations) {
			if (location.getCounty()!=null) {
				address.setCounty(location.getCounty());
				break;
			}
		}

		if (person!=null) address.getPersons().add(person);
		
		// As the only address, it is flagged for every role: main, mailing, invoice, delivery and
		// correspondence.
		address.setIsMain(true);
		address.setIsMailing(true);
		address.setIsInvoice(true);
		address.setIsDelivery(true);
		address.setIsCorrespondence(true);
		
		customer.getAddresses().add(address);
		transaction.add(address);
		
		// communication
		if (StringUtils.isNotBlank(importModel.getTel())) {
			CommunicationModel communication = createCommunication("Telefon", importModel.getTel());
			transaction.add(communication);
		}
		
		if (StringUtils.isNotBlank(importModel.getFax())) {
			CommunicationModel communication = createCommunication("Fax", importModel.getFax());
			transaction.add(communication);
		}

		if (StringUtils.isNotBlank(importModel.getEmail())) {
			CommunicationModel communication = createCommunication("e-mail", importModel.getEmail());
			transaction.add(communication);
		}

		if (StringUtils.isNotBlank(importModel.getMobile())) {
			CommunicationModel communication = createCommunication("Mobil", importModel.getMobile());
			transaction.add(communication);
		}

		if (StringUtils.isNotBlank(importModel.getInternet())) {
			CommunicationModel communication = createCommunication("Internet", importModel.getInternet());
			transaction.add(communication);
		}

		// Every catalog item from the import becomes an attribute bound to the person, which is
		// null when no person was created.
		for (CatalogItemModel item:importModel.getCatalogItems()) {
			AttributeModel attribute = customer.createAttribute();
			attribute.setCatalogItem(item);
			attribute.setPerson(person);
			transaction.add(attribute);
		}

		
		// store
		transaction.store();
		
		// This flag is set only after store returns. If store throws, it stays false, and a later
		// getter would run process again and build another customer.
		processed = true;
		
		// The new-customers set and the customer cache receive the customer only after it has been
		// stored.
		if (addToNewCustomersSet) 
			SetUtil.getManager().addCustomer(customer);
		ModelHelper.getCustomerCache().put(customer);
		
		log.info("created customer " + customer.getID());
	}

	/**
	 * Creates a default communication of the given type on the customer and returns it for the
	 * caller to add to the transaction; blank content yields null. The person link depends on
	 * connectCommunicationWithPerson and on the person step of process having run first.
	 */
	private CommunicationModel createCommunication(String type, String content) {
		if (StringUtils.isBlank(content)) return null;
		CommunicationModel communication = customer.createCommunication();
		communication.setType(type);
		communication.setContent(content);
		communication.setIsDefault(true);
		if (connectCommunicationWithPerson)
			communication.setPerson(person);
		log.info("creating communication " + type + " " + content);
		return communication;
	}
}
