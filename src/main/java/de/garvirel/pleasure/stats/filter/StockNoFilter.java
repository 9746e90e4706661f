/*
 * Keeps rows whose stock number starts with the given prefix.
 */
package de.garvirel.pleasure.stats.filter;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class StockNoFilter implements Filter {

    private String stockNo;

    public StockNoFilter(String stockNo) {
        this.stockNo = stockNo;
    }

    public boolean isValid(PositionReportModel positionReportModel) {
        String s = positionReportModel.getStockNo();
        // Rows without a stock number never match, even when the prefix is empty.
        if (s == null) {
            return false;
        }
        if (s.startsWith(stockNo)) return true;
        return false;
    }

}
