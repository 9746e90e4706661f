/*
 * Draws yearly volume as a bar chart by building an AnnualVolumeChartModel from the current
 * statement and rendering a JFreeChart straight onto the component's graphics. Nothing is cached:
 * every paint rebuilds dataset, axes, renderer and chart, so a new statement shows on the next
 * repaint.
 */
package de.garvirel.pleasure.accounting.accountview.chart;

import de.garvirel.pleasure.accounting.accountview.model.AnnualVolumeChartModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.ui.TextAnchor;

public class AnnualVolumeChart extends AbstractAccountChart {

	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		
		AnnualVolumeChartModel data = new AnnualVolumeChartModel(accountStatement);
		CategoryAxis timeAxis = new CategoryAxis();
		NumberAxis valueAxis = new NumberAxis("Umsatz in " + ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode());
		
		BarRenderer renderer = new BarRenderer();
		
        // Item label placement: for positive values at the 3 o'clock point outside the bar with
        // text starting there, for negative values at 9 o'clock with text ending there.
        ItemLabelPosition position1 = new ItemLabelPosition(
                ItemLabelAnchor.OUTSIDE3, TextAnchor.CENTER_LEFT
        );
        renderer  .setPositiveItemLabelPosition(position1);
        ItemLabelPosition position2 = new ItemLabelPosition(
                ItemLabelAnchor.OUTSIDE9, TextAnchor.CENTER_RIGHT
        );
        renderer.setNegativeItemLabelPosition(position2);
        // Every bar gets this one paint whatever its sign.
        renderer.setPaint(GUI.NEGATIVE_SIGNAL_COLOR);
		
		CategoryPlot plot = new CategoryPlot(data, timeAxis, valueAxis, renderer);

		
		
		// The chart is always laid out over the whole component, so a partial repaint only
		// redraws the damaged part of the same layout.
		Rectangle2D rect = new Rectangle2D.Double(0, 0, getWidth(), getHeight());
		
		// Empty title and false for the legend, so the plot gets nearly the whole area.
		JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
		
		chart.draw(g2d, rect);
	}
	
	public String getTitle() {
		return "Umsatz nach Jahren";
	}
}
