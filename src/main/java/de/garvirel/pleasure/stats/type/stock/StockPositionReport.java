/*
 * Exposes the stock ledger: one StockTableModel, created with the report, is returned on every
 * getTableModel call under a fixed German title. There is no chart view (null).
 */
package de.garvirel.pleasure.stats.type.stock;

import de.garvirel.pleasure.stats.model.StatsModel;
import de.garvirel.pleasure.stats.type.AbstractPositionReport;

import javax.swing.JComponent;

public class StockPositionReport extends AbstractPositionReport
{
   private StockTableModel model = new StockTableModel();

   public String getTitle()
   {
      return "Lager (alle Bewegungen)";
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
