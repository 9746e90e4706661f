package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.backend.model.misc.AddonProxyModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.exception.OrdersBlockedException;

import java.util.Collection;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Interface des Kunden.
 * <br>
 *
 */
public interface CustomerModel extends DefaultModel {

    /**
     * Flag ob Objekt ausgefiltert ist
     */
    public boolean isFiltered();

    /**
     * Person nachdem gefiltert werden soll, null Wert erlaubt.
     */
    public PersonModel getFilterPerson();

    /**
     * Flag ob Objekt ausgefiltert ist
     */
    public void setFiltered(boolean filtered);
    
    /**
     * Account data for the customer's debitor number, loaded in the background.
     */
    public CustomerAccountContext getAccountContext();

    /**
     * factory methods
     */
    public PersonModel createPerson();
    public CommunicationModel createCommunication();
    public AddressModel createAddress();
    public AttributeModel createAttribute();
    public NoteModel createNote();
    public ToDoModel createToDo();
    public CustomerBankModel createBank();
    /**
     * Throws when orders are blocked for this customer.
     */
    public ProcedureModel createProcedure(ProcedureState state)  throws OrdersBlockedException;
    public ContactModel createContact();
    /**
     * Throws when orders are blocked for this customer.
     */
    public SubscriptionModel createSubscription()  throws OrdersBlockedException;
    /**
     * Throws when orders are blocked for this customer.
     */
    public EventRegistrationModel createMemberShip()  throws OrdersBlockedException;
    public NewsletterHistoryModel createNewsletterHistory();
    public NewsletterSubscriptionModel createNewsletterSubscription();
    
    /**
     * The person used when no particular person is chosen.
     */
    public PersonModel getDefaultPerson();
    public PersonModel getPerson(Long id);
    public PersonModel getPersonByImportReference(String importReference);
    public ProcedureModel getProcedure(String number);
    public ProcedureModel getProcedure(Long id);
    public PositionModel getPosition(Long id);
    public ProcedureItem getProcedureItem(Long id);
    public Set<PersonModel> getPersons();
    
    public Set<PersonModel> getPersonsByFunction(String function);
    /**
     * With includeSubItems, attributes on sub-items of the catalog item count as well.
     */
    public Set<PersonModel> getPersonsByAttribute(CatalogItemModel catalogItem, boolean includeSubItems);

    public Set<CommunicationModel> getCommunications();
    
    public Set<CommunicationModel> getCommunicationsByType(String type);
    /**
     * Only communications of the type that have no person.
     */
    public Set<CommunicationModel> getCommunicationsWithoutPersonByType(String type);

    public Set<AddressModel> getAddresses();
    public Set<AttributeModel> getAttributes();
    public Set<NoteModel> getNotes();
    public Set<CustomerBankModel> getBanks();
    public CustomerBankModel getBankByIBAN(String iban);
    public Set<DiscountGroupModel> getDiscountGroups();
    public Set<ProcedureModel> getProcedures();
    public List<ProcedureModel> getProcedures(ProcedureState state);
    public Set<ContactModel> getContacts();
    public Set<SubscriptionModel> getSubscriptions();
    public Set<ToDoModel> getTodos();
    public Set<NewsletterSubscriptionModel> getNewsletterSubscriptions();
    public Set<NewsletterHistoryModel> getNewsletterHistory();
    public Set<EventRegistrationModel> getMemberShips();

    public void removeAttributes(PersonModel person, CatalogItemModel catalogItem);
    
    /**
     * The collection holds catalog item IDs; its element type is not fixed.
     */
    public void removeAttributesByCatalogItemID(Collection ids);
    
    /**
     * @return true if customer has at least one attribute refering to the same item as catalogItem having the personModel is already assigned.
     */
    public boolean hasAttribute(PersonModel person, CatalogItemModel catalogItem);

    /**
     * convenience method to add an attribute without allowing duplicate attributes.
     * So add an AttributeModel only if it does not already exist. Use removeAttributes for removal.
     * @param person may be null in which cause at least one attribute with this catalogitem should exist
     */
    public void addAttributeIfNotExists(CatalogItemModel catalogItem, PersonModel person);

    /**
     * set of IDs of related Customers (Customer IDs)
     */
    public Set<Long> getRelatedCustomers();

    /**
     * removes relation
     */
    public void removeRelation(Long customerID);

    /**
     * adds relation
     */
    public void addRelation(Long customerID);

    /**
     * Flag ob das Objekt geloescht werden soll
     */
    public boolean isMarkedForDelete();

    /**
     * Flag das dem CustomerModel anzeigt ob Kunden das marked for delete Flag gesetzt hat
     */
    public void setMarkedForDelete(boolean markedForDelete);

    /**
     * Flag ob ProcedureItems nicht in Anfragen oder Auftraege ueberfuehrt werden duerfen.
     */
    public boolean hasOrdersBlocked();

    /**
     * Flag das dem CustomerModel mitteilt das Anfragen und Auftraege blockiert sind.
     */
    public void setOrderBlock(boolean orderBlock);

    public String getName();
    public String getTaxID();
    /**
     * Debitor number, the account key used by CustomerAccountContext.
     */
    public Integer getDebiNo();
    public String getOurCustNo();

    public boolean isPrivat();

    public boolean isActive();

    /**
     * Import reference of the customer
     */
    public String getImportReference();

    /**
     * Where did this customer come from?
     */
    public String getSource();

    /**
     * Discount value as a plain number.
     */
    public double getDiscount();
    public AddonProxyModel getDiscountModel();

    /**
     * Flag ob Kunden das dunning block Flag gesetzt hat
     */
    public boolean hasDunningBlock();

    public void setName(String name);
    public void setDebiNo(Integer id);
    public void setOurCustNo(String ourCustNo);
    public void setTaxID(String taxID);

    public void setPrivat(boolean privat);
    
    public void setActive(boolean active);

    public void setImportReference(String importReference);

    public void setSource(String source);

    public void setDiscount(double discount);

    /**
     * Flag der festlegt dass bei einem Kunden per default Mahnsperre ist
     */
    public void setDunningBlock(boolean block);

    /**
     * Get default or single communication of specific type
     * @param type
     * @return communication model or null
     */
    public CommunicationModel getDefaultOrSingleCommunicationByType(String type);

    /**
     * Get default communication of specific type
     * @param type
     * @return communication model or null
     */
    public CommunicationModel getDefaultCommunicationByType(String type);

    /**
     * Get main address
     * @return address model or null
     */
    public AddressModel getMainAddress();
    
    /**
     * I18N locale of the customer
     */
    public Locale getLocale();
    public void setLocale(Locale locale);

    /**
     * Currency used for invoices and offers
     */
    public Currency getCurrency();
    public void setCurrency(Currency currency);

    /**
     * Credit Limit in Currency
     */
    public Integer getCreditLimit();
    public void setCreditLimit(Integer limit);

    /**
     * Default Number of days used for payment in a procedure
     */
    public Integer getPaymentDays();
    public void setPaymentDays(Integer days);

    public Country getCountry();

    /**
     * Score of how often the customer is viewed.
     */
    public Long getViewScore();

}
