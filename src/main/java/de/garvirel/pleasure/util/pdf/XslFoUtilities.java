/*
 * Builds unattached dom4j elements that describe the logged-in user and the creation moment, a
 * calendar date split into parts, and a postal address with its label text. Each method creates a
 * fresh root element with DocumentHelper, adds child elements and returns the root for the caller
 * to attach. Address values go into CDATA sections, so characters such as & or < need no escaping.
 * Date parts come from three formatter fields shared by all calls.
 */
package de.garvirel.pleasure.util.pdf;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.service.label.AddressLabelService;
import de.garvirel.util.DateUtilities;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class XslFoUtilities {
	/**
	 * The formatters split a date into zero-padded text, e.g. the fifth day of the third month
	 * gives "05" and "03", and the year is padded to at least four digits.
	 */
	private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("dd");
	private static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("MM");
	private static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy");

	/**
	 * Erzeigt die genutzten Metadaten wie erstellt von, Datum, Zeit etc.
	 */
	public static Element createMetaElement() {
		Element meta = DocumentHelper.createElement("meta");
		
		Element user = meta.addElement("user");
		// Application.getUser() is called once per child, and each value is set as it is stored.
		user.addElement("loginname").setText(Application.getUser().getLoginName());
		user.addElement("fullname").setText(Application.getUser().getFullName());
		user.addElement("email").setText(Application.getUser().getEmail());
		
		Element created = meta.addElement("created");
		created.addElement("date").setText(DateUtilities.currentDate());
		created.addElement("time").setText(DateUtilities.currentTime());
		
		return meta;
	}
	
	/**
	 * Erzeugt ein Date-Element aus einem DateObjekt
	 */
	public static Element createDateElement(Date date) {
		// Uses "date" as the root element name.
		return createDateElement(date, "date");
	}
	
	/**
	 * Erzeugt ein Date-Element aus einem DateObjekt
	 */
	public static Element createDateElement(Date date, String name) {
		// The given name becomes the root element's name. The children always follow in year,
		// month, day order.
		Element dateElement = DocumentHelper.createElement(name);
		dateElement.addElement("year").setText(YEAR_FORMAT.format(date));
		dateElement.addElement("month").setText(MONTH_FORMAT.format(date));
		dateElement.addElement("day").setText(DAY_FORMAT.format(date));
		return dateElement;
	}

	/**
	 * Erzeugt ein Address-Element mit Labeldaten aus einem Addressobjekt
	 */
	public static Element createAddressElement(AddressModel address, PersonModel person) {
		// The label text comes from the shared AddressLabelService, and person is passed on
		// unchanged, even when null.
		AddressLabelService service = ModelHelper.getServices().getAddressLabelService();
		String label = service.createLabel(address, person);
	
		Element addressElement = DocumentHelper.createElement("address");
		addressElement.addElement("label").addCDATA(label);
		
		// The address's own company wins when it is not blank. Otherwise a non-private customer's
		// name fills the company element. A private customer with no company gets no company
		// element.
		if (StringUtils.isNotBlank(address.getCompany())) {
			addressElement.addElement("company").addCDATA(address.getCompany());
		} else if (!address.getCustomer().isPrivat()) {
			addressElement.addElement("company").addCDATA(address.getCustomer().getName());
		}
		// Person-specific elements appear only when a person is given. Position and division also
		// need their show-in-label flag and non-blank text.
		if (person != null) {
			if (person.getShowPositionInLabel() && StringUtils.isNotBlank(person.getPosition())) {
				addressElement.addElement("position").addCDATA(person.getPosition());
			}
			if (person.getShowDivisionInLabel() && StringUtils.isNotBlank(person.getDivision())) {
				addressElement.addElement("division").addCDATA(person.getDivision());
			}
			// Unlike title and name, labeltitle is added for every person without a blank check.
			addressElement.addElement("labeltitle").addCDATA(person.getDefaultLabelTitle());
			if (StringUtils.isNotBlank(person.getTitle())) {
				addressElement.addElement("title").addCDATA(person.getTitle());	
			}
			
			String name = person.getLabelName();
			if (StringUtils.isNotBlank(name)) {
				addressElement.addElement("name").addCDATA(name);
			}
			
			if (StringUtils.isNotBlank(person.getNameAppendix())) {
				addressElement.addElement("appendix").addCDATA(person.getNameAppendix());
			}
		}
		// Zip and city are checked only for null, so an empty or blank value still yields an
		// element. Citypart, street and county are skipped when blank.
		if (address.getZip() != null) {
			addressElement.addElement("zip").addCDATA(address.getZip());
		}
		if (address.getCity() != null) {
			addressElement.addElement("city").addCDATA(address.getCity());
		}
		if (StringUtils.isNotBlank(address.getCityPart())) {
			addressElement.addElement("citypart").addCDATA(address.getCityPart());
		}
		if (StringUtils.isNotBlank(address.getStreet())) {
			addressElement.addElement("street").addCDATA(address.getStreet());
		}
		if (StringUtils.isNotBlank(address.getCounty())) {
			addressElement.addElement("county").addCDATA(address.getCounty());
		}
		// A country yields two elements: its German name and its ISO code.
		if (address.getCountry() != null) {
			addressElement.addElement("country").addCDATA(address.getCountry().getGermanName());
			addressElement.addElement("countrycode").addCDATA(address.getCountry().getISO());
		}
		return addressElement;
	}

}
