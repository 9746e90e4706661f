/*
 * Draws the group volumes of a GroupTableModel as a JFreeChart bar chart on a transparent panel.
 * The constructor fills the dataset once and registers a listener that rebuilds it on every table
 * change event. On each call, paint builds a fresh plot, axes and chart from the current dataset
 * and draws them over the whole component.
 */
package de.garvirel.pleasure.stats.type.group;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.xy.CategoryTableXYDataset;
import org.jfree.data.xy.XYSeries;

class GroupBarChart extends javax.swing.JPanel {
    /**
     * updateSeries replaces this instance rather than clearing it, and paint reads whichever
     * instance is current.
     */
    private CategoryTableXYDataset data = new CategoryTableXYDataset();
    private GroupTableModel model;

    public GroupBarChart(GroupTableModel model) {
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
        // The axis label carries the default currency code from the currency service, which is
        // looked up again on every paint.
        NumberAxis valueAxis = new NumberAxis("Umsatz in " + ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode());
        valueAxis.setAutoRangeIncludesZero(true);
        // Tick labels use a month.year pattern. The 2% margins keep the outermost bars off the
        // plot edges.
        SimpleDateFormat formatter = new SimpleDateFormat("MM.yyyy");
        timeAxis.setDateFormatOverride(formatter);
        timeAxis.setLowerMargin(0.02);
        timeAxis.setUpperMargin(0.02);
        XYBarRenderer renderer = new XYBarRenderer();
        renderer.setPaint(GUI.NEGATIVE_SIGNAL_COLOR);
        XYPlot plot = new XYPlot(data, timeAxis, valueAxis, null);
        plot.setRenderer(renderer);
        // The chart is drawn over the whole component, so a partial repaint keeps its layout.
        Rectangle2D rect = new Rectangle2D.Double(0, 0, getWidth(), getHeight());
        JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
        chart.setBackgroundPaint(java.awt.Color.WHITE);
        chart.draw(g2d, rect);
    }

   
    /**
     * Each group sum becomes one bar. Its x value is its row position (0, 1, 2, …), its y value is
     * its volume, and its series key is its toString text.
     */
    private void updateSeries() {
        data = new CategoryTableXYDataset();
        XYSeries series = new XYSeries("test");
        double counter = 0;
        for (GroupSum sum : this.model.getData()) {
            data.add(counter, sum.getVolume(), sum.toString());
            counter++;
        }
    }

}
