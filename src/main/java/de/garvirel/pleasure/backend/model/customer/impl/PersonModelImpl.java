/*
 * Models one person of a customer: name parts, titles, salutations, sex, formal or personal type,
 * position, division, birthday data and flags, plus several ways to format the name. The person's
 * communications, attributes, contacts, notes, to-dos, subscriptions and newsletter subscriptions
 * are not held here. Each is found by scanning the matching collection on the owning customer and
 * keeping the entries whose person equals this object. Addresses are found instead by checking
 * whether each customer address lists this person. The unreference and delete methods loop over
 * those filtered sets and save or delete each entry. The insert and delete hooks keep the
 * customer's person collection in step and fire its change notification.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.backend.model.misc.PersonType;
import de.garvirel.pleasure.backend.model.misc.Sex;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class PersonModelImpl.
 *
 */
public class PersonModelImpl extends AbstractCustSubModel implements PersonModel {

	/** The log. */
	private static Log log = LogFactory.getLog(PersonModelImpl.class);

	/** The first name. */
	private String firstName = null;
	
	/** The middle name. */
	private String middleName = null;
	
	/** The last name. */
	private String lastName = null;
	
	/** The last name prefix. */
	private String lastNamePrefix = null;
	
	/** The name appendix. */
	private String nameAppendix = null;
	
	/** The title. */
	private String title = null;
	
	/** The label title. */
	private String labelTitle = null;
	
	/** The salutation. */
	private String salutation = null;
	
	/** The personal salutation. */
	private String personalSalutation = null;
	
	/** The sex. */
	private Sex sex = Sex.UNKNOWN;
	
	/** The type. */
	private PersonType type = PersonType.FORMAL;
	
	/** The position. */
	private String position = null;
	
	/** The division. */
	private String division = null;
	
	/** The internal role. */
	private String internalRole = null;
	
	/** The is default. */
	private boolean isDefault = false;
	
	/** The show division in label. */
	private boolean showDivisionInLabel = false;
	
	/** The show position in label. */
	private boolean showPositionInLabel = false;

	/** The note. */
	private String note = null;
	
	/** The birthday. */
	private Date birthday = null;
	
	/** The import reference. */
	private String importReference = null;
	
	/** The birthday note. */
	private String birthdayNote;
	
	/** The birthday editor. */
	private String birthdayEditor;
	
	/**
	 * Has no default, so getLocale returns null until setLocale is called.
	 */
	private Locale locale;

	@Override
	public Locale getLocale() {
		return locale;
	}

	@Override
	public void setLocale(Locale l) {
		locale = l;
	}


	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getBirthdayEditor()
	 */
	public String getBirthdayEditor() {
		return birthdayEditor;
	}
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setBirthdayEditor(java.lang.String)
	 */
	public void setBirthdayEditor(String s) {
		this.birthdayEditor = s;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getBirthdayNote()
	 */
	public String getBirthdayNote() {
		return birthdayNote;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setBirthdayNote(java.lang.String)
	 */
	public void setBirthdayNote(String s) {
		this.birthdayNote = s;
	}

	/**
	 * Reads the same field as isDefault; setIsDefault and setDefault both write it.
	 */
	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean b) {
		isDefault = b;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#isDefault()
	 */
	public boolean isDefault() {
		// Delegates to the bean-style getter so both accessors read the one isDefault field.
		return getIsDefault();
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#isSexMale()
	 */
	public boolean isSexMale() {
		// The sex checks call equals on the field, so they rely on sex staying non-null; it starts
		// as UNKNOWN, but setSex accepts any value.
		return sex.equals(Sex.MALE);
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#isSexFemale()
	 */
	public boolean isSexFemale() {
		return sex.equals(Sex.FEMALE);
	}
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#isSexUnknown()
	 */
	public boolean isSexUnknown() {
		return sex.equals(Sex.UNKNOWN);
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#isPersonal()
	 */
	public boolean isPersonal() {
		// type starts as FORMAL, so this is false until setType(PERSONAL) is called.
		return type.equals(PersonType.PERSONAL);
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setDefault(boolean)
	 */
	public void setDefault(boolean b) {
		// Same effect as setIsDefault.
		isDefault = b;
	}
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getDefaultCommunicationByType(java.lang.String)
	 */
	public CommunicationModel getDefaultCommunicationByType(String code) {
		// Returns the first communication in the customer's iteration order that is flagged
		// default, belongs to this person and has the given type code. If several match, which one
		// comes back depends on that order; if none match, the result is null. Entries with no
		// person never match, because equals is called on this object.
		for (CommunicationModel m : getCustomer().getCommunications()){
			if (m.isDefault() && equals(m.getPerson()) && m.getType().equals(code)){
				return m;
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getDefaultOrSingleCommunicationByType(java.lang.String)
	 */
	public CommunicationModel getDefaultOrSingleCommunicationByType(String code) {
		// This first pass is the same default-flag search as getDefaultCommunicationByType.
		for (CommunicationModel m : getCustomer().getCommunications()){
			if (m.isDefault() && equals(m.getPerson()) && m.getType().equals(code)){
				return m;
			}
		}

		// Fallback when no default exists: a sole entry of the type is accepted. For example, one
		// phone entry yields that entry, while two phone entries with neither flagged default
		// yield null.
		Collection<CommunicationModel> models = getCommunicationsByType(code);
		if (models.size() == 1) return models.iterator().next();
		
		return null;
	}
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getCommunicationByType(java.lang.String)
	 */
	public CommunicationModel getCommunicationByType(String code) {
		// Like the default lookup but ignores the default flag, so the first entry of the type
		// belonging to this person wins.
		for (CommunicationModel m : getCustomer().getCommunications()){
			if (equals(m.getPerson()) && m.getType().equals(code)){
				return m;
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#hasAttribute(de.garvirel.pleasure.backend.model.global.CatalogItemModel)
	 */
	public boolean hasAttribute(CatalogItemModel item) {
		// Builds the person's attribute set first, then compares catalog items with equals; the
		// answer is true on the first match.
		for (AttributeModel model : getAttributes()) {
			if (model.getCatalogItem().equals(item)) {
				return true;
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getAttributes()
	 */
	public Set<AttributeModel> getAttributes(){
		// Returns a new HashSet on every call, so adding to or removing from the result does not
		// change the customer's collection. Only attributes whose person equals this object are
		// kept, so attributes with no person are excluded.
		Set<AttributeModel> set = new HashSet<AttributeModel>();
		for (AttributeModel model : getCustomer().getAttributes()){
			if (equals(model.getPerson())){
				set.add(model);
			}
		}
		return set;
	}
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getCommunications()
	 */
	public Set<CommunicationModel> getCommunications(){
		Set<CommunicationModel> set = new HashSet<CommunicationModel>();
		for (CommunicationModel model : getCustomer().getCommunications()){
			if (equals(model.getPerson())){
				set.add(model);
			}
		}
		return set;
	}
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getCommunicationsByType(java.lang.String)
	 */
	public Set<CommunicationModel> getCommunicationsByType(String type){
		Set<CommunicationModel> set = new HashSet<CommunicationModel>();
		// Filters the already person-filtered set, so it makes a second pass after
		// getCommunications has scanned the whole customer collection.
		for (CommunicationModel model : getCommunications()){
			if (model.getType().equals(type)){
				set.add(model);
			}
		}
		return set;
	}
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getContacts()
	 */
	public Set<ContactModel> getContacts(){
		Set<ContactModel> set = new HashSet<ContactModel>();
		for (ContactModel model : getCustomer().getContacts()){
			if (equals(model.getPerson())){
				set.add(model);
			}
		}
		return set;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getAddresses()
	 */
	public Set<AddressModel> getAddresses(){
		Set<AddressModel> set = new HashSet<AddressModel>();
		for (AddressModel address : getCustomer().getAddresses()){
			// Addresses can list several persons, so membership is tested on the address's person
			// collection rather than through a single person reference.
			if (address.getPersons().contains(this)) {
				set.add(address);
			}
		}
		return set;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getNewsletterSubscriptions(de.garvirel.pleasure.backend.model.global.NewsletterTypeModel)
	 */
	public Set<NewsletterSubscriptionModel> getNewsletterSubscriptions(NewsletterTypeModel type){
		Set<NewsletterSubscriptionModel> set = new HashSet<NewsletterSubscriptionModel>();
		for (NewsletterSubscriptionModel model : getCustomer().getNewsletterSubscriptions()){
			// A null type means no type filter, which makes this return the same entries as the
			// no-argument overload.
			if (equals(model.getPerson()) && (type==null || type.equals(model.getType()))){
				set.add(model);
			}
		}
		return set;
	}
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getNewsletterSubscriptions()
	 */
	public Set<NewsletterSubscriptionModel> getNewsletterSubscriptions(){
		Set<NewsletterSubscriptionModel> set = new HashSet<NewsletterSubscriptionModel>();
		for (NewsletterSubscriptionModel model : getCustomer().getNewsletterSubscriptions()){
			if (equals(model.getPerson())){
				set.add(model);
			}
		}
		return set;
	}
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getNotes()
	 */
	public Set<NoteModel> getNotes(){
		Set<NoteModel> set = new HashSet<NoteModel>();
		for (NoteModel model : getCustomer().getNotes()){
			if (equals(model.getPerson())){
				set.add(model);
			}
		}
		return set;
	}
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getToDos()
	 */
	public Set<ToDoModel> getToDos(){
		Set<ToDoModel> set = new HashSet<ToDoModel>();
		for (ToDoModel model : getCustomer().getTodos()){
			if (equals(model.getPerson())){
				set.add(model);
			}
		}
		return set;
	}
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getSubscriptions()
	 */
	public Set<SubscriptionModel> getSubscriptions(){
		Set<SubscriptionModel> set = new HashSet<SubscriptionModel>();
		for (SubscriptionModel model : getCustomer().getSubscriptions()){
			if (equals(model.getPerson())){
				set.add(model);
			}
		}
		return set;
	}
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#unreferenceAddresses()
	 */
	public void unreferenceAddresses() {
		// Iterates the snapshot set from getAddresses, so removing this person from each address's
		// own collection does not disturb the loop. Each address is saved individually; the
		// address itself is kept.
		for (AddressModel model : getAddresses()) {
			model.getPersons().remove(this);
			model.save();
		}
	}
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#unreferenceAttributes()
	 */
	public void unreferenceAttributes() {
		for (AttributeModel model : getAttributes()) {
			// Clearing the person and saving keeps the attribute on the customer. Once saved, it
			// no longer appears in getAttributes.
			model.setPerson(null);
			model.save();
		}
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#deleteAttributes()
	 */
	public void deleteAttributes() {
		// Deletes each attribute outright, unlike unreferenceAttributes, which keeps it with no
		// person.
		for (AttributeModel model : getAttributes()) {
			model.delete();
		}
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#deleteAddresses()
	 */
	public void deleteAddresses() {
		// Deletes every address that lists this person, including addresses whose person
		// collection also lists other persons.
		for (AddressModel model : getAddresses()) {
			model.delete();
		}
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#unreferenceNotes()
	 */
	public void unreferenceNotes() {
		// Notes stay with the customer with no person; each one is saved separately.
		for (NoteModel model : getNotes()) {
			model.setPerson(null);
			model.save();
		}
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#unreferenceToDos()
	 */
	public void unreferenceToDos() {
		// To-dos are detached from this person and saved, not deleted.
		for (ToDoModel model : getToDos()) {
			model.setPerson(null);
			model.save();
		}
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#unreferenceSubscriptions()
	 */
	public void unreferenceSubscriptions() {
		// Subscriptions are detached from this person and saved, not deleted.
		for (SubscriptionModel model : getSubscriptions()) {
			model.setPerson(null);
			model.save();
		}
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#unreferenceNewsletter()
	 */
	public void unreferenceNewsletter() {
		// Uses the unfiltered overload, so newsletter subscriptions of all types are detached.
		for (NewsletterSubscriptionModel model : getNewsletterSubscriptions()) {
			model.setPerson(null);
			model.save();
		}
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#deleteNotes()
	 */
	public void deleteNotes() {
		// Removes every note found by getNotes.
		for (NoteModel model : getNotes()) {
			model.delete();
		}
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#deleteToDos()
	 */
	public void deleteToDos() {
		// Removes every to-do found by getToDos.
		for (ToDoModel model : getToDos()) {
			model.delete();
		}
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#deleteSubscriptions()
	 */
	public void deleteSubscriptions() {
		// Removes every subscription found by getSubscriptions.
		for (SubscriptionModel model : getSubscriptions()) {
			model.delete();
		}
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#deleteNewsletter()
	 */
	public void deleteNewsletter() {
		// Deletes this person's newsletter subscriptions of all types.
		for (NewsletterSubscriptionModel model : getNewsletterSubscriptions()) {
			model.delete();
		}
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#unreferenceCommunications()
	 */
	public void unreferenceCommunications() {
		// Detaches each communication and saves it; the entry stays on the customer.
		for (CommunicationModel model : getCommunications()) {
			model.setPerson(null);
			model.save();
		}
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#deleteCommunications()
	 */
	public void deleteCommunications() {
		// Deletes every communication returned by getCommunications.
		for (CommunicationModel model : getCommunications()) {
			model.delete();
		}
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getFirstName()
	 */
	public String getFirstName() {
		return firstName;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setFirstName(java.lang.String)
	 */
	public void setFirstName(String s) {
		this.firstName = s;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getMiddleName()
	 */
	public String getMiddleName() {
		return middleName;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setMiddleName(java.lang.String)
	 */
	public void setMiddleName(String s) {
		this.middleName = s;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getLastName()
	 */
	public String getLastName() {
		return lastName;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setLastName(java.lang.String)
	 */
	public void setLastName(String s) {
		this.lastName = s;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getLastNamePrefix()
	 */
	public String getLastNamePrefix() {
		return lastNamePrefix;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setLastNamePrefix(java.lang.String)
	 */
	public void setLastNamePrefix(String s) {
		this.lastNamePrefix = s;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getNameAppendix()
	 */
	public String getNameAppendix() {
		return nameAppendix;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setNameAppendix(java.lang.String)
	 */
	public void setNameAppendix(String s) {
		this.nameAppendix = s;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getTitle()
	 */
	public String getTitle() {
		return title;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setTitle(java.lang.String)
	 */
	public void setTitle(String s) {
		this.title = s;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getLabelTitle()
	 */
	public String getLabelTitle() {
		return labelTitle;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setLabelTitle(java.lang.String)
	 */
	public void setLabelTitle(String s) {
		this.labelTitle = s;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getSalutation()
	 */
	public String getSalutation() {
		return salutation;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setSalutation(java.lang.String)
	 */
	public void setSalutation(String s) {
		this.salutation = s;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getPersonalSalutation()
	 */
	public String getPersonalSalutation() {
		return personalSalutation;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setPersonalSalutation(java.lang.String)
	 */
	public void setPersonalSalutation(String s) {
		this.personalSalutation = s;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getSex()
	 */
	public Sex getSex() {
		return sex;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setSex(de.garvirel.pleasure.backend.model.misc.Sex)
	 */
	public void setSex(Sex s) {
		this.sex = s;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getPosition()
	 */
	public String getPosition() {
		return position;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setPosition(java.lang.String)
	 */
	public void setPosition(String s) {
		this.position = s;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getDivision()
	 */
	public String getDivision() {
		return division;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setDivision(java.lang.String)
	 */
	public void setDivision(String s) {
		this.division = s;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getInternalRole()
	 */
	public String getInternalRole() {
		return internalRole;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setInternalRole(java.lang.String)
	 */
	public void setInternalRole(String s) {
		this.internalRole = s;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getShowDivisionInLabel()
	 */
	public boolean getShowDivisionInLabel() {
		return showDivisionInLabel;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setShowDivisionInLabel(boolean)
	 */
	public void setShowDivisionInLabel(boolean s) {
		this.showDivisionInLabel = s;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getShowPositionInLabel()
	 */
	public boolean getShowPositionInLabel() {
		return showPositionInLabel;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setShowPositionInLabel(boolean)
	 */
	public void setShowPositionInLabel(boolean s) {
		this.showPositionInLabel = s;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getNote()
	 */
	public String getNote() {
		return note;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setNote(java.lang.String)
	 */
	public void setNote(String s) {
		this.note = s;
	}

	/**
	 * Starts as FORMAL; isPersonal is the only check on it here.
	 */
	public PersonType getType() {
		return type;
	}

	public void setType(PersonType t) {
		this.type = t;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getBirthday()
	 */
	public Date getBirthday() {
		return birthday;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setBirthday(java.util.Date)
	 */
	public void setBirthday(Date d) {
		this.birthday = d;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getImportReference()
	 */
	public String getImportReference() {
		return importReference;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#setImportReference(java.lang.String)
	 */
	public void setImportReference(String s) {
		this.importReference = s;
	}
    
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getDefaultLabelTitle()
	 */
	public String getDefaultLabelTitle() {
		// Never returns null; an empty result comes back as an empty string.
		StringBuffer sb = new StringBuffer();
		// With no label title, a salutation word is used only when the first name is also blank:
		// male gives "Herrn", female gives "Frau", and unknown sex gives an empty string. A person
		// with a first name and no label title also gets an empty string.
		if (StringUtils.isBlank(labelTitle)) {

			if (StringUtils.isBlank(firstName)){
				if (sex.equals(Sex.MALE)){
					sb.append("Herrn");
				} else if (sex.equals(Sex.FEMALE)){
					sb.append("Frau");
				}
			}
		} else {
			// Replaces only "Herr" followed by a space, so "Herr Dr." becomes "Herrn Dr.", while a
			// label title of exactly "Herr" is left as is.
			String labelTitleMod = StringUtils.replace(labelTitle, "Herr ", "Herrn ");			
			sb.append(labelTitleMod);
		}
		return sb.toString().trim();
	}
   
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getLabelName()
	 */
	public String getLabelName() {
		// Joins first name, middle name, last-name prefix and last name with single spaces,
		// skipping blank parts. For example, first "A", prefix "de" and last "B" give "A de B".
		StringBuffer sb = new StringBuffer();
		
		if (StringUtils.isNotBlank(firstName)) {
			sb.append(firstName);
			sb.append(" ");
		}
		if (StringUtils.isNotBlank(middleName)) {
			sb.append(middleName);
			sb.append(" ");
		}
		if (StringUtils.isNotBlank(lastNamePrefix)) {
			sb.append(lastNamePrefix);
			sb.append(" ");
		}
		if (StringUtils.isNotBlank(lastName)) {
			sb.append(lastName);
		}
		// The trim removes the trailing space left when the last name is blank. If every part is
		// blank, the method returns null rather than an empty string.
		String name = sb.toString().trim();
		if (StringUtils.isNotBlank(name)) {
			return name;
		}
		return null;
	}

    /* (non-Javadoc)
     * @see de.garvirel.pleasure.backend.model.customer.PersonModel#createClone()
     */
    public PersonModel createClone() {
    	// Copies the customer reference and the descriptive fields. Type, isDefault and locale are
    	// not copied, so the clone has PersonType.FORMAL, isDefault false and a null locale.
    	PersonModel clone = new PersonModelImpl();
    	clone.setCustomer(getCustomer());
    	clone.setFirstName(firstName);
    	clone.setMiddleName(middleName);
    	clone.setLastName(lastName);
    	clone.setLastNamePrefix(lastNamePrefix);
    	clone.setNameAppendix(nameAppendix);
    	clone.setTitle(title);
    	clone.setLabelTitle(labelTitle);
    	clone.setSalutation(salutation);
    	clone.setPersonalSalutation(personalSalutation);
    	clone.setSex(sex);
		clone.setPosition(position);
		clone.setDivision(division);
		clone.setInternalRole(internalRole);
    	clone.setShowDivisionInLabel(showDivisionInLabel);
    	clone.setShowPositionInLabel(showPositionInLabel);
    	clone.setNote(note);
    	clone.setBirthday(birthday);
    	clone.setImportReference(importReference);
    	clone.setBirthdayNote(birthdayNote);
    	clone.setBirthdayEditor(birthdayEditor);

    	return clone;
    }
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.AbstractModel#getName()
	 */
	@Override
	public String getName() {
		// Same composition as getLabelName: non-blank name parts joined by spaces, or null when
		// all are blank.
		StringBuffer sb = new StringBuffer();
		
		if (StringUtils.isNotBlank(firstName)) {
			sb.append(firstName);
			sb.append(" ");
		}
		if (StringUtils.isNotBlank(middleName)) {
			sb.append(middleName);
			sb.append(" ");
		}
		if (StringUtils.isNotBlank(lastNamePrefix)) {
			sb.append(lastNamePrefix);
			sb.append(" ");
		}
		if (StringUtils.isNotBlank(lastName)) {
			sb.append(lastName);
		}
		String name = sb.toString().trim();
		if (StringUtils.isNotBlank(name)) {
			return name;
		}		return null;
	}

	/**
	 * Prepends label title and title to the full name, in the order label title, title, first,
	 * middle, prefix, last. For example, label "Herr", title "Dr.", first "A" and last "B" give
	 * "Herr Dr. A B". getClipboardString returns this value.
	 */
	public String getCompositeName() {
		StringBuffer sb = new StringBuffer();
		
		if (StringUtils.isNotBlank(labelTitle)) {
			sb.append(labelTitle);
			sb.append(" ");
		}
		if (StringUtils.isNotBlank(title)) {
			sb.append(title);
			sb.append(" ");
		}
		if (StringUtils.isNotBlank(firstName)) {
			sb.append(firstName);
			sb.append(" ");
		}
		if (StringUtils.isNotBlank(middleName)) {
			sb.append(middleName);
			sb.append(" ");
		}
		if (StringUtils.isNotBlank(lastNamePrefix)) {
			sb.append(lastNamePrefix);
			sb.append(" ");
		}
		if (StringUtils.isNotBlank(lastName)) {
			sb.append(lastName);
		}
		String name = sb.toString().trim();
		if (StringUtils.isNotBlank(name)) {
			return name;
		}
		return null;
	}

	/**
	 * Uses only label title, last-name prefix and last name; first and middle names are left out.
	 */
	public String getShortCompositeName() {
		StringBuffer sb = new StringBuffer();
		
		if (StringUtils.isNotBlank(labelTitle)) {
			sb.append(labelTitle);
			sb.append(" ");
		}
		if (StringUtils.isNotBlank(lastNamePrefix)) {
			sb.append(lastNamePrefix);
			sb.append(" ");
		}
		if (StringUtils.isNotBlank(lastName)) {
			sb.append(lastName);
		}
		String name = sb.toString().trim();
		if (StringUtils.isNotBlank(name)) {
			return name;
		}
		return null;
	}
	
	/**
	 * Builds "last," and then a short form. If first and middle names are both blank, " Herr" or "
	 * Frau" follows, depending on sex. Otherwise the first name's initial follows. For example,
	 * last "B" with first "A" gives "B, A.", and a male with only last "B" gives "B, Herr". The
	 * last-name prefix and the middle name are never shown.
	 */
	public String getShortDisplayName(){
		StringBuffer sb = new StringBuffer();
		if (StringUtils.isNotBlank(lastName)) {
			sb.append(lastName);
		} 
		// The comma is added only when a last name was written, so a person with only first name
		// "A" gives "A." after the trim.
		if (StringUtils.isNotBlank(sb.toString())) {
			sb.append(",");
		}
		if (StringUtils.isBlank(firstName) && StringUtils.isBlank(middleName)) {
			if (sex.equals(Sex.MALE)){
				sb.append(" Herr");
			} else if (sex.equals(Sex.FEMALE)){
				sb.append(" Frau");
			}
		}
		if (StringUtils.isNotBlank(firstName)) {
			sb.append(" ");
			// isNotBlank guarantees at least one character, so substring(0, 1) cannot go out of
			// range.
			sb.append(firstName.substring(0, 1));
			sb.append(".");
		}
		String name = sb.toString().trim();
		if (StringUtils.isNotBlank(name)) {
			return name;
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getDisplayName()
	 */
	public String getDisplayName(){
		// Order is prefix and last name, comma, Herr/Frau when first and middle names are blank,
		// then first name, middle name and ", title". For example, prefix "de", last "B", first
		// "A" and title "Dr." give "de B, A, Dr.". Unlike getShortDisplayName, the full first name
		// and the middle name are shown.
		StringBuffer sb = new StringBuffer();
		if (StringUtils.isNotBlank(lastNamePrefix)) {
			sb.append(lastNamePrefix);
			sb.append(" ");
		}
		if (StringUtils.isNotBlank(lastName)) {
			sb.append(lastName);
		}
		if (StringUtils.isNotBlank(sb.toString())) {
			sb.append(",");
		}
		if (StringUtils.isBlank(firstName) && StringUtils.isBlank(middleName)) {
			if (sex.equals(Sex.MALE)){
				sb.append(" Herr");
			} else if (sex.equals(Sex.FEMALE)){
				sb.append(" Frau");
			}
		}
		if (StringUtils.isNotBlank(firstName)) {
			sb.append(" ");
			sb.append(firstName);
		}
		if (StringUtils.isNotBlank(middleName)) {
			sb.append(" ");
			sb.append(middleName);
		}
		if (StringUtils.isNotBlank(title)) {
			sb.append(", ");
			sb.append(title);
		}

		String name = sb.toString().trim();
		if (StringUtils.isNotBlank(name)) {
			return name;
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getDisplayTitle()
	 */
	public String getDisplayTitle(){
		// Falls back to position and division when no display name can be formed. For example,
		// position "Sales" and division "North" give "Sales, North", a lone value gives just that
		// value, and null is returned when both are blank.
		String name = getDisplayName();
		if (StringUtils.isNotBlank(name)) {
			return name;
		}
		StringBuffer positionBuffer = new StringBuffer();
		if (StringUtils.isNotBlank(position)){
			positionBuffer.append(position);
		}
		// The separator is added only when both position and division are present, so a lone value
		// has no dangling comma.
		if (StringUtils.isNotBlank(position)&& StringUtils.isNotBlank(division)){
			positionBuffer.append(", ");
		}
		if (StringUtils.isNotBlank(division)){
			positionBuffer.append(division);
		}
		
		String pos = positionBuffer.toString().trim();
		if (StringUtils.isNotBlank(pos)) {
			return pos;
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.customer.PersonModel#getReverseCompositeName()
	 */
	public String getReverseCompositeName() {
		// Like getDisplayName but without the Herr/Frau fallback. The comma after the last name
		// appears only when a first or middle name follows; a trailing title is still joined with
		// ", ".
		StringBuffer sb = new StringBuffer();
		
		if (StringUtils.isNotBlank(lastNamePrefix)) {
			sb.append(lastNamePrefix);
			sb.append(" ");
		}
		if (StringUtils.isNotBlank(lastName)) {
			sb.append(lastName);
		}
		if (StringUtils.isNotBlank(firstName) || StringUtils.isNotBlank(middleName)) {
			sb.append(",");
		}
		if (StringUtils.isNotBlank(firstName)) {
			sb.append(" ");
			sb.append(firstName);
		}
		if (StringUtils.isNotBlank(middleName)) {
			sb.append(" ");
			sb.append(middleName);
		}
		if (StringUtils.isNotBlank(title)) {
			sb.append(", ");
			sb.append(title);
		}

		String name = sb.toString().trim();
		if (StringUtils.isNotBlank(name)) {
			return name;
		}
		return null;
	}
    
    /* (non-Javadoc)
     * @see de.garvirel.pleasure.backend.model.AbstractModel#afterInsert()
     */
    @Override
    public void afterInsert() {
    	// Adds this person to the customer's own person collection after insertion, then notifies
    	// the customer's listeners so views see the new person.
    	getCustomer().getPersons().add(this);
    	getCustomer().fireModelChanged();
    }

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.AbstractModel#afterUpdate()
	 */
	@Override
	public void afterUpdate() {
		// Membership is unchanged by an update, so only the change notification is fired.
		getCustomer().fireModelChanged();
	}

    /* (non-Javadoc)
     * @see de.garvirel.pleasure.backend.model.AbstractModel#afterDelete()
     */
    @Override
    public void afterDelete() {
    	// Mirrors afterInsert: removes this person from the customer's collection, then notifies.
    	getCustomer().getPersons().remove(this);
    	getCustomer().fireModelChanged();
    }

    /* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.AbstractModel#toString()
	 */
	@Override
	public String toString() {
		// Returns getDisplayTitle, so it is null for a person with no name, position or division.
		return (getDisplayTitle());
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.backend.model.AbstractModel#getClipboardString()
	 */
	@Override
	public String getClipboardString() {
		// Uses the composite name, with label title and title, and is null when all of those parts
		// are blank.
		return getCompositeName();
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(PersonModel p) {
		// getDisplayTitle can return null; it is treated as an empty string, so a person with
		// no name, position or division sorts first.
		String s1 = StringUtils.defaultString(getDisplayTitle()).toLowerCase();
		String s2 = StringUtils.defaultString(p.getDisplayTitle()).toLowerCase();
		// Compares the lower-cased display titles character by character; toLowerCase here follows
		// the default locale.
		return s1.compareTo(s2);
	}
	
	/**
	 * Gets the sortable.
	 *
	 * @return the sortable
	 */
	private String getSortable(){
		// Concatenates last name, first name and ID. For example, last "B", first "A" and ID 7
		// give "BA7". A null last name becomes the text "null" under Java string concatenation,
		// and a null first name is skipped.
		String sortMe = lastName;
		if (firstName != null) {
			sortMe += firstName;
		}
		sortMe += String.valueOf(getID());
		return sortMe;
	}
}
