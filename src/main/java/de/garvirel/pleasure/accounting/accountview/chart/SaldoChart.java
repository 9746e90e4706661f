/*
 * Draws the balance over time as a filled area from a MonthlySaldoChartModel built from the
 * current statement; every paint rebuilds dataset, axes and chart and draws over the whole
 * component.
 */
package de.garvirel.pleasure.accounting.accountview.chart;

import de.garvirel.pleasure.accounting.accountview.model.MonthlySaldoChartModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYAreaRenderer;

public class SaldoChart extends AbstractAccountChart {

	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		
		MonthlySaldoChartModel data = new MonthlySaldoChartModel(accountStatement);
		DateAxis timeAxis = new DateAxis();
		NumberAxis valueAxis = new NumberAxis("Saldo in " + ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode());
		// Zero stays inside the axis range, so a positive or negative balance can be read against
		// the zero line.
		valueAxis.setAutoRangeIncludesZero(true);
		
		timeAxis.setDateFormatOverride(new SimpleDateFormat("MM.yyyy"));
		timeAxis.setLowerMargin(0.02); // reduce the default margins
		timeAxis.setUpperMargin(0.02);
		
		// One paint fills the area for positive and negative balances alike.
		XYAreaRenderer renderer = new XYAreaRenderer();
		renderer.setPaint(GUI.NEGATIVE_SIGNAL_COLOR);
		
		XYPlot plot = new XYPlot(data, timeAxis, valueAxis, null);
		plot.setRenderer(renderer);
		
		// The chart fills the whole area of this component.
		Rectangle rect = new Rectangle(0, 0, getWidth(), getHeight());
		
		// Empty title and no legend leave the space to the plot.
		JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
		
		chart.draw(g2d, rect);
	}
	
	public String getTitle() {
		return "Saldoverlauf";
	}
}
