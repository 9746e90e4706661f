/*
 * Describes a customer procedure typed by a ProcedureState. It holds dated header data, customer
 * and own bank details, ESR and SEPA mandate fields, and payment and discount terms. Flags cover
 * locking, proforma, accounting export, and skipping invoice runs, consignment or inventory. It
 * owns ProcedureItems, positions and notes, ordered by orderBy through getNextOrderBy, moveup,
 * movedown, moveto and reorder. The replicate methods copy it into a new state and declare the
 * checked OrdersBlockedException. Sum and nettoSum are nullable Doubles with setters, beside
 * updateSum.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.AccessRestricted;
import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.FocusableOnPerson;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.AddonProxyModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.ProcedureStatus;
import de.garvirel.pleasure.exception.OrdersBlockedException;

import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Extending ProcedureProxyModel lets a full procedure go wherever the light proxy is accepted.
 * getDate, getState, getRessort, getDescription, getSerialNumber and getOrderNumber serve both
 * interfaces.
 */
public interface ProcedureModel extends DefaultModel, ProcedureProxyModel, Comparable<ProcedureModel>, AccessRestricted, FocusableOnPerson {

    public CustomerModel getCustomer();

    public void setCustomer( CustomerModel customer );

    public PersonModel getPerson();

    public void setPerson( PersonModel person );

    /**
     * Takes an AddressModel, but the interface reads the address back only through getAddressID
     * and getAddressLabel.
     */
    public void setAddress( AddressModel address );

    public boolean isLocked();

    public boolean displayAutoFooter();

    public boolean isProforma();

    public boolean isExportedToAccounting();

    public Date getDate();

    public Currency getCurrency();

    public ProcedureState getState();

    public RessortModel getRessort();

    /**
     * The positions come as a set and as a list. getItems and getSortedItems further down also
     * include notes.
     */
    public Set<PositionModel> getPositions();

    public List<PositionModel> getPositionList();

    public String getAddressLabel();

    public StyleModel getStyle();

    public Long getAddressID();

    public String getCustomerReference();

    public String getDescription();

    public String getSerialNumber();

    public String getCustomerBankBLZ();

    public String getCustomerBankName();

    public String getCustomerBankAccountNo();

    public String getCustomerBankIBAN();

    public String getCustomerBankBIC();

    public String getCustomerBankHolder();

    public String getBankBLZ();

    public String getBankName();

    public String getBankHolder();

    public Integer getBankAccountingAccount();

    public String getBankAccountNo();

    public String getBankIBAN();

    public String getBankBIC();

    public String getEsrBankCustomerNumber();

    public String getEsrMemberNumber();

    public String getEsrReference();

    /**
     * A second read-only form of the ESR reference, beside getEsrReference and setEsrReference.
     */
    public String getReadableEsrReference();

    public String getFooter();

    public Integer getPaymentDays();

    public PaymentType getPaymentType();

    /**
     * Read through getDiscount but written through setGlobalDiscount. discountWasModified is a
     * separate flag with its own setter.
     */
    public double getDiscount();

    /**
     * Builds an AddonProxyModel for the discount, the proxy form positions also use for their
     * addons.
     */
    public AddonProxyModel createDiscountProxy();

    public double getSconto();

    public Integer getScontoDays();

    public String getOrderNumber();

    public String getUserName();

    public Date getExpireDate();

    public boolean ignoreAtInvoiceRun();

    public boolean ignoreForConsignment();

    public boolean ignoreForInventory();

    public String getShippingType();

    public ProcedureStatus getStatus();

    public Double getProbability();

    public String getNote();

    public Integer getSepaMandateType();

    public Date getSepaMandateDate();

    public String getSepaMandateID();

    public void setAddressID( Long address );

    public void setIgnoreForInventory( boolean ignore );

    public void setIgnoreForConsignment( boolean ignore );

    public void setIgnoreAtInvoiceRun( boolean ignore );

    public void setDescription( String description );

    public void setCustomerReference( String customerReference );

    public void setExportedToAccounting( boolean isExported );

    public void setProforma( boolean proforma );

    public void setDisplayAutoFooter( boolean isSet );

    public void setDate( Date date );

    public void setSerialNumber( String serialNumber );

    public void setUserName( String userText );

    public void setCurrency( Currency currency );

    public void setRessort( RessortModel ressort );

    public void setStyle( StyleModel style );

    public void setAddressLabel( String address );

    public void setLocked( boolean locked );

    public void setGlobalDiscount( double discount );

    public void setSconto( double sconto );

    public void setScontoDays( Integer days );

    public void setPaymentDays( Integer days );

    public void setPaymentType( PaymentType paymentType );

    public void setFooter( String footer );

    public void setOrderNumber( String orderNumber );

    public void setExpireDate( Date expireDate );

    /**
     * Takes a whole CustomerBankModel beside the per-field customer bank setters below. No getter
     * returns the model, only its fields.
     */
    public void setCustomerBank( CustomerBankModel customerBank );

    public void setCustomerBankBLZ( String customerBankBLZ );

    public void setCustomerBankName( String customerBankName );

    public void setCustomerBankAccountNo( String customerBankAccountNo );

    public void setCustomerBankIBAN( String customerBankIBAN );

    public void setCustomerBankBIC( String bankBIC );

    public void setCustomerBankHolder( String customerBankHolder );

    /**
     * Same pattern for the procedure's own bank: a BankModel setter and per-field setters, read
     * back field by field.
     */
    public void setBank( BankModel bank );

    public void setBankBLZ( String bankBLZ );

    public void setBankName( String bankName );

    public void setBankHolder( String bankHolder );

    public void setBankAccountNo( String bankAccountNo );

    public void setBankAccountingAccount( Integer account );

    public void setBankIBAN( String bankIBAN );

    public void setBankBIC( String bankBIC );

    public void setEsrBankCustomerNumber( String esrBankCustomerNumber );

    public void setEsrMemberNumber( String esrMemberNumber );

    public void setEsrReference( String esrReference );

    public void setShippingType( String shippingType );

    public void setStatus( ProcedureStatus status );

    public void setProbability( Double probability );

    public void setNote( String note );

    public void setSepaMandateType( Integer sepaMandateType );

    public void setSepaMandateDate( Date sepaMandateDate );

    public void setSepaMandateID( String sepaMandateID );

    /**
     * Every replicate variant declares OrdersBlockedException, so callers must catch or declare
     * it. withDate is a Boolean and so may also be null. replicateDeep also offers an
     * ignoreAdressID switch.
     */
    public ProcedureModel replicate( ProcedureState newState ) throws OrdersBlockedException;

    public ProcedureModel replicate( ProcedureState newState, Boolean withDate ) throws OrdersBlockedException;

    public ProcedureModel replicateDeep( ProcedureState newState ) throws OrdersBlockedException;

    public ProcedureModel replicateDeep( ProcedureState newState, boolean ignoreAdressID, Boolean withDate ) throws OrdersBlockedException;

    /**
     * Returns the PositionModel added for the existing position, so callers can edit the clone and
     * not the original.
     */
    public PositionModel addCloneOf( PositionModel existingPosition );

    public int getNextOrderBy();

    /**
     * The move methods take any ProcedureItem, notes included, and return an int. Their orderBy
     * changes work together with getNextOrderBy and reorder.
     */
    public int movedown( ProcedureItem procedureItem );

    public int moveup( ProcedureItem procedureItem );

    public int moveto( int index, ProcedureItem procedureItem );

    public void reorder();

    public PositionModel createPosition();

    public boolean hasBookableState();

    public boolean canPrintBankTransfer();

    public String getOrderIndex();

    /**
     * Boxed Long, kept apart from getCustomer, with its own setter.
     */
    public Long getStatsCustomerID();

    public void setStatsCustomerID( Long statsCustomerID );

    public boolean discountWasModified();

    public void setDiscountWasModified( boolean discountWasModified );

    public Double getNettoSum();
    
    public void setNettoSum( Double nettoSum );

    public Double getSum();

    public void setSum( Double sum );

    public Set<ProcedureItem> getItems();

    public List<ProcedureItem> getSortedItems();

    /**
     * Replaces the whole item set, so positions and notes must both be in it.
     */
    public void setItems( Set<ProcedureItem> items );

    public PositionNoteModel createNote();

    public void updateSum();

}
