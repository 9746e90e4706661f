/*
 * Value key combining a stock number and a batch for hash maps. Empty inputs are normalised so
 * that equal logical keys compare equal.
 */
package de.garvirel.pleasure.stats.type.stocksummary;

import org.apache.commons.lang.StringUtils;

public class StockNoBatch {

    private String stockNo = null;
    private String batch = null;

    public StockNoBatch(String stockNo, String batch) {
        this.stockNo = stockNo;
        // A null or empty stock number becomes a placeholder, which keeps stockNo non-null for
        // equals and hashCode.
        if (StringUtils.isEmpty(this.stockNo)) {
            this.stockNo = "<leer>";
        }
        // An empty batch stays null, so (A, "") and (A, null) are the same key.
        if (StringUtils.isNotEmpty(batch)) {
            this.batch = batch;
        }
    }

    public String getStockNo() {
        return stockNo;
    }

    public String getBatch() {
        return batch;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StockNoBatch that = (StockNoBatch) o;

        if (!stockNo.equals(that.stockNo)) return false;
        return batch != null ? batch.equals(that.batch) : that.batch == null;
    }

    @Override
    public int hashCode() {
        int result = stockNo.hashCode();
        result = 31 * result + (batch != null ? batch.hashCode() : 0);
        return result;
    }
}
