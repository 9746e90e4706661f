/*
 * Pairs a week table model with a bar chart drawn from it, and exposes both with a title as the
 * sales-by-week report.
 */
package de.garvirel.pleasure.stats.type.volume.week;

import de.garvirel.pleasure.stats.model.StatsModel;
import de.garvirel.pleasure.stats.type.AbstractPositionReport;

import javax.swing.JComponent;

public class VolumeWeekPositionReport extends AbstractPositionReport {

    private WeekTableModel model = new WeekTableModel();

    /**
     * Declared after model, so this initializer receives the already created model.
     */
    private WeekBarChart chartView = new WeekBarChart(model);

    @Override
    public String getTitle() {
        return "Umsatz nach Woche";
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
