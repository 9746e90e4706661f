/*
 * Dataset that a chart draws from, filled from position reports through setData before the chart
 * is built.
 */
package de.garvirel.pleasure.stats.chart;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

import java.util.Collection;

import org.jfree.data.general.Dataset;

public interface ChartModel extends Dataset {
   public void setData(Collection<PositionReportModel> data);
}
