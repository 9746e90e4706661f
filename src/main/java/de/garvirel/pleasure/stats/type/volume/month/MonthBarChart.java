/*
 * Draws the monthly sales volume of a MonthTableModel as a bar chart. The constructor copies the
 * model's rows into a time series once, and copies them again on every table change. paint builds
 * a fresh chart from the current series each time Swing paints the panel.
 */
package de.garvirel.pleasure.stats.type.volume.month;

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
import org.jfree.data.time.Month;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

class MonthBarChart extends JPanel {

    private TimeSeriesCollection data = new TimeSeriesCollection();

    private MonthTableModel model;

    public MonthBarChart(MonthTableModel model) {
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
        // Keeps zero on the value axis, so bars grow from a zero baseline and a month whose
        // refunds exceed its invoices extends below it.
        valueAxis.setAutoRangeIncludesZero(true);
        // Labels the time axis with two-digit month and four-digit year, matching the monthly
        // periods.
        timeAxis.setDateFormatOverride(new SimpleDateFormat("MM.yyyy"));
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
        TimeSeries series = new TimeSeries("", Month.class);
        for (MonthSum monthSum : model.getData()) {
            // Month takes the month (1 to 12) before the year. There is one entry per period
            // because the table model keeps one row per year and month.
            series.add(new Month(monthSum.getMonth(), monthSum.getYear()), monthSum.getSalesVolume());
        }
        data.addSeries(series);
    }

}
