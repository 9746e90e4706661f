/*
 * Draws monthly volume as bars on a date axis from a MonthlyVolumeChartModel built from the
 * current statement, rebuilding the whole JFreeChart on every paint and drawing it over the full
 * component.
 */
package de.garvirel.pleasure.accounting.accountview.chart;

import de.garvirel.pleasure.accounting.accountview.model.MonthlyVolumeChartModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;

public class MonthlyVolumeChart extends AbstractAccountChart {

	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		
		MonthlyVolumeChartModel data = new MonthlyVolumeChartModel(accountStatement);
		DateAxis timeAxis = new DateAxis();
		NumberAxis valueAxis = new NumberAxis("Umsatz in " + ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode());
		// Keeps zero on the value axis even when every month lies far above or below it, so bar
		// heights stay comparable.
		valueAxis.setAutoRangeIncludesZero(true);
		
		// Tick labels show the month and four-digit year separated by a dot.
		timeAxis.setDateFormatOverride(new SimpleDateFormat("MM.yyyy"));
		timeAxis.setLowerMargin(0.02); // reduce the default margins
		timeAxis.setUpperMargin(0.02);
		
		XYBarRenderer renderer = new XYBarRenderer();
		renderer.setPaint(GUI.NEGATIVE_SIGNAL_COLOR);
		
		// The renderer is passed as null here and supplied by setRenderer on the next line.
		XYPlot plot = new XYPlot(data, timeAxis, valueAxis, null);
		plot.setRenderer(renderer);
		
		
		// Chart is laid out in the component size, not the clip rectangle.
		Rectangle2D rect = new Rectangle2D.Double(0, 0, getWidth(), getHeight());
		
		// No title and no legend.
		JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
		
		chart.draw(g2d, rect);
	}
	
	public String getTitle() {
		return "Umsatz nach Monaten";
	}
}
