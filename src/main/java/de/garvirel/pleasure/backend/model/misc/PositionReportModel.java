/*
 * Access-restricted read view of one procedure position for reports. It combines customer and
 * procedure ids, the procedure's state, payment type and status, amounts and quantity, tax rate,
 * stock and inventory data, and the contact person's details.
 */
package de.garvirel.pleasure.backend.model.misc;

import de.garvirel.pleasure.backend.model.AccessRestricted;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;

import java.util.Date;

public interface PositionReportModel extends AccessRestricted {

	public Long getID();
	public Long getCustomerID();
	public Long getProcedureID();

	public String getCustomerName();
	public Date getDate();
	public String getStockNo();
	public ProcedureState getState();
	public PaymentType getPaymentType();
	public RessortModel getRessort();
	public String getStatsGroup();
	public String getUserName();
	public String getStatsSubGroup();

	public double getHomeNettoTotal();
	public double getHomeTotal();
	public double getQuantity();
	/**
	 * Boxed Integer, so implementations may return null here.
	 */
	public Integer getAccount();

	public String getSerialNumber();
	public String getOrderNumber();
	public MwstModel getMwst();

	public String getCustomerReference();
	public String getPositionCustomerReference();
	public String getProjectInfo();
	public String getNote();
	/**
	 * One of only two setters in this interface, together with setStatus; every other member only
	 * reads.
	 */
	public void setNote(final String note);
	public boolean isDeliverable();
	public boolean isNetto();
	public boolean ignoreForConsignment();
	public boolean ignoreForInventory();
	public String getInventoryBatch();

	public Double getProbability();

	/**
	 * The status can be both read and changed, unlike the state returned by getState.
	 */
	public ProcedureStatus getStatus();
	public void setStatus(final ProcedureStatus status);

	public String getPersonName();
	public String getPersonFirstName();
	public String getPersonLabelTitle();
	public String getPersonLastName();
	public Sex getPersonSex();
	public String getPersonTitle();
}
