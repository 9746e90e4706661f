/*
 * Swing panel that draws a JFreeChart XY plot of a ChartModel that must also be a
 * TimeSeriesCollection, as the time models are, with days on a date axis. Both a line renderer and
 * a bar renderer are set up at construction. Switching style swaps the active renderer, rebuilds
 * the chart and repaints, and paint draws the chart into the full panel area.
 */
package de.garvirel.pleasure.stats.chart;

import de.garvirel.pleasure.backend.ModelHelper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.TextAnchor;

public class TimeChart extends JPanel implements Chart {

   /**
    * This placeholder collection is replaced by the constructor argument.
    */
   private TimeSeriesCollection model = new TimeSeriesCollection();
   private XYItemRenderer linerenderer = new XYLineAndShapeRenderer();
   private XYItemRenderer barrenderer = new XYBarRenderer();
   private DateAxis timeAxis = new DateAxis();
   /**
    * The value axis is labelled with the default currency code, which is looked up once per panel.
    */
   private NumberAxis valueAxis = 
      new NumberAxis (
         ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode());
   /**
    * The line style stays active until useChartStyleBar is called.
    */
   private XYItemRenderer renderer = this.linerenderer; 
   private PlotOrientation orientation = PlotOrientation.VERTICAL;
   private JFreeChart chart = null;
   
   public TimeChart(ChartModel m) {
      // The cast throws ClassCastException for category models; ChartFactory pairs this chart only
      // with the time models.
      model = (TimeSeriesCollection) m;
      
      // Positive values get their label at the 3 o'clock side, negative values at the 9 o'clock
      // side.
      ItemLabelPosition position1 = new ItemLabelPosition(
         ItemLabelAnchor.OUTSIDE3, TextAnchor.CENTER_LEFT);
      ItemLabelPosition position2 = new ItemLabelPosition(
         ItemLabelAnchor.OUTSIDE9, TextAnchor.CENTER_RIGHT);
      linerenderer.setPositiveItemLabelPosition(position1);
      linerenderer.setNegativeItemLabelPosition(position2);
      // Only the first two series, in sorted group order, get fixed colours; any others use the
      // renderer's defaults.
      linerenderer.setSeriesPaint(0, new Color(0x99b8de));
      linerenderer.setSeriesPaint(1, new Color(0x0050ae));
      barrenderer.setPositiveItemLabelPosition(position1);
      barrenderer.setNegativeItemLabelPosition(position2);
      barrenderer.setSeriesPaint(0, new Color(0x99b8de));
      barrenderer.setSeriesPaint(1, new Color(0x0050ae));
      
      this.setOpaque(false);
      // The chart has to exist before the first paint, because paint dereferences it.
      this.createChart();
   }
  
   /* (non-Javadoc)
    * @see de.garvirel.pleasure.stats.chart.Chart#useChartStyleLine()
    */
   @Override
   public void useChartStyleLine() {
      this.renderer = this.linerenderer;
      // Builds a new plot and chart around the chosen renderer, replacing the previous chart
      // object.
      this.createChart();
      this.repaint();
      
   }

   /* (non-Javadoc)
    * @see de.garvirel.pleasure.stats.chart.Chart#useChartStyleBar()
    */
   @Override
   public void useChartStyleBar() {
      this.renderer = this.barrenderer;
      this.createChart();
      this.repaint();
   }

   /* (non-Javadoc)
    * @see de.garvirel.pleasure.stats.chart.Chart#getView()
    */
   @Override
   public JComponent getView() {
      return this;
   }

   public void paint(Graphics g) {
      Graphics2D g2d = (Graphics2D) g;
      // The chart fills the whole panel from 0,0 at its current size.
      Rectangle rect = new java.awt.Rectangle(
            this.getWidth(), this.getHeight());

      this.chart.draw(g2d, rect);

   }

   private void createChart() {
      XYPlot plot = new XYPlot(
         this.model, this.timeAxis, this.valueAxis, this.renderer);
      plot.setOrientation(this.orientation);

      // The title is empty; the true flag adds a legend with one entry per series.
      this.chart = new JFreeChart("",
         JFreeChart.DEFAULT_TITLE_FONT, plot, true);
   }

}
