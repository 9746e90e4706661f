/*
 * Adds up the net home-currency totals of position reports for one year, with one sum per
 * procedure state. The sales volume is invoices minus refunds. Deliveries, returns, offers and
 * confirmations each go into their own sum, and any other state is ignored. Sorting goes by year,
 * which is how YearTableModel orders its rows.
 */
package de.garvirel.pleasure.stats.type.volume.year;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

class YearSum implements Comparable<YearSum> {
    private Integer year;
    private double salesVolume = 0.0;
    private double delivered = 0.0;
    private double returned = 0.0;
    private double offered = 0.0;
    private double confirmed = 0.0;

    public YearSum(int year) {
        this.year = year;
    }

    public Integer getYear() {
        return year;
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
     * Example: an invoice of 100 followed by a refund of 30 gives a sales volume of 70. A report
     * with a null state throws at the first equals call.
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

    /**
     * Compares the boxed year values, so rows sort ascending by year.
     */
    public int compareTo(YearSum comp) {
        return year.compareTo(comp.year);
    }
}
