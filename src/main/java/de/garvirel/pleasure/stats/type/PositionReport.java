/*
 * Describes one statistics view by its title, its table model and a chart component, which may be
 * null.
 */
package de.garvirel.pleasure.stats.type;

import de.garvirel.pleasure.stats.model.StatsModel;

import javax.swing.JComponent;

public interface PositionReport extends Comparable<PositionReport>
{

    String getTitle();

    StatsModel getTableModel();

    JComponent getChartView();

}
