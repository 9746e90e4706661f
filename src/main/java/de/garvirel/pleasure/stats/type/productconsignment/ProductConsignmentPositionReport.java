/*
 * Pairs a fixed German title with one ProductConsignmentTableModel, created with the report and
 * returned on every getTableModel call. It offers no chart view: getChartView returns null.
 */
package de.garvirel.pleasure.stats.type.productconsignment;

import de.garvirel.pleasure.stats.model.StatsModel;
import de.garvirel.pleasure.stats.type.AbstractPositionReport;

import javax.swing.JComponent;

public class ProductConsignmentPositionReport extends AbstractPositionReport
{
   private ProductConsignmentTableModel model = new ProductConsignmentTableModel();

   public String getTitle()
   {
      return "Kommissionen nach Produkt";
   }

   public StatsModel getTableModel()
   {
      return model;
   }

   public JComponent getChartView()
   {
      return null;
   }
}
