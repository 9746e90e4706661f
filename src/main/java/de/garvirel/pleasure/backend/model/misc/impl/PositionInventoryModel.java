/*
 * Read-only view of one inventory entry for a position: whether it can be delivered, its serial
 * and stock numbers, state, quantity and date.
 */
package de.garvirel.pleasure.backend.model.misc.impl;

import de.garvirel.pleasure.backend.model.misc.ProcedureState;

import java.util.Date;

public interface PositionInventoryModel {

	public boolean isDeliverable();

	public String getSerialNumber();

	public String getStockNo();

	public ProcedureState getState();

	public double getQuantity();

	public Date getDate();

}
