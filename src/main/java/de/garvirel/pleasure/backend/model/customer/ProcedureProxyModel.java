/*
 * A light read-only view of a procedure: ID, customer ID, date, state, ressort, description,
 * serial number and order number. ProcedureModel extends it.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

import java.util.Date;

public interface ProcedureProxyModel {

    public Long getID();

    public Long getCustomerID();

    public Date getDate();

    public ProcedureState getState();

    public RessortModel getRessort();

    public String getDescription();

    public String getSerialNumber();

    public String getOrderNumber();

}
