package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.FocusableOnPerson;

/**
 * Interface der Kommunikation Daten des Kunden.
 */
public interface CommunicationModel
extends DefaultModel, Comparable, FocusableOnPerson {

    /**
     * Kommunikations Typen
     */
    static public final String   TELEPHONE = "Telefon";
    static public final String   FAX = "Fax";
    static public final String   MOBILE = "Mobil";
    static public final String   EMAIL = "e-mail";
    static public final String   INTERNET = "Internet";
    static public final String   FACEBOOK = "facebook";
    static public final String   TWITTER = "Twitter";
    static public final String   SKYPE = "Skype";
    static public final String   AIM = "AIM";
    static public final String   ICQ = "ICQ";
    static public final String   ISDN = "ISDN";
    /**
     * Order of the types for display; ISDN comes before AIM and ICQ here, unlike the declaration
     * order.
     */
    static public final String[] TYPES = new String[]
          { TELEPHONE, FAX, MOBILE, EMAIL, INTERNET, FACEBOOK, TWITTER, SKYPE, ISDN, AIM, ICQ }; 

    public CustomerModel getCustomer();

    /**
     * Sollte bei der Erzeugung eines neuen Models aufgerufen werden.
     */
    public void setCustomer(CustomerModel customer);

    /**
     * May be null; the communication then belongs to the customer alone.
     */
    public PersonModel getPerson();

    /**
     * Kommunikations Typ, des.Typen TYPES
     */
    public String getType();

    /**
     * Verbindungsdaten Tel.-Nr, Fax-Nr, Email-Adresse und so weiter.
     */
    public String getContent();

    /**
     * Bemerkung
     */
    public String getNote();

    /**
     * Beschreibung
     */
    public String getDescription();

    /**
     * Marks the preferred communication of its type.
     */
    public boolean isDefault();

    public void setType(String type);

    /**
     * Verbindungsdaten Tel.-Nr, Fax-Nr, Email-Adresse und so weiter.
     */
    public void setContent(String content);

    /**
     * Bemerkung;
     */
    public void setNote(String note);

    public void setDescription(String description);

    public void setPerson(PersonModel person);
         
    public void setIsDefault(boolean isDefault);

}
