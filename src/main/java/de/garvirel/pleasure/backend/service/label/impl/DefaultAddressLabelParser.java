/*
 * Turns an address into label text by walking a layout array of int codes and feeding each step to
 * a LineManager. Codes 1 to 8 each add one address field. The higher codes set a separator, letter
 * case, prefix or suffix for the following field, or end the current line. createLabel adds the
 * address note after the layout text. Subclasses change only the layout, by overriding the
 * two-argument createAddressLabel. The person element is a single multi-line block built by
 * parseCompanyAndPerson and parsePerson.
 */
package de.garvirel.pleasure.backend.service.label.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.pleasure.backend.service.label.AddressLabelParser;

import org.apache.commons.lang.StringUtils;

public class DefaultAddressLabelParser implements AddressLabelParser {

	public static final int PERSON = 1; // company and person
	public static final int STREET = 2;
	public static final int CITY = 3;
	public static final int CITYPART = 4;
	public static final int COUNTRY = 5; // only for foreign addresses
	public static final int COUNTY = 6;
	public static final int DISTRICT = 7;
	public static final int ZIP = 8;

	/**
	 * A separator is used by the next non-blank field. It stays pending across blank fields and is
	 * dropped at a line break.
	 */
	public static final int BAR = 100; // " - "
	public static final int COMMA = 101; // ", "
	public static final int NO_SEPARATOR = 102; // clears a pending separator

	/**
	 * UPPERCASE covers only the next field added, even when that field is blank, so it must sit
	 * directly before the field it is meant for.
	 */
	public static final int UPPERCASE = 200;
	public static final int LOWERCASE = 210;

	public static final int RF_POSELKA = 300; // prefix "p. "
	public static final int RF_RAJON = 301; // suffix " rajon"
	public static final int RF_OBLAST = 302; // suffix " oblast"

	public static final int BREAK = 400; // new line

	/**
	 * Read when the parser is constructed, so creating any parser needs the preferences to be
	 * available.
	 */
	protected PreferencesModel preferences = ModelHelper.getPreferences();

	/**
	 * Codes that match no case are ignored. The manager's toString flushes the last line, so the
	 * result is empty or has each non-blank line ending in a newline.
	 */
	protected String createAddressLabel(AddressModel address, PersonModel person, Integer[] layout) {
		LineManager mgr = new LineManager();
		int type = 0;
		for (Integer t:layout) {
			type = t;
			if(BREAK == type) {
				mgr.nextLine();
				continue;
			}
			switch (type) {
				case PERSON: mgr.add(parseCompanyAndPerson(address, person)); break;
				case STREET: mgr.add(address.getStreet()); break;
				case CITY: mgr.add(address.getCity()); break;
				case CITYPART: mgr.add(address.getCityPart()); break;
				case ZIP: mgr.add(address.getZip()); break;
				case COUNTY: mgr.add(address.getCounty()); break;
				case DISTRICT: mgr.add(address.getDistrict()); break;
				case COUNTRY:
					// Prints nothing for a null country or one equal to the preferences country,
					// so domestic labels carry no country line. Otherwise the English or German
					// name is used, as the preferences choose.
					if (address.getCountry() != null
							&& !ModelHelper.getPreferences().getCountry().equals(address.getCountry())) {
						if (ModelHelper.getPreferences().useEnglishCountryNames()) {
							mgr.add(address.getCountry().getEnglishName());
						} else {
							mgr.add(address.getCountry().getGermanName());
						}
					}
					break;
				case BAR: mgr.setSeparator(" - "); break;
				case COMMA: mgr.setSeparator(", "); break;
				case NO_SEPARATOR: mgr.setSeparator(null); break;
				case UPPERCASE: mgr.setUpperCase(true); break;
				case LOWERCASE: mgr.setLowerCase(true); break;
				case BREAK: mgr.nextLine(); break;
				case RF_POSELKA: mgr.setPrefix("p. "); break;
				case RF_RAJON: mgr.setSuffix(" rajon"); break;
				case RF_OBLAST: mgr.setSuffix(" oblast"); break;
				default: // no action
			}
		}
		return mgr.toString();
	}
	
	@Override
	public String createLabel(AddressModel address, PersonModel person) {
		StringBuffer label = new StringBuffer();
		label.append(createAddressLabel(address, person));
		// A non-empty address text already ends with a newline, so the note follows after an empty
		// line.
		String note = address.getNote();
		if (note != null) {
			label.append("\n");
			label.append(note.trim());
		}
		return label.toString();
	}

	protected String createAddressLabel(AddressModel address, PersonModel person) {
		return createAddressLabel(address, person, new Integer[] {//
				PERSON, BREAK, //
				CITYPART, BREAK, //
				STREET, BREAK, //
				ZIP, CITY, BREAK, //
				UPPERCASE, COUNTRY, });
	}

	/**
	 * The address must have a customer. The company comes first when it is not blank. For a
	 * private customer, the given person follows, else the customer's default person, else the
	 * customer name. For other customers, the customer name is used only when there is no company
	 * and the address is not private, followed by the given person if any. The trim removes the
	 * trailing newline, so the block joins the label as one field.
	 */
	protected String parseCompanyAndPerson(AddressModel address, PersonModel person) {
		CustomerModel customer = address.getCustomer();
		StringBuffer buf = new StringBuffer();
		if (StringUtils.isNotBlank(address.getCompany())) {
			buf.append(address.getCompany().trim());
			buf.append("\n");
		}
		if (customer.isPrivat()) {
			if (person == null)
				person = customer.getDefaultPerson();
			if (person != null) // Wenn Kunde mit Person, dann nur diese anzeigen.
				buf.append(parsePerson(person));
			else {
				buf.append(customer.getName().trim());
				buf.append("\n");
			}
		}
		else {
			if (StringUtils.isBlank(address.getCompany())// keine Firmierung
					&& !address.getIsPrivate()) {// und keine private Adresse
				buf.append(customer.getName().trim());
				buf.append("\n");
			}
			if (person != null) {
				buf.append(parsePerson(person));
			}

		}
		String resultName = buf.toString();
		resultName = resultName.trim();
		return resultName;
	}

	/**
	 * Prints the division when enabled, then the default label title, the title and the label name
	 * on one line. For example, "Mr", "Dr." and "Name" give "Mr Dr. Name". The appendix and the
	 * enabled position follow. With a blank label name, the titles run into the appendix line.
	 */
	protected String parsePerson(PersonModel person) {
		StringBuffer buf = new StringBuffer();
		if (person.getShowDivisionInLabel() && StringUtils.isNotBlank(person.getDivision())) {
			buf.append(person.getDivision());
			buf.append("\n");
		}
		if (StringUtils.isNotBlank(person.getDefaultLabelTitle())) {
			buf.append(person.getDefaultLabelTitle());
			buf.append(" ");
		}
		if (StringUtils.isNotBlank(person.getTitle())) {
			buf.append(person.getTitle());
			buf.append(" ");
		}
		if (StringUtils.isNotBlank(person.getLabelName())) {
			buf.append(person.getLabelName());
			buf.append("\n");
		}
		// Dieser Zusatz kommt nach dem Namen, es können mehrere Zeilen sein
		if (StringUtils.isNotBlank(person.getNameAppendix())) {
			buf.append(person.getNameAppendix());
			buf.append("\n");
		}
		if (person.getShowPositionInLabel() && StringUtils.isNotBlank(person.getPosition())) {
			buf.append(person.getPosition());
			buf.append("\n");
		}
		return buf.toString();
	}

}
