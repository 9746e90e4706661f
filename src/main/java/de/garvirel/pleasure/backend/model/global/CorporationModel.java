/*
 * Describes a corporation with a name, a postal address, a country, phone, fax, email and internet
 * contacts, and a SEPA creditor ID. DefaultableModel adds a default flag. Accounts, banks,
 * discount groups and MwstModel entries refer to a corporation through CorporationSubdivided.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.misc.Country;

public interface CorporationModel extends DefaultModel, DefaultableModel {

	public abstract String getName();

	public abstract void setName(String name);

	public abstract String getCity();

	public abstract void setCity(String city);

	public abstract String getEmail();

	public abstract void setEmail(String email);

	public abstract String getFax();

	public abstract void setFax(String fax);

	public abstract String getInternet();

	public abstract void setInternet(String internet);

	public abstract String getStreet();

	public abstract void setStreet(String street);

	public abstract String getTelephone();

	public abstract void setTelephone(String telephone);

	public abstract String getZip();

	public abstract void setZip(String zip);

	public abstract Country getCountry();

	public abstract void setCountry(Country country);

	/**
	 * Declared as a plain String; the interface declares no format check on it.
	 */
	public abstract String getSepaCreditorID();

	public abstract void setSepaCreditorID(String sepaCreditorID);
}
