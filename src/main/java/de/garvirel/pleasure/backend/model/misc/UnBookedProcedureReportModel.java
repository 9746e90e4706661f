/*
 * Minimal read view of a procedure for reporting: ids, date, order and serial numbers, and its
 * ProcedureState.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.util.Date;

public interface UnBookedProcedureReportModel {

  public Long getCustomerID();
  public Date getDate();
  public Long getID();
  public String getOrderNumber();
  public String getSerialNumber();
  public ProcedureState getState();

}
