/*
 * Provides the yearly sales report: a fixed title, a YearTableModel as its table, and a
 * YearBarChart bound to that same model.
 */
package de.garvirel.pleasure.stats.type.volume.year;

import de.garvirel.pleasure.stats.model.StatsModel;
import de.garvirel.pleasure.stats.type.AbstractPositionReport;

import javax.swing.JComponent;

public class YearPositionReport extends AbstractPositionReport {
    private YearTableModel model = new YearTableModel();
    /**
     * Field initializers run in order, so the model already exists here; swapping these two lines
     * would pass null to the chart.
     */
    private YearBarChart chartView = new YearBarChart(model);

    public String getTitle() {
        return "Umsatz nach Jahr";
    }

    public StatsModel getTableModel() {
        return model;
    }

    @Override
    public JComponent getChartView() {
        return chartView;
    }
}
