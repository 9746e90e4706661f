/*
 * Draws yearly sales volume from a YearTableModel as a bar chart, one bar per year. The
 * constructor builds the chart data once and rebuilds it on every table change event, so the chart
 * follows whatever setPositionData last loaded. updateSeries and paint share the data field:
 * updateSeries swaps in a new collection, and paint builds a fresh JFreeChart around the current
 * one. Each paint draws that chart over the full component bounds.
 */
package de.garvirel.pleasure.stats.type.volume.year;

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
import org.jfree.data.time.Year;

class YearBarChart extends JPanel {
    /**
     * Replaced as a whole by updateSeries rather than changed in place, so paint always sees one
     * complete collection.
     */
    private TimeSeriesCollection data = new TimeSeriesCollection();
    private YearTableModel model;

    public YearBarChart(YearTableModel model) {
        this.model = model;
        setOpaque(false);
        updateSeries();
        this.model.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                updateSeries();
            }
        });
    }

    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        DateAxis timeAxis = new DateAxis();
        // The currency code is looked up on every paint, so the axis label follows the current
        // default currency.
        NumberAxis valueAxis = new NumberAxis("Umsatz in " + ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode());
        valueAxis.setAutoRangeIncludesZero(true);
        // Ticks show only the year, and each end of the time range gets 2% extra space so the
        // outer bars are not cut off.
        timeAxis.setDateFormatOverride(new SimpleDateFormat("yyyy"));
        timeAxis.setLowerMargin(0.02);
        timeAxis.setUpperMargin(0.02);
        XYBarRenderer renderer = new XYBarRenderer();
        renderer.setPaint(GUI.NEGATIVE_SIGNAL_COLOR);
         // The null renderer is replaced on the next line by the bar renderer in the signal
         // colour.
         XYPlot plot = new XYPlot(data, timeAxis, valueAxis, null);
        plot.setRenderer(renderer);
        // Drawing fills the whole component, so a partial repaint keeps the same layout.
        Rectangle2D rect = new Rectangle2D.Double(0, 0, getWidth(), getHeight());
        JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
        chart.setBackgroundPaint(Color.WHITE);
        chart.draw(g2d, rect);
    }

    private void updateSeries() {
        data = new TimeSeriesCollection();
        // The model builds its rows from a map keyed by year, so this series never gets the same
        // Year twice.
        TimeSeries series = new TimeSeries("", Year.class);
        for(YearSum yearSum: model.getData()) {
            series.add(new Year(yearSum.getYear()), yearSum.getSalesVolume());
        }
        data.addSeries(series);
    }
}
