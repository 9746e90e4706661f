/*
 * Swing panel that draws a JFreeChart category plot of a ChartModel that must also be a
 * CategoryDataset, as the stats group models are. The constructor sets up both a line renderer and
 * a bar renderer. Switching style swaps the active renderer, rebuilds the chart object and
 * repaints, and paint draws the current chart straight into the panel's bounds.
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
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

public class GroupChart extends JPanel implements Chart {

   /**
    * This placeholder dataset is replaced by the constructor argument.
    */
   private CategoryDataset model = new DefaultCategoryDataset();
   private CategoryItemRenderer linerenderer = new LineAndShapeRenderer();
   private CategoryItemRenderer barrenderer = new BarRenderer();
   private CategoryAxis timeAxis = new CategoryAxis();
   /**
    * The value axis is labelled with the default currency code, which is looked up when the panel
    * is constructed.
    */
   private NumberAxis valueAxis = 
      new NumberAxis (
         ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode());
   /**
    * The line style stays active until useChartStyleBar is called.
    */
   private CategoryItemRenderer renderer = this.linerenderer; 
   private PlotOrientation orientation = PlotOrientation.VERTICAL;
   private JFreeChart chart = null;
   
   public GroupChart(ChartModel m) {
      // The cast throws ClassCastException for models that are not category datasets, such as the
      // time models; ChartFactory pairs this chart only with stats group models.
      model = (CategoryDataset) m;
      
      // Positive values get their label at the item's 3 o'clock side, left-aligned; negative
      // values get it at the 9 o'clock side, right-aligned.
      ItemLabelPosition position1 = new ItemLabelPosition(
         ItemLabelAnchor.OUTSIDE3, TextAnchor.CENTER_LEFT);
      ItemLabelPosition position2 = new ItemLabelPosition(
         ItemLabelAnchor.OUTSIDE9, TextAnchor.CENTER_RIGHT);
      linerenderer.setPositiveItemLabelPosition(position1);
      linerenderer.setNegativeItemLabelPosition(position2);
      // Only the first two rows get fixed colours; any further rows fall back to the renderer's
      // own defaults.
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
    * @see de.garvirel.pleasure.stats.chart.Chart
    * #getView()
    */
   public JComponent getView() {
      return this;
   }
   
   /* (non-Javadoc)
    * @see de.garvirel.pleasure.stats.chart.Chart
    * #useChartStyleLine()
    */
   public void useChartStyleLine() {
      this.renderer = this.linerenderer;
      // Builds a new plot and chart around the chosen renderer, replacing the previous chart
      // object.
      this.createChart();
      this.repaint();
   }
   
   /* (non-Javadoc)
    * @see de.garvirel.pleasure.stats.chart.Chart
    * #useChartStyleBar()
    */
   public void useChartStyleBar() {
      this.renderer = this.barrenderer;
      this.createChart();
      this.repaint();
   }
   
   public void paint(Graphics g) {
      Graphics2D g2d = (Graphics2D) g;
      // The chart fills the whole panel from 0,0 at its current size.
      Rectangle rect = new java.awt.Rectangle(
            this.getWidth(), this.getHeight());
       
      this.chart.draw(g2d, rect);
   }
   
   private void createChart() {
      CategoryPlot plot = new CategoryPlot(
         this.model, this.timeAxis, this.valueAxis, this.renderer);
      plot.setOrientation(this.orientation);

      // The title is empty; the true flag adds a legend that lists one entry per row group.
      this.chart = new JFreeChart("",
         JFreeChart.DEFAULT_TITLE_FONT, plot, true);
   }

}
