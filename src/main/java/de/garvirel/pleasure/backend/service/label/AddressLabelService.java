/*
 * Chooses a label layout for an address by its country and returns the label text. The constructor
 * fills a map from uppercase two-letter ISO codes to parser instances. Each entry gets its own
 * instance, even where several countries share one layout class. createLabel looks up the code and
 * falls back to the default parser for an unknown code or a missing country. It then either calls
 * the parser directly or hands it to a plugin label modifier, which may build the label itself.
 */
package de.garvirel.pleasure.backend.service.label;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.service.label.impl.BelgiumAddressLabelParser;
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
import de.garvirel.pleasure.plugin.AddressLabelModifier;

import java.util.HashMap;

public class AddressLabelService {

	/**
	 * Used whenever the code has no entry in the map, for example "AT", which is not registered
	 * below.
	 */
	private AddressLabelParser defaultParser = new DefaultAddressLabelParser();
	/**
	 * Keys must be uppercase because createLabel uppercases the ISO code before the lookup.
	 * Putting the same key twice keeps only the later parser. Only the constructor fills this map.
	 */
	private HashMap<String, AddressLabelParser> parsers = new HashMap<String, AddressLabelParser>();

	/**
	 * A few layout classes serve many countries. The US layout also covers Canada, Australia and
	 * several Asian codes, and the Belgium layout covers many European and some other countries.
	 */
	public AddressLabelService() {
		parsers.put("DE", new GermanyAddressLabelParser()); // Germany
		parsers.put("US", new USAddressLabelParser()); // United States
		parsers.put("CA", new USAddressLabelParser()); // Canada
		parsers.put("AU", new USAddressLabelParser()); // Australia
		parsers.put("ID", new USAddressLabelParser()); // Indonesia
		parsers.put("TH", new USAddressLabelParser()); // Thailand

		
		parsers.put("GB", new GBAddressLabelParser());
		parsers.put("IN", new IndiaAddressLabelParser());
		parsers.put("IT", new ItalyAddressLabelParser());
		parsers.put("MX", new MexicoAddressLabelParser());
		parsers.put("ZA", new SouthAfricaAddressLabelParser());

		// Countries below reuse the shared GB, Belgium and US layouts, apart from the few that
		// have a class of their own.
		parsers.put("EG", new GBAddressLabelParser()); // Egypt
		parsers.put("AW", new GBAddressLabelParser()); // Aruba
		parsers.put("BE", new BelgiumAddressLabelParser()); // Belgium
		parsers.put("BO", new GBAddressLabelParser()); // Bolivia
		parsers.put("BG", new BelgiumAddressLabelParser()); // Bulgaria
		parsers.put("CL", new BelgiumAddressLabelParser()); // Chili
		parsers.put("DK", new BelgiumAddressLabelParser()); // Denmark
		parsers.put("FI", new BelgiumAddressLabelParser()); // Finland
		parsers.put("FR", new BelgiumAddressLabelParser()); // France
		parsers.put("GR", new BelgiumAddressLabelParser()); // Greece
		parsers.put("HK", new GBAddressLabelParser()); // Hong Kong
		parsers.put("IR", new BelgiumAddressLabelParser()); // Iran
		parsers.put("IL", new BelgiumAddressLabelParser()); // Israel
		parsers.put("JP", new JapanAddressLabelParser()); // Japan
		parsers.put("CO", new GBAddressLabelParser()); // Kolumbien
		parsers.put("HR", new BelgiumAddressLabelParser()); // Kroatien
		parsers.put("KW", new BelgiumAddressLabelParser()); // Kuwait
		parsers.put("LB", new USAddressLabelParser()); // Lebanon
		parsers.put("LR", new BelgiumAddressLabelParser()); // Liberia
		parsers.put("LY", new GBAddressLabelParser()); // Libyen
		parsers.put("NZ", new USAddressLabelParser()); // New Zealand
		parsers.put("NL", new BelgiumAddressLabelParser()); // Netherlands
		parsers.put("NG", new NigeriaAddressLabelParser()); // Nigeria
		parsers.put("KP", new USAddressLabelParser()); // North Korea
		parsers.put("PL", new BelgiumAddressLabelParser()); // Poland
		parsers.put("PT", new BelgiumAddressLabelParser()); // Portugal
		parsers.put("RO", new BelgiumAddressLabelParser()); // Romania
		parsers.put("RU", new RussiaAddressLabelParser()); // Russia
		parsers.put("SE", new BelgiumAddressLabelParser()); // Sweden
		parsers.put("SG", new USAddressLabelParser()); // Singapore
		parsers.put("SK", new BelgiumAddressLabelParser()); // Slovakia
		parsers.put("SI", new BelgiumAddressLabelParser()); // Slovenia
		parsers.put("ES", new BelgiumAddressLabelParser()); // Spain
		parsers.put("SY", new BelgiumAddressLabelParser()); // Syria
		parsers.put("KR", new USAddressLabelParser()); // South Korea
		parsers.put("TW", new GBAddressLabelParser()); // Taiwan
		parsers.put("TT", new GBAddressLabelParser()); // Trinidad and Tobago
		parsers.put("CZ", new BelgiumAddressLabelParser()); // Tschechische Republik
		parsers.put("TR", new BelgiumAddressLabelParser()); // Turkey

		parsers.put("HU", new HungaryAddressLabelParser()); // Ungarn

		parsers.put("VE", new VenezuelaAddressLabelParser()); // Venezuela

	}

	/**
	 * Returns null for a null address; an address without a country gets the default layout, and a
	 * country must have a non-null ISO code, or the lookup throws.
	 */
	public String createLabel(AddressModel baseAddress, PersonModel person) {
		if(baseAddress == null)
			return null;
		// A lowercase code such as "de" still finds the Germany parser because of toUpperCase. A
		// code with surrounding spaces matches no key and falls through to the default parser.
		AddressLabelParser parser = baseAddress.getCountry() == null ? null
				: parsers.get(baseAddress.getCountry().getISO().toUpperCase());
		if(parser == null)
			parser = defaultParser;
		// The modifier is looked up on every call rather than kept in a field. It receives the
		// parser already chosen, so it can call that parser or build the label another way.
		AddressLabelModifier labelModifier = Application.getPluginHandler().getContext().getLabelModifier();
		if(labelModifier == null)
			return parser.createLabel(baseAddress, person);
		else
			return labelModifier.createLabel(parser, baseAddress, person);
	}
}
