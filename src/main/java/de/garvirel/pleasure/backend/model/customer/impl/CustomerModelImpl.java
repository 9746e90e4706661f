/*
 * Holds one customer's master record: scalar fields, flags and about fifteen sets of child models
 * such as persons, addresses, communications, attributes, procedures and relations. The create
 * methods build a child model and bind it to this customer. The procedure, subscription and
 * membership factories first refuse while the order block is set. The lookup methods scan those
 * sets linearly, so a lookup sees whatever the last setter installed, and the getters hand out the
 * live sets for callers to change. beforeSave fills the debtor number from the ID, and both
 * after-hooks end in fireModelChanged.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerAccountContext;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NewsletterHistoryModel;
import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureItem;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.backend.model.event.impl.EventRegistrationModelImpl;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.backend.model.misc.AddonProxyModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.exception.OrdersBlockedException;

import java.util.Collection;
import java.util.Currency;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/** Kundenstammsatz mit Personen, Adressen, Kommunikationswegen,
 * Attributen und Geschäftsvorfällen.
 */
public class CustomerModelImpl extends AbstractDefaultModel
implements CustomerModel, Comparable {
	
	/** Ist dieses Flag gesetzt und gibt es genau eine Person, dann
	 * liefert getFilterPerson() diese Person.
	 */
	private boolean isFiltered = false;
	
	private String name = null;
	private String importReference = null;

	/** Umsatzsteuernummer des Kunden
	 */
	private String taxID = null;
	
	/** Debitorennummer. Ist sie beim Speichern nicht gesetzt, wird
	 * sie mit der ID vorbelegt.
	 */
	private Integer debiNo = null; 
	
	/** Von uns verwendete Kundennummer
	 */
	private String ourCustNo = null;
	
	/** Gibt an, woher der Kontakt kam. Steht standardmäßig auf "unknown".
	 */
	private String source = "unknown";
	
	/** Allgemeiner Rabatt für den Kunden.
	 * Nur Werte größer 0 werden in Vorgänge übernommen.
	 */
	private double discount = 0;
	
	/**
	 * Of these flags only orderBlock is read inside this class: createProcedure,
	 * createSubscription and createMemberShip throw OrdersBlockedException while it is set; the
	 * other flags are only stored and exposed.
	 */
	private boolean active = true;
	private boolean privat = false;
	private boolean markedForDelete = false;
	private boolean dunningBlock = false;
	private boolean orderBlock = false;

	/** Personen, die beim Kunden angestellt oder sonst irgendwie mit ihm
	 * verbunden sind.
	 */
	private Set<PersonModel> persons = new HashSet<PersonModel>();
	
	/** Kommunikationswege mit dem Kunden
	 */
	private Set<CommunicationModel> communications = new HashSet<CommunicationModel>();
	
	/** Adressen des Kunden
	 */
	private Set<AddressModel> addresses = new HashSet<AddressModel>();
	
	/** Attribute des Kunden
	 */
	private Set<AttributeModel> attributes = new HashSet<AttributeModel>();
	
	/** Allgemeine Notizen zum Kunden
	 */
	private Set<NoteModel> notes = new HashSet<NoteModel>();
	
	/** Kundenbank oder auch Lieferantenbank
	 */
	private Set<CustomerBankModel> banks = new HashSet<CustomerBankModel>(); 
	
	/** Rabattgruppen dieses Kunden
	 */
	private Set<DiscountGroupModel> discountGroups = new HashSet<DiscountGroupModel>();
	
	/** Alle Geschäftsvorfälle, die ich mit dem Kunden abwickle
	 */
	private Set<ProcedureModel> procedures = new HashSet<ProcedureModel>();
	
	/** Alle Kontaktvorgänge mit dem Kunden
	 */
	private Set<ContactModel> contacts = new HashSet<ContactModel>();
	
	/** Alle Verträge, die zyklische Geschäfte mit dem Kunden betreffen
	 */
	private Set<SubscriptionModel> subscriptions = new HashSet<SubscriptionModel>();
	
	/** Dinge, die noch erledigt werden müssen oder sollten, bezogen
	 * auf diesen Kunden.
	 */
	private Set<ToDoModel> todos = new HashSet<ToDoModel>();
	
	/** Alle Geschäftsverbindungen, die ich zu anderen Kunden, Lieferanten,
	 * Mitgliedern oder irgendwen sonstwie hier pflege
	 */
	private Set<RelationModel> outgoingRelations = new HashSet<RelationModel>();
	
	/** Alle eingehenden Geschäftsverbindungen zum Kunden.
	 */
	private Set<RelationModel> incomingRelations = new HashSet<RelationModel>();

	/** Zu welchen Newslettern hat der Kunde einmal subscribed
	 */
	private Set<NewsletterSubscriptionModel> newsletterSubscriptions = new HashSet<NewsletterSubscriptionModel>();
	
	/** Welche Newsletter löste er bereits aus
	 */
	private Set<NewsletterHistoryModel> newsletterHistory = new HashSet<NewsletterHistoryModel>();
	
	/** Alle Mitgliedschaften, die der Kunde bereits eingegangen ist
	 */
	private Set<EventRegistrationModel> memberShips = new HashSet<EventRegistrationModel>();
	
	/** Wird beim ersten Zugriff angelegt.
	 */
	private CustomerAccountContext accountContext;
	
	/** Die Sprache des Kunden
	 */
	private Locale locale = null;
	
	/** Die Währung, in der der Kunde rechnet.
	 */
	private Currency currency = null;
	
	/** Kreditlimit des Kunden
	 */
	private Integer creditLimit = null;
	
	/** Abweichende Zahlungstage. Ist der Wert nicht gesetzt, werden
     * die Zahlungstage aus den Preferences genommen.
     */
	private Integer paymentDays = null;
	
	/**
	 * Starts at 0 rather than null, so a customer whose score was never set still reports a
	 * number.
	 */
	private Long viewScore = new Long(0);
	
	public boolean isFiltered() {
		return isFiltered;
	}
	
	/**
	 * Yields a person only when both conditions hold: the filter flag is set and the persons set
	 * has exactly one element. With zero or two or more persons it returns null even while
	 * filtered.
	 */
	public PersonModel getFilterPerson() {
		if (isFiltered) {
			if (persons.size() == 1) {
				return persons.iterator().next();
			}
		}
		return null;
	}
	
	public void setFiltered(boolean b) {
		isFiltered = b;
		
	}
	
	/** Wird in das Account-Feld geschrieben, falls es nicht schon gesetzt ist
	 * und dann von dort gezogen.
	 */
	public CustomerAccountContext getAccountContext() {
		// Created lazily on first call and cached, so later calls return the same instance; after
		// setAccountContext(null) the next call builds a fresh one.
		if (accountContext == null) {
			accountContext = new CustomerAccountContext(this);
		}
		return accountContext;
	}
	
	/** Dieses Feld wird blind übernommen und nirgendwo geprüft.
	 */
	public void setAccountContext(CustomerAccountContext c) {
		accountContext = c;
	}
	
	public Set<PersonModel> getPersons() {
		return persons;
	}
	
	/**
	 * Matches on the person's import reference, not the customer's; a null ref returns null at
	 * once, and if several persons share a reference the one returned depends on HashSet iteration
	 * order.
	 */
	public PersonModel getPersonByImportReference(String ref) {
		if (ref == null) {
			return null;
		}
		for (PersonModel p : persons) {
			if (ref.equals(p.getImportReference())) {
				return p;
			}
		}
		return null;
	}
	
	public ProcedureModel getProcedure(String serialNumber) {
		// The assert only fires when assertions are enabled; otherwise a null serial number fails
		// with a NullPointerException at the equals call below.
		assert serialNumber != null;
		for (ProcedureModel procedure : procedures) {
			if (serialNumber.equals(procedure.getSerialNumber())) {
				return procedure;
			}
		}
		return null;
	}

	/**
	 * Collects into a new set, so the caller may change the result freely; type must not be null
	 * because equals is called on it, while persons with a null role simply do not match.
	 */
	public Set<PersonModel> getPersonsByFunction(String type) {
		HashSet<PersonModel> l = new HashSet<PersonModel>();
		for (PersonModel p : persons) {
			if (type.equals(p.getInternalRole())) {
				l.add(p);
			}
		}
		return l;
	}
	
	/** Liefert alle Mitarbeiter, bei denen ein bestimmtes Attribut gesetzt ist
	 */
	public Set<PersonModel> getPersonsByAttribute(CatalogItemModel cti, boolean includeSubElements) {
		HashSet<PersonModel> l = new HashSet<PersonModel>();
		Collection<Long> ids;
		// With includeSubElements the match set comes from the catalog tree's recursive child IDs;
		// without it the set holds only the given item's ID.
		if (includeSubElements) {
			ids = CatalogTreeModel.sharedInstance().getChildrenIDsRecursive(cti);
		} else {
			ids = new HashSet<Long>();
			ids.add(cti.getID());
		}
		for (AttributeModel attribute : attributes) {
			// Attributes without a person belong to the customer itself and are skipped here, so
			// only person-bound attributes can put a person into the result; every attribute must
			// have a catalog item.
			if (attribute.getPerson() != null) {
				if (ids.contains(attribute.getCatalogItem().getID())) {
					l.add(attribute.getPerson());
				}
			}
		}
		return l;
	}
	
	/** Liefert alle Newsletters zurück, die der Kunde einmal bestellt
	 * hat.
	 */
	public Set<NewsletterSubscriptionModel> getNewsletterSubscriptions() {
		return newsletterSubscriptions;
	}
	
	public Set<NewsletterHistoryModel> getNewsletterHistory() {
		return newsletterHistory;
	}
	
	public void setNewsletterSubscriptions(Set<NewsletterSubscriptionModel> s) {
		newsletterSubscriptions = s;
	}
	
	public Set<AddressModel> getAddresses() {
		return addresses;
	}

	public Set<AttributeModel> getAttributes() {
		return attributes;
	}

	public Set<CommunicationModel> getCommunications() {
		return communications;
	}

	/**
	 * Builds a new filtered set on each call; every communication must have a non-null type, since
	 * equals is called on it, while a null argument just matches nothing.
	 */
	public Set<CommunicationModel> getCommunicationsByType(String type) {
		HashSet<CommunicationModel> s = new HashSet<CommunicationModel>();
		for (CommunicationModel m : communications) {
			if (m.getType().equals(type)) {
				s.add(m);
			}
		}
		return s;
	}
	
	public Set<CommunicationModel> getCommunicationsWithoutPersonByType(String type) {
		HashSet<CommunicationModel> s = new HashSet<CommunicationModel>();
		for (CommunicationModel m : communications) {
			if (m.getType().equals(type) && m.getPerson() == null) {
				s.add(m);
			}
		}
		return s;
	}

	public Set<NoteModel> getNotes() {
		return notes;
	}
	
	public Set<CustomerBankModel> getBanks() {
		return banks;
	}
	
	/** Liefert die Bankverbindung, deren IBAN mit der übergebenen
	 * übereinstimmt. Beide IBANs werden dazu um Leerzeichen und
	 * Bindestriche bereinigt.
	 */
	public CustomerBankModel getBankByIBAN(String iban) {
		// Example: "DE12 3456-78" becomes "DE12345678" and matches a stored "DE12-3456 78"; stored
		// entries with a null IBAN are skipped, and the first match in iteration order wins.
		if (iban == null) {
			return null;
		}
		iban = StringUtils.replace(iban, " ", "");
		iban = StringUtils.replace(iban, "-", "");
		for (CustomerBankModel bank : banks) {
			String bankIban = bank.getIBAN();
			if (bankIban != null) {
				bankIban = StringUtils.replace(bankIban, " ", "");
				bankIban = StringUtils.replace(bankIban, "-", "");
				if (iban.equals(bankIban)) {
					return bank;
				}
			}
		}
		return null;
	}

	public Set<DiscountGroupModel> getDiscountGroups() {
		return discountGroups;
	}

	public Set<ProcedureModel> getProcedures() {
		return procedures;
	}

	/**
	 * Returns a new list in HashSet iteration order; every procedure must have a non-null state,
	 * because equals is called on it.
	 */
	public List<ProcedureModel> getProcedures(ProcedureState state) {
		List<ProcedureModel> list = new LinkedList<ProcedureModel>();
		for (ProcedureModel procedure : procedures) {
			if (procedure.getState().equals(state)) {
				list.add(procedure);
			}
		}
		return list;
	}

	public Set<ContactModel> getContacts() {
		return contacts;
	}
	
	public Set<SubscriptionModel> getSubscriptions() {
		return subscriptions;
	}
	
	public Set<EventRegistrationModel> getMemberShips() {
		return memberShips;
	}
	
	public void setMemberShips(Set<EventRegistrationModel> s) {
		memberShips = s;
	}
	
	/**
	 * Delegates to getModelByID, which skips null entries and entries without an ID, so unsaved
	 * procedures are never found this way.
	 */
	public ProcedureModel getProcedure(Long pk) {
		return (ProcedureModel) getModelByID(procedures, pk);
	}
	
	/**
	 * Searches every position of every procedure; each position must already have an ID, as equals
	 * is called on it, and a null id finds nothing.
	 */
	public PositionModel getPosition(Long id) {
		for (ProcedureModel m : procedures) {
			for (PositionModel pos : m.getPositions()) {
				if (pos.getID().equals(id)) {
					return pos;
				}
			}
		}
		return null;
	}
	
	public ProcedureItem getProcedureItem(Long id) {
		for (ProcedureModel m : procedures) {
			for (ProcedureItem pos : m.getItems()) {
				if (pos.getID().equals(id)) {
					return pos;
				}
			}
		}
		return null;
	}
	
	/**
	 * The new model only points back to this customer; it is not placed in the persons set here.
	 * The same holds for the other create methods below.
	 */
	public PersonModel createPerson() {
		PersonModelImpl m = new PersonModelImpl();
		m.setCustomer(this);
		return m;
	}
	
	public AddressModel createAddress() {
		AddressModelImpl m = new AddressModelImpl();
		m.setCustomer(this);
		return m;
	}
	
	public AttributeModel createAttribute() {
		AttributeModelImpl m = new AttributeModelImpl();
		m.setCustomer(this);
		return m;
	}
	
	/** Fügt ein neues Attribut an diese Stelle ein, sofern es noch nicht vorhanden ist.
	 * Wenn es vorhanden ist, geschieht nichts.
	 */
	public void addAttributeIfNotExists(CatalogItemModel cim, PersonModel person) {
		// The person-free branch uses hasAttribute(cim), which matches any attribute of that item
		// whether or not it is bound to a person, so an existing person-bound attribute also
		// prevents a central one from being created. The person branch matches only that person.
		if (person == null) {
			if (!hasAttribute(cim)) {
				AttributeModel attr = createAttribute();
				attr.setCatalogItem(cim);
				attr.save();
			}
		} else {
			if (!hasAttribute(person, cim)) {
				AttributeModel attr = createAttribute();
				attr.setPerson(person);
				attr.setCatalogItem(cim);
				attr.save();
			}
		}
	}
	
	public CommunicationModel createCommunication() {
		CommunicationModelImpl m = new CommunicationModelImpl();
		m.setCustomer(this);
		return m;
	}
	
	public NoteModel createNote() {
		NoteModelImpl m = new NoteModelImpl();
		m.setCustomer(this);
		return m;
	}

	public ToDoModel createToDo() {
		ToDoModelImpl m = new ToDoModelImpl();
		m.setCustomer(this);
		return m;
	}

	public CustomerBankModel createBank() {
		CustomerBankModelImpl m = new CustomerBankModelImpl();
		m.setCustomer(this);
		return m;
	}
	
	/**
	 * The block check comes first, so a blocked customer gets no half-built procedure. After it,
	 * the new procedure takes the customer's currency, including null. It takes the discount only
	 * when the discount is above 0. Its payment days come from this customer if set, otherwise
	 * from the preferences: paymentDays null and preferences 14 give 14; paymentDays 30 gives 30.
	 */
	public ProcedureModel createProcedure(ProcedureState state) throws OrdersBlockedException {
		if (hasOrdersBlocked()) {
			throw new OrdersBlockedException(this);
		}
		ProcedureModelImpl m = new ProcedureModelImpl();
		m.setCustomer(this);
		m.setState(state);
		m.setCurrency(currency);
		if (discount > 0) {
			m.setDiscount(discount);
		}
		if (paymentDays != null) {
			m.setPaymentDays(paymentDays);
		} else {
			int days = ModelHelper.getPreferences().getPaymentDays();
			m.setPaymentDays(days);
		}
		return m;
	}

	public ContactModel createContact() {
		ContactModelImpl m = new ContactModelImpl();
		m.setCustomer(this);
		return m;
	}
	
	public SubscriptionModel createSubscription() throws OrdersBlockedException {
		if (hasOrdersBlocked()) {
			throw new OrdersBlockedException(this);
		}
		SubscriptionModelImpl m = new SubscriptionModelImpl();
		m.setCustomer(this);
		return m;
	}

	public EventRegistrationModel createMemberShip() throws OrdersBlockedException {
		if (hasOrdersBlocked()) {
			throw new OrdersBlockedException(this);
		}
		EventRegistrationModelImpl m = new EventRegistrationModelImpl();
		m.setCustomer(this);
		return m;
	}

	public NewsletterSubscriptionModel createNewsletterSubscription() {
		NewsletterSubscriptionModel m = new NewsletterSubscriptionImpl();
		m.setCustomer(this);
		return m;
	}

	public NewsletterHistoryModel createNewsletterHistory() {
		NewsletterHistoryModel m = new NewsletterHistoryModelImpl();
		m.setCustomer(this);
		return m;
	}

	/**
	 * Returns the first person flagged as default; if several are flagged, which one wins depends
	 * on HashSet iteration order.
	 */
	public PersonModel getDefaultPerson() {
		for (PersonModel m : persons) {
			if (m.isDefault()) {
				return m;
			}
		}
		return null;
	}

	public PersonModel getPerson(Long pk) {
		return (PersonModel) getModelByID(persons, pk);
	}

	public String getName() {
		return name;
	}

	public void setName(String s) {
		name = s;
	}
	
	public String getImportReference() {
		return importReference;
	}

	public void setImportReference(String s) {
		importReference = s;
	}
	
	public String getTaxID() {
		return taxID;
	}
	
	public void setTaxID(String s) {
		taxID = s;
	}
	
	public String getSource() {
		return source;
	}

	public void setSource(String s) {
		source = s;
	}
	
	public Integer getDebiNo() {
		return debiNo;
	}
	
	public void setDebiNo(Integer s) {
		debiNo = s;
	}

	public String getOurCustNo() {
		return ourCustNo;
	}

	public void setOurCustNo(String s) {
		ourCustNo = s;
	}
	
	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double d) {
		discount = d;
	}

	public boolean isActive() {
		return active;
	}

	public boolean getActive() {
		return active;
	}
	
	public void setActive(boolean b) {
		active = b;
	}

	public boolean isPrivat() {
		return privat;
	}
	
	public boolean getPrivat() {
		return privat;
	}

	public void setPrivat(boolean b) {
		privat = b;
	}
	
	public boolean isMarkedForDelete() {
		return markedForDelete;
	}
	
	public boolean getMarkedForDelete() {
		return markedForDelete;
	}

	public void setMarkedForDelete(boolean b) {
		markedForDelete = b;
	}
	
	public boolean hasDunningBlock() {
		return dunningBlock;
	}
	
	public boolean hasOrdersBlocked() {
		return orderBlock;
	}
	
	public boolean getOrderBlock() {
		return orderBlock;
	}
	
	public void setOrderBlock(boolean b) {
		orderBlock = b;
	}

	public Integer getCreditLimit() {
		return creditLimit;
	}
	
	public void setCreditLimit(Integer limit) {
		creditLimit = limit;
	}
	
	public boolean getDunningBlock() {
		return dunningBlock;
	}
	
	public void setDunningBlock(boolean dunningBlock) {
		this.dunningBlock = dunningBlock;
	}
	
	/**
	 * Falls back in three steps: a default communication without a person, then any communication
	 * without a person, then any communication of the type at all. It returns null only when the
	 * type has no entries.
	 */
	private CommunicationModel getCommunicationByType(String code) {
		Collection<CommunicationModel> models = getCommunicationsByType(code);
		for (CommunicationModel m : models) {
			if (m.isDefault() && m.getPerson() == null) { 
				return m;
			}
		}
		for (CommunicationModel m : models) {
			if (m.getPerson() == null) {
				return m;
			}
		}
		for (CommunicationModel m : models) {
			return m;
		}
		return null;
	}
	
	/** Liefert die nicht personenbezogene Default-Kommunikation des Typs,
	 * sonst die einzige Kommunikation dieses Typs, falls es genau eine gibt.
	 */
	public CommunicationModel getDefaultOrSingleCommunicationByType(String code) {
		// Unlike the private fallback above, this method does not prefer non-personal entries. Two
		// entries, none of them a non-personal default, give null. A single entry is returned even
		// if it is bound to a person or not marked default.
		Collection<CommunicationModel> models = getCommunicationsByType(code);
		for (CommunicationModel m : models) {
			if (m.isDefault() && m.getPerson() == null) { 
				return m;
			}
		}
		if (models.size() == 1) {
			return models.iterator().next();
		}
		return null;
	}
	
	/**
	 * Strict variant: only an entry that is both default and not bound to a person qualifies;
	 * otherwise null.
	 */
	public CommunicationModel getDefaultCommunicationByType(String code) {
		for (CommunicationModel m : getCommunicationsByType(code)) {
			if (m.isDefault() && m.getPerson() == null) { 
				return m;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first address flagged as main; with no such address, getCountry also returns
	 * null.
	 */
	public AddressModel getMainAddress() {
		for (AddressModel address : addresses) {
			if (address.getIsMain()) {
				return address;
			}
		}
		return null;
	}
	
	/** Returns the discount of this customer as proxy discount model, if it is greater than zero.
	 */
	public AddonProxyModel getDiscountModel() {
		// Example: a discount of 5.0 yields a proxy named "Kunden-Rabatt" with value 5.0; 0 or a
		// negative value yields null, the same threshold createProcedure uses.
		double discount = getDiscount();
		if (discount > 0) {
			AddonProxyModel proxy = new AddonProxyModel();
			proxy.setName("Kunden-Rabatt");
			proxy.setValue(discount);
			return proxy;
		}
		return null;
	}

	/**
	 * These setters replace the set reference itself, so every lookup above reads whichever set
	 * was installed last.
	 */
	public void setPersons(Set<PersonModel> s) {
		persons = s;
	}

	public void setCommunications(Set<CommunicationModel> s) {
		communications = s;
	}

	public void setAddresses(Set<AddressModel> s) {
		addresses = s;
	}

	public void setAttributes(Set<AttributeModel> s) {
		attributes = s;
	}

	public void setNotes(Set<NoteModel> s) {
		notes = s;
	}

	public void setBanks(Set<CustomerBankModel> s) {
		banks = s;
	}

	public void setDiscountGroups(Set<DiscountGroupModel> s) {
		discountGroups = s;
	}
	
	public void setProcedures(Set<ProcedureModel> s) {
		procedures = s;
	}

	public void setContacts(Set<ContactModel> s) {
		contacts = s;
	}
	
	public void setSubscriptions(Set<SubscriptionModel> s) {
		subscriptions = s;
	}
	
	public void setNewsletterHistory(Set<NewsletterHistoryModel> l) {
		newsletterHistory = l;
	}
	
	public Set<ToDoModel> getTodos() {
		return todos;
	}
	
	/**
	 * A null person matches only central attributes without a person, and a non-null person
	 * matches only its own. Matches are gathered into a separate set before delete() runs, so the
	 * loop over attributes is finished before any deletion starts.
	 */
	public void removeAttributes(PersonModel person, CatalogItemModel m) {
		Collection<AttributeModel> toDelete = new HashSet<AttributeModel>();
		for (AttributeModel att : attributes) {
			if (att.getCatalogItem().equals(m)) {
				if ((person == null && att.getPerson() == null) || (person != null && person.equals(att.getPerson()))) {
					toDelete.add(att);
				}
			}
		}
		for (AttributeModel att : toDelete) {
			att.delete();
		}
	}
	
	/**
	 * The collection is expected to hold catalog item IDs, compared against each attribute's
	 * catalog item ID; matches are deleted after the scan, as in removeAttributes.
	 */
	public void removeAttributesByCatalogItemID(Collection m) {
		Collection<AttributeModel> toDelete = new HashSet<AttributeModel>();
		for (AttributeModel att : attributes) {
			if (m.contains(att.getCatalogItem().getID())) {
				toDelete.add(att);
			}
		}
		for (AttributeModel att : toDelete) {
			att.delete();
		}
	}
	
	/**
	 * Ignores the person, so it returns true for a central attribute as well as for one bound to
	 * any person.
	 */
	public boolean hasAttribute(CatalogItemModel m) {
		for (AttributeModel att : attributes) {
			if (att.getCatalogItem().equals(m)) {
				return true;
			}
		}
		return false;
	}
	
	/** Liefert true, wenn es dieses Attribut in der gewünschten Ausprägung für
	 * den Kunden-Zentral oder den Personendatensatz gibt. Wird person = null übergeben,
	 * dann wirkt sich das Attribut auf den zentralen Kundensatz aus und nicht auf 
	 * einen bestimmten Vertreter.
	 */
	public boolean hasAttribute(PersonModel person, CatalogItemModel m) {
		// A null person matches only attributes without a person; a given person matches only
		// attributes whose person equals it, never central ones.
		for (AttributeModel att : attributes) {
			if (att.getCatalogItem().equals(m)) {
				if ((att.getPerson() == null && person == null) 
					|| (person != null && person.equals(att.getPerson()))) {
					return true;
				}
			}
		}
		return false;
	}

	public void setTodos(Set<ToDoModel> todos) {
		this.todos = todos;
	}
	
	public Set<RelationModel> getOutgoingRelations() {
		return outgoingRelations;
	}
	
	public void setOutgoingRelations(Set<RelationModel> s) {
		outgoingRelations = s;
	}
	
	public Set<RelationModel> getIncomingRelations() {
		return incomingRelations;
	}
	
	/**
	 * Merges destination IDs of outgoing relations with source IDs of incoming ones; the set
	 * collapses duplicates, so a customer linked in both directions appears once.
	 */
	public Set<Long> getRelatedCustomers() {
		Set<Long> s = new HashSet<Long>();
		for (RelationModel rel : outgoingRelations) {
			s.add(rel.getDestinationCustomerID());
		}
		for (RelationModel rel : incomingRelations) {
			s.add(rel.getSourceCustomerID());
		}
		return s;
	}
	
	public void addRelation(Long m) {
		// The relation is saved before it goes into outgoingRelations, with this customer's ID as
		// source, and listeners are notified only after both steps.
		RelationModel rel = new RelationModel();
		rel.setSourceCustomerID(getID());
		rel.setDestinationCustomerID(m);
		rel.save();
		outgoingRelations.add(rel);
		fireModelChanged();
	}

	/**
	 * Gathers matching relations from both directions first, then removes each from both sets and
	 * deletes it. Removing from the set it did not come from has no effect, and the change event
	 * fires even when nothing matched.
	 */
	public void removeRelation(Long m) {
		Set<RelationModel> s = new HashSet<RelationModel>();
		for (RelationModel rel : outgoingRelations) {
			if (rel.getDestinationCustomerID().equals(m)) {
				s.add(rel);
			}
		}
		for (RelationModel rel : incomingRelations) {
			if (rel.getSourceCustomerID().equals(m)) {
				s.add(rel);
			}
		}
		for (RelationModel rel : s) {
			outgoingRelations.remove(rel);
			incomingRelations.remove(rel);
			rel.delete();
		}
		fireModelChanged();
	}
	
	public void setIncomingRelations(Set<RelationModel> s) {
		incomingRelations = s;
	}
	
	public String getClipboardString() {
		return name;
	}
	
	/**
	 * Fills the debtor number from the ID only when none was set. Example: ID 4711 with debiNo
	 * null gives debiNo 4711. The ID must be non-null at this point, and intValue keeps only the
	 * low 32 bits of the long.
	 */
	protected void beforeSave() {
		if (debiNo == null) {
			debiNo = new Integer(getID().intValue());
		}
	}
	
	public void afterInsert() {
		fireModelChanged();
	}

	public void afterUpdate() {
		fireModelChanged();
	}

	/**
	 * Orders customers by name alone; the argument must be a CustomerModel, and both names must be
	 * non-null, as compareTo is called on this name with the other.
	 */
	public int compareTo(Object o) {
		CustomerModel m = (CustomerModel) o;
		return getName().compareTo(m.getName());
	}

	/**
	 * Null entries and entries without an ID are skipped; a null id never matches because
	 * equals(null) is false, so the result is then null.
	 */
	private DefaultModel getModelByID(Collection c, Long id) {
		for (Object o : c) {
			DefaultModel m = (DefaultModel) o;
			if (m != null) {
				if (m.getID() != null) {
					if (m.getID().equals(id)) {
						return m;
					}
				}
			}
		}
		return null;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency c) {
		currency = c;
	}
	
	public Integer getPaymentDays() {
		return paymentDays;
	}

	public void setPaymentDays(Integer days) {
		paymentDays = days;
	}

	public Long getViewScore() {
		return viewScore;
	}
	
	public void setViewScore(Long viewScore) {
		this.viewScore = viewScore;
	}
	
	public Country getCountry() {
		AddressModel address = getMainAddress();
		if (address != null) {
			return address.getCountry();
		}
		return null;
	}
	
}
