/*
 * Draws a bar chart of invoiced counts per week from a WeekTableModel. The constructor fills the
 * series once and registers a table listener, so each change to the table rebuilds the
 * TimeSeriesCollection. On every paint, the code builds a new JFreeChart from whatever collection
 * is current and draws it at the panel's full size.
 */
package de.garvirel.pleasure.stats.type.ordercount.week;

import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.Week;

class WeekBarChart extends JPanel {

  private WeekTableModel model;
  /**
   * updateSeries replaces this with a new instance instead of mutating it, and paint reads
   * whichever instance is current.
   */
  private TimeSeriesCollection data = new TimeSeriesCollection();

  public WeekBarChart(WeekTableModel model) {
    this.model = model;
    setOpaque(false);
    updateSeries();
    this.model.addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        updateSeries();
      }
    });
  }

  @Override
  public void paint(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;
    DateAxis timeAxis = new DateAxis();
    NumberAxis valueAxis = new NumberAxis("Rechnungen");
    valueAxis.setAutoRangeIncludesZero(true);
    // Tick labels show the week of the year and the year, separated by a dot.
    timeAxis.setDateFormatOverride(new SimpleDateFormat("ww.yyyy"));
    timeAxis.setLowerMargin(0.02);  // reduce the default margins on the time axis
    timeAxis.setUpperMargin(0.02);
    XYBarRenderer renderer = new XYBarRenderer();
    renderer.setPaint(GUI.NEGATIVE_SIGNAL_COLOR);
    // No renderer is given here because the bar renderer is set on the next line.
    XYPlot plot = new XYPlot(data, timeAxis, valueAxis, null);
    plot.setRenderer(renderer);
    Rectangle2D rect = new Rectangle2D.Double(0, 0, getWidth(), getHeight());
    JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
    chart.setBackgroundPaint(Color.WHITE); 
    chart.draw(g2d, rect);
  }

  private void updateSeries() {
    data = new TimeSeriesCollection();
    // One series with one bar per week. The bar's value is only the invoiced count; the other
    // WeekSum counts are not charted.
    TimeSeries series = new TimeSeries("", Week.class);
    for (WeekSum weekSum : model.getData()) {
      // The model keys its rows by week and year, so each Week period is added to the series only
      // once.
      series.add(new Week(weekSum.getWeek(), weekSum.getYear()), weekSum.getInvoiced());
    }
    data.addSeries(series);
  }

}
