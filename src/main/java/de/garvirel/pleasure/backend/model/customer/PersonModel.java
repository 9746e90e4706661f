/*
 * Describes a contact person of a customer. It holds name parts, title, salutation, sex, position,
 * division, birthday, locale and label settings. It also exposes the attributes, communications,
 * contacts, notes, to-dos, subscriptions, addresses and newsletter subscriptions attached to the
 * person. Several getters return composed names and labels that have no setter, and createClone
 * returns a PersonModel copy.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.backend.model.misc.Sex;

import java.util.Date;
import java.util.Locale;
import java.util.Set;

/**
 * Comparable<PersonModel> gives persons a natural order, so sorted collections and
 * Collections.sort use it without a separate comparator.
 */
public interface PersonModel extends DefaultModel, Comparable<PersonModel> {

    public CustomerModel getCustomer();

    public void setCustomer( CustomerModel customerModel );

    public PersonModel createClone();
    
    public String getName();

    /**
     * The composite, short, reverse and display name getters have no setters in this interface.
     * Change the name parts set below, not these values.
     */
    public String getCompositeName();

    public String getShortCompositeName();

    public String getReverseCompositeName();

    public String getShortDisplayName();

    public String getDisplayName();

    public String getDisplayTitle();

    public String getFirstName();

    public String getMiddleName();

    public String getLastName();

    public String getLastNamePrefix();

    public String getNameAppendix();

    public String getTitle();

    /**
     * Pairs with setLabelTitle. getDefaultLabelTitle further down is a separate read-only value,
     * so the two can differ.
     */
    public String getLabelTitle();

    public String getSalutation();

    public String getPersonalSalutation();

    public Sex getSex();

    public String getPosition();

    public String getDivision();

    public String getInternalRole();

    public boolean getShowDivisionInLabel();

    public boolean getShowPositionInLabel();

    public String getNote();

    public Date getBirthday();

    public String getImportReference();

    /**
     * Pairs with setDefault(newIsDefault), which has no is-prefix.
     */
    public boolean isDefault();

    /**
     * Three boolean checks beside getSex. Each answers for one case of the Sex value, so callers
     * need not compare enum constants.
     */
    public boolean isSexMale();

    public boolean isSexFemale();

    public boolean isSexUnknown();

    /**
     * Read-only in this interface; no setPersonal is declared.
     */
    public boolean isPersonal();

    public void setDefault( boolean newIsDefault );

    public void setFirstName( String firstName );

    public void setMiddleName( String middleName );

    public void setLastName( String lastName );

    public void setLastNamePrefix( String lastNamePrefix );

    public void setNameAppendix( String nameAppendix );

    public void setTitle( String title );

    public void setLabelTitle( String title );

    public void setPersonalSalutation( String personalSalutation );

    public void setSalutation( String salutation );

    public void setSex( Sex sex );

    public void setDivision( String division );

    public void setInternalRole( String internalRole );

    public void setPosition( String position );

    public void setShowDivisionInLabel( boolean isSet );

    public void setShowPositionInLabel( boolean isSet );

    public void setNote( String note );

    public void setBirthday( Date birthday );

    public void setImportReference( String importReference );

    /**
     * The birthday editor and note are strings kept beside the Date birthday, each with its own
     * getter at the end of the interface.
     */
    public void setBirthdayEditor( String birthdayEditor );

    public void setBirthdayNote( String birthdayNote );

    public void setLocale( Locale locale );

    /**
     * Three single-result lookups by type: any match, the default one, and the default or else the
     * single one. Pick by how the caller wants several matches handled.
     */
    public CommunicationModel getCommunicationByType( String type );

    public CommunicationModel getDefaultCommunicationByType( String type );

    public CommunicationModel getDefaultOrSingleCommunicationByType( String type );
    
    /**
     * Takes a CatalogItemModel, while getAttributes returns AttributeModel objects, so the check
     * matches attributes against a catalog item, not against an AttributeModel.
     */
    public boolean hasAttribute( CatalogItemModel attribute );

    public Set<AttributeModel> getAttributes();

    public Set<CommunicationModel> getCommunications();

    public Set<CommunicationModel> getCommunicationsByType( String key );
    
    public Set<ContactModel> getContacts();

    public Set<NoteModel> getNotes();

    public Set<ToDoModel> getToDos();

    public Set<SubscriptionModel> getSubscriptions();

    public Set<AddressModel> getAddresses();
    
    /**
     * Overload narrowed to one NewsletterTypeModel; the no-argument version below returns
     * subscriptions of every type.
     */
    public Set<NewsletterSubscriptionModel> getNewsletterSubscriptions( NewsletterTypeModel type );

    public Set<NewsletterSubscriptionModel> getNewsletterSubscriptions();

    /**
     * Each collection here has both an unreference method and a delete method below: attributes,
     * addresses, communications, notes, to-dos, subscriptions and newsletter. Contacts have
     * neither.
     */
    public void unreferenceAttributes();

    public void unreferenceAddresses();

    public void unreferenceCommunications();

    public void unreferenceNotes();

    public void unreferenceToDos();

    public void unreferenceSubscriptions();
    
    public void unreferenceNewsletter();


    public void deleteAttributes();

    public void deleteAddresses();

    public void deleteCommunications();

    public void deleteNotes();

    public void deleteToDos();

    public void deleteSubscriptions();
    
    public void deleteNewsletter();

    public String getLabelName();

    public String getDefaultLabelTitle();

    public String getBirthdayEditor();

    public String getBirthdayNote();

    public Locale getLocale();

}
