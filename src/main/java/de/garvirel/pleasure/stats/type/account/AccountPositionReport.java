/*
 * Report type that pairs one AccountSummaryTableModel with a pie chart listening to it, so filling
 * the model also refreshes the chart.
 */
package de.garvirel.pleasure.stats.type.account;

import de.garvirel.pleasure.stats.model.StatsModel;
import de.garvirel.pleasure.stats.type.AbstractPositionReport;

import javax.swing.JComponent;

public class AccountPositionReport extends AbstractPositionReport
{

    private AccountSummaryTableModel model = new AccountSummaryTableModel();

    /**
     * Field initializers run in declaration order, so model already exists when the chart is built
     * and registers its listener.
     */
    private AccountPieChart chartView = new AccountPieChart(model);

    @Override
    public String getTitle()
    {
        return "Ertragskonten";
    }

    @Override
    public StatsModel getTableModel()
    {
        return model;
    }

    @Override
    public JComponent getChartView()
    {
        return chartView;
    }

}
