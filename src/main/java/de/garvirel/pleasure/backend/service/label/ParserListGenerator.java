/*
 * Prints one sample label per listed parser class to standard output, using a single fixed address
 * and person so the layouts can be compared side by side. The constructor builds the sample data
 * once, and generate walks the parser list in order. Each heading shows the parser's simple class
 * name and the label's hash code, which gives a short fingerprint for comparing output between
 * runs.
 */
package de.garvirel.pleasure.backend.service.label;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.impl.AddressModelImpl;
import de.garvirel.pleasure.backend.model.customer.impl.CustomerModelImpl;
import de.garvirel.pleasure.backend.model.customer.impl.PersonModelImpl;
import de.garvirel.pleasure.backend.model.misc.Continent;
import de.garvirel.pleasure.backend.model.misc.impl.CountryImpl;
import de.garvirel.pleasure.backend.service.label.impl.DefaultAddressLabelParser;
import de.garvirel.pleasure.backend.service.label.impl.GBAddressLabelParser;
import de.garvirel.pleasure.backend.service.label.impl.GermanyAddressLabelParser;
import de.garvirel.pleasure.backend.service.label.impl.HungaryAddressLabelParser;
import de.garvirel.pleasure.backend.service.label.impl.IndiaAddressLabelParser;
import de.garvirel.pleasure.backend.service.label.impl.ItalyAddressLabelParser;
import de.garvirel.pleasure.backend.service.label.impl.JapanAddressLabelParser;
import de.garvirel.pleasure.backend.service.label.impl.MexicoAddressLabelParser;
import de.garvirel.pleasure.backend.service.label.impl.NigeriaAddressLabelParser;
import de.garvirel.pleasure.backend.service.label.impl.RussiaAddressLabelParser;
import de.garvirel.pleasure.backend.service.label.impl.SouthAfricaAddressLabelParser;
import de.garvirel.pleasure.backend.service.label.impl.USAddressLabelParser;
import de.garvirel.pleasure.backend.service.label.impl.VenezuelaAddressLabelParser;

public class ParserListGenerator {

	AddressModel address = new AddressModelImpl();
	PersonModel person;

	public ParserListGenerator() {
		// A customer must be present because parseCompanyAndPerson calls isPrivat on it. A null
		// customer would stop the first example with a NullPointerException.
		address.setCustomer(new CustomerModelImpl());
		address.setCompany("Company");
		address.setStreet("Street Number 123");
		address.setCity("City");
		address.setCityPart("CityPart");
		address.setZip("14228");
		// The country matters only for the COUNTRY element, which is printed only when it does not
		// equal the preferences country. Every field, including county and district, is filled, so
		// each layout shows all the elements it uses.
		address.setCountry(new CountryImpl("CO", "Land", "Country", new Continent("Europa")));
		address.setCounty("County");
		address.setDistrict("District");

		// Passed to every parser, so the name block comes from this person rather than from the
		// customer's default person.
		person = new PersonModelImpl();
		person.setFirstName("Firstname");
		person.setLastName("Lastname");
		person.setTitle("Title");

	}

	public void generate() {
		soutExample(new DefaultAddressLabelParser());
		soutExample(new GermanyAddressLabelParser());
		soutExample(new GBAddressLabelParser());
		soutExample(new HungaryAddressLabelParser());
		soutExample(new IndiaAddressLabelParser());
		soutExample(new ItalyAddressLabelParser());
		soutExample(new JapanAddressLabelParser());
		soutExample(new MexicoAddressLabelParser());
		soutExample(new NigeriaAddressLabelParser());
		soutExample(new RussiaAddressLabelParser());
		soutExample(new SouthAfricaAddressLabelParser());
		soutExample(new USAddressLabelParser());
		soutExample(new VenezuelaAddressLabelParser());

	}

	private void soutExample(AddressLabelParser parser) {
		String labelData = parser.createLabel(address, person);
		// The inherited createLabel builds its result in a StringBuffer and so always returns a
		// string, which gives hashCode something to work on.
		System.out.println("--- " + parser.getClass().getSimpleName() + " --- (" + labelData.hashCode() + ") -----------------------------");
		System.out.println(labelData);
	}

}
