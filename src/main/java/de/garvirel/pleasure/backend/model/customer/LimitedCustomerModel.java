/*
 * Gives a restricted view of a customer: its name, tax ID, debtor number, private and active
 * flags, import reference, source and discount. It also exposes the persons, communications and
 * addresses attached to the customer, and factories for procedures and contacts. Lookups narrow
 * those sets by a function string, a catalog attribute or a communication type. Two methods return
 * a single communication for a type instead of a set.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.misc.AddonProxyModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

import java.util.Set;

public interface LimitedCustomerModel extends DefaultModel {

    /**
     * The caller supplies the ProcedureState of the procedure being created, so the state is
     * chosen at creation and not left to a later setter.
     */
    public ProcedureModel createProcedure( ProcedureState state );

    public ContactModel createContact();

    public Set<PersonModel> getPersons();

    public Set<PersonModel> getPersonsByFunction( String function );

    /**
     * Filters by a CatalogItemModel, the same type PersonModel.hasAttribute checks against.
     */
    public Set<PersonModel> getPersonsByAttribute( CatalogItemModel catalogItem );

    public Set<CommunicationModel> getCommunications();

    public Set<CommunicationModel> getCommunicationsByType( String type );

    public Set<CommunicationModel> getCommunicationsWithoutPersonByType( String type );

    public Set<AddressModel> getAddresses();

    public String getName();

    public String getTaxID();

    public Integer getDebiNo();

    public boolean isPrivat();

    public boolean isActive();

    public String getImportReference();

    public String getSource();

    public double getDiscount();

    /**
     * Gives the discount as an AddonProxyModel, the form PositionModel.getSortedAddonProxys also
     * yields, beside the plain double from getDiscount.
     */
    public AddonProxyModel getDiscountModel();

    public void setName( String name );

    public void setDebiNo( Integer debiNo );

    /**
     * Write-only here: this interface declares no matching getter.
     */
    public void setOurCustNo( String ourCustomerNo );

    public void setTaxID( String taxID );

    public void setPrivat( boolean isPrivat );

    public void setActive( boolean isActive );

    public void setImportReference( String importReference );

    public void setSource( String source );

    public void setDiscount( double discount );

    /**
     * Single-result counterpart of getCommunicationsByType. getCommunicationByType below differs
     * only by name, so read the implementation before swapping one for the other.
     */
    public CommunicationModel getDefaultCommunicationByType( String type );

    public CommunicationModel getCommunicationByType( String type );

}
