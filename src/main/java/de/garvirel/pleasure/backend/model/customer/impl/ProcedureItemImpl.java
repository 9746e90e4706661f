/*
 * Base class for entries of a procedure. It keeps the owning procedure and an order index, and
 * keeps the procedure's item collection in step on insert and delete, then refreshes the procedure
 * sum and notifies its customer.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureItem;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;

import java.util.HashSet;

public abstract class ProcedureItemImpl
    extends AbstractDefaultModel
    implements ProcedureItem
{

    private ProcedureModel procedure;

    private int orderBy;

    public ProcedureModel getProcedure()
    {
        return procedure;
    }

    /**
     * @param procedure
     *            The procedure to set.
     */
    public void setProcedure(ProcedureModel procedure)
    {
        this.procedure = procedure;
    }

    public int getOrderBy()
    {
        return orderBy;
    }

    public void setOrderBy(int orderBy)
    {
        this.orderBy = orderBy;
    }

    /**
     * The procedure must already be set. Items are copied into a HashSet, so removing this entry
     * relies on equals and hashCode. The collection is then refilled and reorder runs.
     */
    @Override
    public void afterDelete()
    {
        HashSet<ProcedureItem> items = new HashSet<ProcedureItem>();

        for (ProcedureItem item : procedure.getItems())
        {
            items.add(item);
        }
        items.remove(this);

        procedure.getItems().clear();
        procedure.getItems().addAll(items);

        procedure.reorder();
        procedure.updateSum();
        procedure.getCustomer().fireModelChanged();
    }

    /**
     * The entry is added only if no item is the same object or equal to it, so repeated inserts do
     * not duplicate it.
     */
    @Override
    public void afterInsert()
    {
        boolean exists = false;

        for (ProcedureItem item : procedure.getItems())
        {
            if (item == this || item.equals(this))
                exists = true;
        }

        if (!exists)
        {
            procedure.getItems().add(this);
        }

        procedure.updateSum();
        procedure.getCustomer().fireModelChanged();

    }
}
