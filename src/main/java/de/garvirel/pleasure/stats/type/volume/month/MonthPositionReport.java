/*
 * Pairs a month table model with a bar chart drawn from it, and exposes both with a title as the
 * sales-by-month report.
 */
package de.garvirel.pleasure.stats.type.volume.month;

import de.garvirel.pleasure.stats.model.StatsModel;
import de.garvirel.pleasure.stats.type.AbstractPositionReport;

import javax.swing.JComponent;

public class MonthPositionReport extends AbstractPositionReport {

    private MonthTableModel model = new MonthTableModel();

    /**
     * Declared after model, so this initializer receives the already created model.
     */
    private MonthBarChart chartView = new MonthBarChart(model);

    @Override
    public String getTitle() {
        return "Umsatz nach Monat";
    }

    @Override
    public StatsModel getTableModel() {
        return model;
    }

    @Override
    public JComponent getChartView() {
        return chartView;
    }

}
