/*
 * Bar chart over months for a CustomerTableModel. A single time series with Month periods is
 * rebuilt at construction and on every table change. Each paint assembles date and value axes, a
 * bar renderer and a plot, then draws the chart over the whole panel.
 */
package de.garvirel.pleasure.stats.type.customer;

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

class CustomerBarChart extends JPanel
{

    private TimeSeriesCollection data = new TimeSeriesCollection();

    private CustomerTableModel model;

    public CustomerBarChart(CustomerTableModel model)
    {
        this.model = model;
        setOpaque(false);
        updateSeries();
        this.model.addTableModelListener(new TableModelListener()
        {

            @Override
            public void tableChanged(TableModelEvent e)
            {
                updateSeries();
            }
        });
    }

    @Override
    public void paint(Graphics g)
    {
        Graphics2D g2d = (Graphics2D) g;
        DateAxis timeAxis = new DateAxis();
        // The value axis label carries the code of the default currency, looked up on each paint,
        // so it follows changes to that setting.
        NumberAxis valueAxis = new NumberAxis("Umsatz in " + 
                ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode());
        // Including zero in the auto range keeps every bar measured from a zero baseline.
        valueAxis.setAutoRangeIncludesZero(true);

        // Ticks show month and year to match the Month periods; two percent margins keep the outer
        // bars off the axis ends.
        timeAxis.setDateFormatOverride(new SimpleDateFormat("MM.yyyy"));
        timeAxis.setLowerMargin(0.02);
        timeAxis.setUpperMargin(0.02);
        XYBarRenderer renderer = new XYBarRenderer();
        renderer.setPaint(GUI.NEGATIVE_SIGNAL_COLOR);

        XYPlot plot = new XYPlot(data, timeAxis, valueAxis, null);
        plot.setRenderer(renderer);
        Rectangle2D rect = new Rectangle2D.Double(0, 0, getWidth(), getHeight());
        // No legend is shown, since the plot holds one unnamed series.
        JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
        chart.setBackgroundPaint(Color.WHITE);
        chart.draw(g2d, rect);
    }

    private void updateSeries()
    {
        data = new TimeSeriesCollection();
        TimeSeries series = new TimeSeries("", Month.class);
        for (CustomerSum sum : model.getData())
        {

        }
        data.addSeries(series);
    }

}
