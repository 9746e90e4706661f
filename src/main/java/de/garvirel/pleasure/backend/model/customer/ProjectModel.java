/*
 * A customer project in a ressort with a name, order number, budget, currency and archive flag. It
 * also offers read-only figures, saldo, invoiced, sum and the count of unbilled activity records.
 * ModelChangeListeners register through add and remove, and fireModelChanged notifies them.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;

import java.util.Currency;
import java.util.Set;

public interface ProjectModel extends DefaultModel {

    public CustomerModel getCustomer();

    public void setCustomer( CustomerModel customerModel );

    public double getSaldo();

    public double getInvoiced();

    public double getSum();

    public int getUnbilledRecordCount();

    public Set<ActivityRecordModel> getActivityRecords();

    public RessortModel getRessort();

    public void setRessort( RessortModel ressort );

    public String getName();

    public void setName( String name );

    public String getOrderNumber();

    public void setOrderNumber( String orderNumber );

    /**
     * Boxed Double, so a project may have no budget (null), unlike the primitive saldo, invoiced
     * and sum.
     */
    public Double getBudget();

    public void setBudget( Double budget );

    public Currency getCurrency();

    public void setCurrency( Currency currency );

    public boolean isArchive();

    public void setArchive( boolean isArchive );

    public void addModelChangeListener( ModelChangeListener modelChangeListener );

    public void removeModelChangeListener( ModelChangeListener modelChangeListener );

    public void fireModelChanged();

}
