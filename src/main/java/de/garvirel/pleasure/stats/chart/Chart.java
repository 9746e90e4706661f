/*
 * Swing chart view that can switch between line and bar rendering.
 */
package de.garvirel.pleasure.stats.chart;

import javax.swing.JComponent;

public interface Chart {

   public abstract JComponent getView();

   public abstract void useChartStyleLine();

   public abstract void useChartStyleBar();

}
