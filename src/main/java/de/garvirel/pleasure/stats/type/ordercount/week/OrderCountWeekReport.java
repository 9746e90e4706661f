/*
 * Supplies the weekly order-count report: one WeekTableModel serves as the table, and a
 * WeekBarChart built on that same model follows its changes.
 */
package de.garvirel.pleasure.stats.type.ordercount.week;

import de.garvirel.pleasure.stats.model.StatsModel;
import de.garvirel.pleasure.stats.type.AbstractPositionReport;

import javax.swing.JComponent;

public class OrderCountWeekReport extends AbstractPositionReport {

  private WeekTableModel model = new WeekTableModel();
  private WeekBarChart chartView = new WeekBarChart(model);
  
  @Override
  public String getTitle() {
    return "Auftr\u00e4ge nach Woche";
  }

  @Override
  public StatsModel getTableModel() {
    return model;
  }

  @Override
  public JComponent getChartView() {
    return chartView;
  }

}
