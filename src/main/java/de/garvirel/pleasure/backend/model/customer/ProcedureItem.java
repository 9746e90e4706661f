/*
 * Common base of the items in a procedure, positions and position notes among them. Each links
 * back to its procedure, carries an orderBy index and can replicate itself.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;

public interface ProcedureItem extends DefaultModel {

    public ProcedureModel getProcedure();

    public void setProcedure( ProcedureModel procedure );

    /**
     * The index that ProcedureModel.getNextOrderBy, moveup, movedown, moveto and reorder work on.
     */
    public int getOrderBy();

    public void setOrderBy( int orderBy );

    public ProcedureItem replicate();

}
