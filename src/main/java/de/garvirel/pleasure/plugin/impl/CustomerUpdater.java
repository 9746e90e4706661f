/*
 * Merges import data into an existing customer without replacing what it already holds. process
 * reuses a person with a matching last and first name or creates one, then adds communications
 * whose content the customer lacks. It also adds an attribute per catalog item, and fills or
 * creates an address when zip and city are both given. Every new or touched object goes into one
 * Transaction held as a field, which is stored at the end of process. The customer is then always
 * added to the set manager and the cache, and getPerson runs process once on demand.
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

public class CustomerUpdater {

	private static Log log = LogFactory.getLog(CustomerUpdater.class);
	
	private CustomerModel        customer;
	private PersonModel          person;
	/**
	 * Created along with the updater and shared by process and createCommunication, which both add
	 * to it before the single store.
	 */
	private Transaction transaction = new Transaction();
	private DefaultImportModel importModel;
    private boolean connectCommunicationWithPerson = true;
	
	/**
	 * Set at the end of process; getPerson checks it to avoid a second run.
	 */
	private boolean processed = false;
	
	
	public CustomerUpdater(CustomerModel customer, DefaultImportModel importModel) {
		this.customer = customer;
		this.importModel = importModel;
	}

	public PersonModel getPerson() {
		if (!processed) process();
		return person;
	}

	public void setConnectCommunicationWithPerson(boolean b) {
		connectCommunicationWithPerson = b;
	}

	public void process() {
		// Person
		if (importModel.getLastname()!=null) {
			// A matching person is reused as is: its other fields are not updated from the import,
			// and it is not added to the transaction.
			person = findPerson(importModel.getLastname(), importModel.getFirstname());
			if (person==null) {
				// Unlike in the creator, the new person is not marked as default.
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
				if (Sex.MALE.equals(person.getSex()))
					person.setLabelTitle("Herr");
				else if (Sex.FEMALE.equals(person.getSex()))
					person.setLabelTitle("Frau");
				person.setSalutation(new GermanSalutation(person).getString());
				
				transaction.add(person);
			}
		}
		
		// communication
		createCommunication("Telefon", importModel.getTel());
		// Each call adds nothing when the value is blank or its exact text already exists on the
		// customer under any type. For example, a fax equal to an existing phone number is not
		// added.
		createCommunication("Fax", importModel.getFax());
		createCommunication("Mobil", importModel.getMobile());
		createCommunication("e-mail", importModel.getEmail());
		createCommunication("Internet", importModel.getInternet());
		
		// Unlike communications, attributes are added for every catalog item without checking
		// existing ones. Each carries the person, which is null when the import has no last name.
		for (CatalogItemModel item:importModel.getCatalogItems()) {
			AttributeModel attribute = customer.createAttribute();
			attribute.setCatalogItem(item);
			attribute.setPerson(person);
			transaction.add(attribute);
		}
		
		// Address
		if (importModel.getZip()!=null &&
			importModel.getCity()!=null) {
			// With exactly one address, only its empty city, zip and street are filled and
			// existing values are kept; country, county, persons and role flags stay untouched.
			// With two or more addresses, nothing is changed.
			if (customer.getAddresses().size()==1) {
				AddressModel address = customer.getAddresses().iterator().next();
				if (address.getCity() == null && importModel.getCity() != null)
					address.setCity(importModel.getCity());
				if (address.getZip() == null  && importModel.getZip() != null)
					address.setZip(importModel.getZip());
				if (address.getStreet() == null  && importModel.getStreet() != null)
					address.setStreet(importModel.getStreet());
				// Added to the transaction even when none of its fields changed.
				transaction.add(address);
			}
			
			// With no address yet, a full address is built as for a new customer. That means a
			// country lookup with preference fallback, the county from Geonames, the person
			// attached and every role flag set.
			if (customer.getAddresses().size()==0) {
				AddressModel address = customer.createAddress();
				address.setCity(importModel.getCity());
				address.setZip(importModel.getZip());
				address.setStreet(importModel.getStreet());

				Country country;
				if (importModel.getCountry()==null) country = ModelHelper.getPreferences().getCountry();
				else {
					country = ModelHelper.getServices().getCountryService().getByISOCode(importModel.getCountry());
					if (country==null) country = ModelHelper.getPreferences().getCountry();
				}
				address.setCountry(country);

		        List<LocationModel> locations = Geonames.locationsByPostalCode(address.getZip(), country);
				for (LocationModel location:locations) {
					if (location.getCounty()!=null) {
						address.setCounty(location.getCounty());
						break;
					}
				}

				if (person!=null) address.getPersons().add(person);
				
				address.setIsMain(true);
				address.setIsMailing(true);
				address.setIsInvoice(true);
				address.setIsDelivery(true);
				address.setIsCorrespondence(true);

				customer.getAddresses().add(address);
				transaction.add(address);
			}
		}
		
		transaction.store();
		
		processed = true;
		// Unlike the creator, this always adds the customer to the set manager.
		SetUtil.getManager().addCustomer(customer);
		ModelHelper.getCustomerCache().put(customer);

		log.info("updated customer " + customer.getID());
	}

	/**
	 * Content is compared with equals, so a difference in spacing or case, such as "0123 45"
	 * versus "012345", counts as new content.
	 */
	private void createCommunication(String type, String content) {
		if (StringUtils.isBlank(content)) return;
		for (CommunicationModel communication:customer.getCommunications()) {
			if (communication.getContent().equals(content)) {
				return; // bereits vorhanden
			}
		}
		CommunicationModel communication = customer.createCommunication();
		communication.setType(type);
		communication.setContent(content);
		communication.setIsDefault(true);
		if (connectCommunicationWithPerson)
			communication.setPerson(person);
		log.info("creating communication " + type + " " + content);
		transaction.add(communication);
	}

	/**
	 * Matches only on an exact last and first name. A null first name in the import, or a stored
	 * person without one, never matches, so process creates a new person in that case.
	 */
	private PersonModel findPerson(String lastName, String firstName) {
		for (PersonModel person:customer.getPersons()) {
			if (person.getLastName()!=null &&
				person.getLastName().equals(lastName) &&
				firstName!=null &&
				person.getFirstName()!=null &&
				person.getFirstName().equals(firstName)) {
				return person;
			}
		}
		return null;
	}
}
