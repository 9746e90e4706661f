/*
 * Registers the stock summary as a titled report backed by one StockSummaryTableModel, which is
 * created with the report and reused. The report offers no chart and returns null for the chart
 * view.
 */
package de.garvirel.pleasure.stats.type.stocksummary;

import de.garvirel.pleasure.stats.model.StatsModel;
import de.garvirel.pleasure.stats.type.AbstractPositionReport;

import javax.swing.JComponent;

public class StockSummaryPositionReport extends AbstractPositionReport {

    private StockSummaryTableModel model = new StockSummaryTableModel();

    @Override
    public String getTitle() {
        return "Lagerübersicht";
    }

    @Override
    public StatsModel getTableModel() {
        return model;
    }

    @Override
    public JComponent getChartView() {
        return null;
    }
}
