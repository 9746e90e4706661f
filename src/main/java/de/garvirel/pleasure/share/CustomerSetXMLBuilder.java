/*
 * Builds an XML string of contact entries for the customers whose IDs a CustomerSet holds.
 * getString walks the set while a progress monitor counts up, loads each customer and adds one
 * entry per person, or a single entry for a non-private customer with no persons.
 * createPersonElement fills each entry with company name, person names, communications and a
 * correspondence address, and hands each communication to createCommunicationElement through
 * addCommunications. The finished document is pretty-printed, logged at debug level and returned.
 */
package de.garvirel.pleasure.share;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.WJResources;
import de.garvirel.util.XMLUtilities;

import java.util.Set;

import javax.swing.Icon;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CustomerSetXMLBuilder {
	/**
	 * Set whose element IDs are exported; fixed at construction and read only by getString.
	 */
	private CustomerSet set;

	public CustomerSetXMLBuilder(CustomerSet set) {
		this.set = set;
	}

	public String getString() {
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("set");
		Icon icon = WJResources.getLoader().getIcon("images/toolbar/phone_32.png");
		WJProgressMonitor progressMonitor = new WJProgressMonitor("iPhone-Importdaten vorbereiten", icon);
		// The maximum is the set size, while setStatus gets the count of IDs begun before the
		// current one, e.g. 0, 1, 2 for a three-element set.
		progressMonitor.setMaxValue(set.size());
		progressMonitor.show();
		int i = 0;
		for(Long id : set.elements()) {
			progressMonitor.setStatus(i++);
			CustomerModel customer = ModelHelper.getCustomer(id);
			// IDs whose customer cannot be loaded produce no entry and are skipped without
			// logging.
			if(customer != null) {
				// A private customer without persons is logged and skipped, while a company
				// without persons still gets one entry carrying only customer-level data, with a
				// null person.
				if(customer.getPersons().size() == 0) {
					if(customer.isPrivat()) {
						LogFactory.getLog(getClass()).error("private customer without persons");
						continue;
					}
					Element entry = root.addElement("entry");
					entry.addElement("id").setText(String.valueOf(id));
					createPersonElement(entry, customer, null);
					continue;
				}
				// Each person becomes its own entry repeating the customer ID, so a company with
				// three persons yields three entries with the same id.
				for(PersonModel person : customer.getPersons()) {
					Element entry = root.addElement("entry");
					entry.addElement("id").setText(String.valueOf(id));
					createPersonElement(entry, customer, person);
				}
			}
		}
		// The monitor is closed only after every ID has been processed, before the slower
		// pretty-printing step.
		progressMonitor.close();
		String xml = XMLUtilities.asPrettyXML(document);
		LogFactory.getLog(getClass()).debug(xml);
		return xml;
	}

	/**
	 * Fills one entry for a customer and an optional person. Communications not tied to any person
	 * are added to every entry of that customer, after the person's own ones, each group in the
	 * order Telefon, Mobil, e-mail, Internet.
	 */
	private void createPersonElement(Element entry, CustomerModel customer, PersonModel person) {
		if(!customer.isPrivat()) {
			entry.addElement("company").setText(customer.getName());
		}
		if(person != null) {
			if(person.getLastName() != null)
				entry.addElement("lastname").setText(person.getLastName());
			if(person.getFirstName() != null)
				entry.addElement("firstname").setText(person.getFirstName());
			addCommunications(entry, person.getCommunicationsByType("Telefon"));
			addCommunications(entry, person.getCommunicationsByType("Mobil"));
			addCommunications(entry, person.getCommunicationsByType("e-mail"));
			addCommunications(entry, person.getCommunicationsByType("Internet"));
		}
		addCommunications(entry, customer.getCommunicationsWithoutPersonByType("Telefon"));
		addCommunications(entry, customer.getCommunicationsWithoutPersonByType("Mobil"));
		addCommunications(entry, customer.getCommunicationsWithoutPersonByType("e-mail"));
		addCommunications(entry, customer.getCommunicationsWithoutPersonByType("Internet"));
		// The lookup receives the person as given, so for a personless company it gets null.
		AddressLookup addressLookup = new AddressLookup(customer, person);
		AddressModel address = addressLookup.getCorrespondenceAddress();
		// Without a correspondence address no address element is written at all.
		if(address != null) {
			Element addressElement = entry.addElement("address");
			if(address.getStreet() != null)
				addressElement.addElement("street").setText(address.getStreet());
			if(address.getZip() != null)
				addressElement.addElement("zip").setText(address.getZip());
			if(address.getCity() != null)
				addressElement.addElement("city").setText(address.getCity());
			// A country yields two elements, its German name and its ISO code; street, zip and
			// city are each left out when null.
			if(address.getCountry() != null) {
				addressElement.addElement("country").setText(address.getCountry().getGermanName());
				addressElement.addElement("countrycode").setText(address.getCountry().getISO());
			}
		}
	}

	private void addCommunications(Element parent, Set<CommunicationModel> models) {
		for(CommunicationModel model : models)
			parent.add(createCommunicationElement(model));
	}

	/**
	 * Maps the four known type strings to element names; for any other type no element is created
	 * and null is returned.
	 */
	private Element createCommunicationElement(CommunicationModel model) {
		Element element = null;
		String elementName = null;
		if("Telefon".equals(model.getType()))
			elementName = "telephone";
		else if("Mobil".equals(model.getType()))
			elementName = "mobile";
		else if("e-mail".equals(model.getType()))
			elementName = "email";
		else if("Internet".equals(model.getType()))
			elementName = "internet";
		if(elementName != null) {
			element = DocumentHelper.createElement(elementName);
			element.setText(model.getContent());
			// The description attribute is added only when it has non-whitespace text.
			if(StringUtils.isNotBlank(model.getDescription()))
				element.addAttribute("description", model.getDescription());
		}
		return element;
	}

}
