/*
 * Draws the weekly sales volume of a WeekTableModel as a bar chart. The constructor copies the
 * model's rows into a time series once, and copies them again on every table change. paint builds
 * a fresh chart from the current series each time Swing paints the panel.
 */
package de.garvirel.pleasure.stats.type.volume.week;

import de.garvirel.pleasure.backend.ModelHelper;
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

    private TimeSeriesCollection data = new TimeSeriesCollection();

    private WeekTableModel model;

    public WeekBarChart(WeekTableModel model) {
        this.model = model;
        setOpaque(false);
        // Reads model.getData(), so it must follow the model assignment; it fills the series
        // before any table event arrives.
        updateSeries();
        this.model.addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                updateSeries();
            }
        });
    }

    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;

        // setup axis for the time
        DateAxis timeAxis = new DateAxis();

        // and for the value
        NumberAxis valueAxis = new NumberAxis("Umsatz in "
                + ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode());
        // Keeps zero on the value axis, so bars grow from a zero baseline and a week whose refunds
        // exceed its invoices extends below it.
        valueAxis.setAutoRangeIncludesZero(true);
        // Labels the time axis with week of year and four-digit year, matching the weekly periods.
        timeAxis.setDateFormatOverride(new SimpleDateFormat("ww.yyyy"));
        timeAxis.setLowerMargin(0.02);
        timeAxis.setUpperMargin(0.02);

        // the renderer paints every bar
        XYBarRenderer renderer = new XYBarRenderer();
        renderer.setPaint(GUI.NEGATIVE_SIGNAL_COLOR);

        // create a plot from the axes and the data
        XYPlot plot = new XYPlot(data, timeAxis, valueAxis, null);
        plot.setRenderer(renderer);
        // Draws over the whole component, so a partial repaint keeps the same layout.
        Rectangle2D rect = new Rectangle2D.Double(0, 0, getWidth(), getHeight());
        JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
        chart.setBackgroundPaint(Color.WHITE);
        chart.draw(g2d, rect);
    }

    private void updateSeries() {
        // Builds a new collection instead of clearing the old one; paint reads this field, so the
        // next paint uses the new series.
        data = new TimeSeriesCollection();
        TimeSeries series = new TimeSeries("", Week.class);
        for (WeekSum weekSum : model.getData()) {
            // Week takes the week number before the year. There is one entry per period because
            // the table model keeps one row per week-based year and week.
            series.add(new Week(weekSum.getWeek(), weekSum.getYear()), weekSum.getSalesVolume());
        }
        data.addSeries(series);

    }

}
