/*
 * Import pass that adds one communication entry per XML row that has both an "Art" type and a
 * "Nummer" value. The row is matched to a customer by its AdrID import reference, the source type
 * is mapped to the application's type name by getType, and the entry is saved at once as default,
 * linked to the customer's last person if there is one.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.old;

import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;

import org.dom4j.Element;

public class CommunicationImporter extends AbstractXMLImporter
{
	public String getTitle()
	{
		return "ht: Kommunikation";
	}

	protected void processRow(final Element row)
	{
		final String importRef = getTrimmedValue(row, "AdrID");
		final String type = getTrimmedValue(row, "Art");
		final String content = getTrimmedValue(row, "Nummer");
		final String note = getTrimmedValue(row, "Notiz");

		if (type != null && content != null)
		{
			final CustomerModel customer = getCustomerByImportRef(importRef);
			if (customer != null)
			{
				PersonModel person = null;
				// Leaves the last person of the list, or null when the customer has none.
				if (customer.getPersons() != null)
				{
					for (final PersonModel p : customer.getPersons())
					{
						person = p;
					}
				}
				final CommunicationModel comm = customer.createCommunication();
				comm.setType(getType(type));
				comm.setContent(content);
				comm.setDescription(note);
				comm.setIsDefault(true);
				comm.setPerson(person);
				comm.save();
			}
		}
	}

	/**
	 * Exact names are mapped first; other values starting with "Fax", such as "Fax2", become
	 * "Fax", and anything else, such as "Pager" or a lower-case "email", falls back to "Telefon".
	 */
	private String getType(final String s)
	{
		if ("eMail".equals(s))
		{
			return "e-mail";
		}
		else if ("Telefon".equals(s))
		{
			return "Telefon";
		}
		else if ("Fax".equals(s))
		{
			return "Fax";
		}
		else if ("Handy".equals(s))
		{
			return "Mobil";
		}
		else if ("ISDN".equals(s))
		{
			return "ISDN";
		}
		else if ("Internet".equals(s))
		{
			return "Internet";
		}
		else if (s.startsWith("Fax"))
		{
			return "Fax";
		}
		return "Telefon";
	}
}
