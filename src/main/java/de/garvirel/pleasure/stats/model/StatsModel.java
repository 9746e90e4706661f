/*
 * Base for the statistics table models: each subclass turns a list of position reports into sorted
 * rows and keeps a running total that getTotal exposes.
 */
package de.garvirel.pleasure.stats.model;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.ui.model.SortableListTableModel;

import java.util.List;

public abstract class StatsModel<T> extends SortableListTableModel<T>
{

    protected double total = 0;

    public abstract void setPositionData(List<PositionReportModel> data);

    public double getTotal()
    {
        return total;
    }

    public abstract int getColumnWidth(int column);

    public abstract double getQuantitySum();

}
