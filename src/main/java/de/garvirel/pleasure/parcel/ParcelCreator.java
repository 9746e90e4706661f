/*
 * Builds a new DPD parcel from a procedure and runs as a Runnable. It copies the customer,
 * procedure and reference data, sets status "Neu" and the current date as shipping date, then
 * picks the recipient address, contact name, phone and e-mail. After saving the parcel it opens
 * the parcel window and queues a reload so the new entry appears.
 */
package de.garvirel.pleasure.parcel;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.ParcelModel;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class ParcelCreator implements Runnable
{
	private ProcedureModel procedure;

	public ParcelCreator(ProcedureModel procedure)
	{
		this.procedure = procedure;
	}

	public void run()
	{
		ParcelModel parcel = ModelHelper.getServices().getParcelService().create();
		CustomerModel customer = procedure.getCustomer();

		parcel.setService("DPD");
		parcel.setCustomerID(customer.getID());
		parcel.setProcedureID(procedure.getID());
		parcel.setProcedureSerialNo(procedure.getSerialNumber());
		parcel.setStatus("Neu");
		parcel.setShippingDate(new Date());
		parcel.setReference(procedure.getCustomerReference());

		AddressModel address = null;
		PersonModel person = procedure.getPerson();

		// Without an address ID on the procedure, the customer's main address is used. Otherwise
		// the customer's addresses are searched by ID: the last match wins, and if none matches,
		// address stays null and all address fields are left unset.
		if (procedure.getAddressID() == null)
		{
			address = customer.getMainAddress();
		}
		else
		{
			for (AddressModel addr : customer.getAddresses())
			{
				if (addr.getID().equals(procedure.getAddressID()))
				{
					address = addr;
				}
			}
		}
		// The company field is filled only for customers that are not private.
		if (!customer.isPrivat())
		{
			parcel.setCompany(customer.getName());
		}
		CommunicationModel phone;
		CommunicationModel email;
		// When the procedure names a person, that person's title, name and contact entries are
		// used; otherwise the customer's phone and e-mail are taken and no contact name is set.
		if (person != null)
		{
			parcel.setSalutation(person.getLabelTitle());
			parcel.setName(person.getName());
			phone = person.getDefaultOrSingleCommunicationByType("Telefon");
			email = person.getDefaultOrSingleCommunicationByType("e-mail");
		}
		else
		{
			phone = customer.getDefaultOrSingleCommunicationByType("Telefon");
			email = customer.getDefaultOrSingleCommunicationByType("e-mail");
		}
		if (phone != null)
		{
			parcel.setPhone(phone.getContent());
		}
		if (email != null)
		{
			parcel.setEmail(email.getContent());
		}
		if (address != null)
		{
			// The street is split at its last space. For example, "Hauptstraße 12" gives street
			// "Hauptstraße" and house number "12", while a value with no space keeps the whole
			// text as street and leaves the house number empty.
			String street = StringUtils.substringBeforeLast(address.getStreet(), " ");
			String houseNumber = StringUtils.substringAfterLast(address.getStreet(), " ");
			parcel.setStreet(street);
			parcel.setHouseNo(houseNumber);
			parcel.setZip(address.getZip());
			parcel.setCity(address.getCity());
			parcel.setCounty(address.getCounty());
			parcel.setCountry(address.getCountry());
		}

		// Saving happens before reload is queued, so the following load can include the new
		// parcel.
		parcel.save();
		ParcelController.getInstance().show();
		ParcelController.getInstance().reload();
	}
}
