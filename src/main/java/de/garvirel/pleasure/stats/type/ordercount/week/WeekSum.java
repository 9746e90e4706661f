/*
 * Accumulates, for one week, counts of distinct serial numbers by procedure state, and orders
 * weeks by year and then by week number.
 */
package de.garvirel.pleasure.stats.type.ordercount.week;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

import java.util.HashSet;

class WeekSum implements Comparable<WeekSum> {

  private Integer year;
  private Integer week;
  /**
   * Holds the serial numbers already seen. A report whose serial number is already here is
   * ignored, so each serial number adds to at most one counter per week, chosen by the state of
   * the first report seen.
   */
  private HashSet<String> buffer = new HashSet<String>();
  private int invoiced = 0;
  private int refunded = 0;
  private int delivered = 0;
  private int returned = 0;
  private int confirmed = 0;

  public WeekSum(int year, int week) {
    this.year = year;
    this.week = week;
  }

  public Integer getYear() {
    return year;
  }

  public Integer getWeek() {
    return week;
  }

  public int getDelivered() {
    return delivered;
  }

  public int getReturned() {
    return returned;
  }

  public int getConfirmed() {
    return confirmed;
  }

  public int getInvoiced() {
    return invoiced;
  }

  public int getRefunded() {
    return refunded;
  }

  /**
   * A state other than the five listed still records the serial number, so a later report with
   * that serial number and a counted state is skipped.
   */
  public void add(PositionReportModel report) {
    if (!buffer.contains(report.getSerialNumber())) {
      buffer.add(report.getSerialNumber());
      if (report.getState().equals(ProcedureState.INVOICE)) {
        invoiced++;
      } else if (report.getState().equals(ProcedureState.REFUND)) {
        refunded++;
      } else if (report.getState().equals(ProcedureState.DELIVER)) {
        delivered++;
      } else if (report.getState().equals(ProcedureState.RETURN)) {
        returned++;
      } else if (report.getState().equals(ProcedureState.CONFIRM)) {
        confirmed++;
      }
    }
  }
  
  @Override
  public int compareTo(WeekSum comp) {
    if (year.equals(comp.year)) {
      return week.compareTo(comp.week);
    }
    return year.compareTo(comp.year);
  }
  
}
