/*
 * Import pass that adds a main address for customers whose row has no zip but has a street or a
 * city. Each XML row is matched to a customer by its Adr_ID import reference, and rows without a
 * matching customer are skipped. The new address is flagged for every use, takes its country from
 * CountryMap, gets the customer's last person and is added to the inherited transaction.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.old;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class AddressSpecialImporter extends AbstractXMLImporter
{
	private CountryMap	_countryMap	= new CountryMap();

	public String getTitle()
	{
		return "ht: Adress Nachimport";
	}

	protected void processRow(final Element row)
	{
		final String id = getTrimmedValue(row, "Adr_ID");
		final String street = getTrimmedValue(row, "Adr_Straße1");
		final String country = getTrimmedValue(row, "Adr_Land");
		final String zip = getTrimmedValue(row, "Adr_PLZ");
		final String city = getTrimmedValue(row, "Adr_Ort");
		final String cityZusatz = getTrimmedValue(row, "Adr_OrtZusatz");

		// Rows that carry a zip are left alone, as are rows with neither street nor city.
		if (StringUtils.isBlank(zip)
				&& (StringUtils.isNotBlank(street) || StringUtils.isNotBlank(city)))
		{
			final CustomerModel customer = getCustomerByImportRef(id);
			if (customer == null)
			{
				return;
			}
			PersonModel person = null;
			// Leaves the last person in the customer's list; with no persons it stays null and
			// no person is added to the address.
			for (final PersonModel p : customer.getPersons())
			{
				person = p;
			}
			final AddressModel address = customer.createAddress();
			if (StringUtils.isNotBlank(cityZusatz))
			{
				// An "OT" prefix marks a city part: for "OT Nordstadt" the two letters are cut,
				// the leading space is dropped because it is not a letter or digit, and trimming
				// leaves "Nordstadt"; any other suffix goes into the county.
				if (cityZusatz.startsWith("OT"))
				{
					String ot = cityZusatz.substring(2);
					if (ot.length() > 0 && !Character.isLetterOrDigit(ot.charAt(0)))
					{
						ot = ot.substring(1);
					}
					ot = ot.trim();
					address.setCityPart(ot);
				}
				else
				{
					address.setCounty(cityZusatz);
				}
			}
			address.setCity(city);
			address.setStreet(street);
			address.setZip(zip);
			address.setIsMain(true);
			address.setIsCorrespondence(true);
			address.setIsInvoice(true);
			address.setIsDelivery(true);
			address.setIsMailing(true);
			address.setCountry(_countryMap.getCountry(country));
			if (person != null)
			{
				address.getPersons().add(person);
			}
			transaction.add(address);
		}
	}
}
