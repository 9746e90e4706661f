/*
 * Holds one table row of the stock summary: the stock quantity given at construction plus outgoing
 * and incoming totals over the last one, three and twelve months. The table model creates one row
 * per stock number and batch and feeds each matching position through add. add sorts the quantity
 * into outgoing or incoming, then into every time window the position's date falls in. compareTo
 * orders rows by stock quantity, largest first.
 */
package de.garvirel.pleasure.stats.type.stocksummary;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

import java.util.Calendar;
import java.util.GregorianCalendar;

class StockSummaryModel implements Comparable<StockSummaryModel> {

    /**
     * The cut-offs are in epoch milliseconds and are computed once when the class is initialised.
     * They stay fixed for the rest of the run rather than moving with each call.
     */
    private static final Long oneMonthAgo;
    private static final Long threeMonthsAgo;
    private static final Long twelveMonthsAgo;
    private String stockNo;
    private String batch;
    private String title;
    private double quantityInStock = 0d;
    private double quantityOutLast1Month = 0d;
    private double quantityOutLast3Months = 0d;
    private double quantityOutLast12Months = 0d;
    private double quantityInLast1Month = 0d;
    private double quantityInLast3Months = 0d;
    private double quantityInLast12Months = 0d;

    static {
        GregorianCalendar cal = new GregorianCalendar();
        // One month is taken as 30 days, while the other windows use calendar months and years.
        cal.add(Calendar.DAY_OF_YEAR, -30);
        oneMonthAgo = cal.getTime().getTime();
        cal = new GregorianCalendar();
        cal.add(Calendar.MONTH, -3);
        threeMonthsAgo = cal.getTime().getTime();
        cal = new GregorianCalendar();
        cal.add(Calendar.YEAR, -1);
        twelveMonthsAgo = cal.getTime().getTime();
    }

    public StockSummaryModel(String stockNo, String batch, String title, double quantityInStock) {
        this.stockNo = stockNo;
        this.batch = batch;
        this.title = title;
        this.quantityInStock = quantityInStock;
        // Only null is replaced by the placeholder; an empty stock number stays empty.
        if (this.stockNo == null) {
            this.stockNo = "<leer>";
        }
    }

    public String getStockNo() {
        return stockNo;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The windows are nested and compared strictly. A delivery of 5 dated two months ago adds 5 to
     * the three- and twelve-month outgoing totals but not to the one-month total. Positions in
     * other states add nothing.
     */
    public void add(PositionReportModel report) {
        ProcedureState state = report.getState();
        double out = 0;
        double in = 0;
        if (ProcedureState.DELIVER.equals(state) || ProcedureState.INVOICE.equals(state)) {
            out += report.getQuantity();
        }
        if (ProcedureState.RECIEVE.equals(state) || ProcedureState.RETURN.equals(state)) {
            in += report.getQuantity();
        }

        if (report.getDate().getTime() > oneMonthAgo) {
            quantityOutLast1Month += out;
            quantityInLast1Month += in;
        }
        if (report.getDate().getTime() > threeMonthsAgo) {
            quantityOutLast3Months += out;
            quantityInLast3Months += in;
        }
        if (report.getDate().getTime() > twelveMonthsAgo) {
            quantityOutLast12Months += out;
            quantityInLast12Months += in;
        }
    }

    public String getBatch() {
        return batch;
    }

    public double getQuantityInStock() {
        return quantityInStock;
    }

    /**
     * Formats outgoing, then a slash, then incoming, for example 5.0 / 2.0.
     */
    public String getLast1Month() {
        return quantityOutLast1Month + " / " + quantityInLast1Month;
    }

    public String getLast3Months() {
        return quantityOutLast3Months + " / " + quantityInLast3Months;
    }

    public String getLast12Months() {
        return quantityOutLast12Months + " / " + quantityInLast12Months;
    }

    public double getQuantityOutLast3Months() {
        return quantityOutLast3Months;
    }

    public double getQuantityOutLast12Months() {
        return quantityOutLast12Months;
    }

    public double getQuantityInLast3Months() {
        return quantityInLast3Months;
    }

    public double getQuantityInLast12Months() {
        return quantityInLast12Months;
    }

    @Override
    public int compareTo(StockSummaryModel comp) {
        Double d1 = quantityInStock;
        Double d2 = comp.getQuantityInStock();
        return -d1.compareTo(d2);
    }
}
