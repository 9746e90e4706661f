package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.FocusableOnManyPersons;
import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.Set;

/**
 * Interface der Adressen Daten des Kunden.
 */
public interface AddressModel extends DefaultModel, FocusableOnManyPersons {

    /**
     * The customer this address belongs to.
     */
    public CustomerModel getCustomer();

    /**
     * Sollte bei der Erzeugung eines neuen Models aufgerufen werden.
     * @param obj Model eines Kunden
     */
    public void setCustomer(CustomerModel obj);

    /**
     * set of PersonModels
     */
    public Set<PersonModel> getPersons();

    /**
     * set of PersonModels
     */
    public void setPersons(Set<PersonModel> persons);

    public String getStreet();

    /**
     * PostLeitZahl
     */
    public String getZip();

    public String getCity();

    public String getCityPart();

    /**
     * Land
     */
    public Country getCountry();

    public String getCounty();

    public String getDistrict();

    /**
     * optionaler Firmenname
     */
    public String getCompany();

    public String getNote();

    /**
     * Flag das die Adresse die Hauptadresse darstellt
     */
    public boolean getIsMain();

    /**
     * Flag das die Adresse die Rechnungsadresse darstellt
     */
    public boolean getIsInvoice();

    /**
     * Flag das die Adresse die Lieferadresse darstellt
     */
    public boolean getIsDelivery();

    /**
     * Flag das die Adresse die Korrespondenzadresse darstellt
     */
    public boolean getIsCorrespondence();

    /**
     * Flag das die Adresse die Versandadresse darstellt
     */
    public boolean getIsMailing();

    /**
     * Privatadresse
     */
    public boolean getIsPrivate();

    /**
     * Strasse
     */
    public void setStreet(String street);

    /**
     * PostLeitZahl
     */
    public void setZip(String zip);

    public void setCity(String city);

    public void setCityPart(String cityPart);

    /**
     * Land
     */
    public void setCountry(Country country);

    /**
     * optionaler Bezirk
     */
    public void setCounty(String county);

    public void setDistrict(String district);

    /**
     * optionaler Firmenname
     */
    public void setCompany(String company);

    public void setNote(String note);

    /**
     * Flag das die Adresse die Hauptadresse darstellt
     */
    public void setIsMain(boolean isMain);

    /**
     * Flag das die Adresse die Rechnungsadresse darstellt
     */
    public void setIsInvoice(boolean isInvoice);

    /**
     * Flag das die Adresse die Lieferadresse darstellt
     */
    public void setIsDelivery(boolean isDelivery);

    /**
     * Flag das die Adresse die Korrespondenzadresse darstellt
     */
    public void setIsCorrespondence(boolean isCorrespondence);

    /**
     * Flag das die Adresse die Versandadresse darstellt
     */
    public void setIsMailing(boolean isMailing);

    /**
     * Privat-Flag
     */
    public void setIsPrivate(boolean isPrivate);

    /**
     * Clipboard text of the address, with the given person.
     */
    public String getClipboardString(PersonModel person);

}
