/*
 * Accumulates the home-currency net totals of position reports for one week of a week-based year,
 * split by procedure state, and orders such sums chronologically.
 */
package de.garvirel.pleasure.stats.type.volume.week;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

class WeekSum implements Comparable<WeekSum> {

    private Integer year;

    private Integer week;

    private double salesVolume = 0;

    private double delivered = 0;

    private double returned = 0;

    private double offered = 0;

    private double confirmed = 0;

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

    public double getSalesVolume() {
        return salesVolume;
    }

    public double getDelivered() {
        return delivered;
    }

    public double getReturned() {
        return returned;
    }

    public double getOffered() {
        return offered;
    }

    public double getConfirmed() {
        return confirmed;
    }

    /**
     * Each report goes into exactly one bucket chosen by its state, and any other state changes
     * nothing. Invoices add to the sales volume and refunds subtract from it, so it can go
     * negative. For example, an invoice of 100 and a refund of 30 give 70, while a return of 30
     * only raises returned.
     */
    public void add(PositionReportModel report) {
        if (report.getState().equals(ProcedureState.INVOICE)) {
            salesVolume += report.getHomeNettoTotal();
        } else if (report.getState().equals(ProcedureState.REFUND)) {
            salesVolume -= report.getHomeNettoTotal();
        } else if (report.getState().equals(ProcedureState.DELIVER)) {
            delivered += report.getHomeNettoTotal();
        } else if (report.getState().equals(ProcedureState.RETURN)) {
            returned += report.getHomeNettoTotal();
        } else if (report.getState().equals(ProcedureState.OFFER)) {
            offered += report.getHomeNettoTotal();
        } else if (report.getState().equals(ProcedureState.CONFIRM)) {
            confirmed += report.getHomeNettoTotal();
        }
    }

    @Override
    public int compareTo(WeekSum comp) {
        // Compares years first and weeks only within the same year, so sorting yields oldest
        // first. For example, week 52 of one year sorts before week 1 of the next.
        if (year.equals(comp.year)) {
            return week.compareTo(comp.week);
        }
        return year.compareTo(comp.year);
    }

}
