/*
 * Report type for customers backed by a CustomerTableModel; it offers no chart view, so
 * getChartView returns null and callers must handle a missing chart.
 */
package de.garvirel.pleasure.stats.type.customer;

import de.garvirel.pleasure.stats.model.StatsModel;
import de.garvirel.pleasure.stats.type.AbstractPositionReport;

import javax.swing.JComponent;

public class CustomerPositionReport extends AbstractPositionReport
{

    private CustomerTableModel model = new CustomerTableModel();

    @Override
    public String getTitle()
    {
        return "Kunden";
    }

    @Override
    public StatsModel getTableModel()
    {
        return model;
    }

    @Override
    public JComponent getChartView()
    {
        return null;
    }

}
