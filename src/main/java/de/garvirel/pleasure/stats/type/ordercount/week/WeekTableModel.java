/*
 * Turns position reports into one row per week, with counts per procedure state. setPositionData
 * keeps only the reports the current user may access and groups them by week-based year and week
 * number. It fills each group's WeekSum, replaces the rows in sorted order and fires a data
 * change, to which the chart listens. The seven columns are year, week and five state counts. The
 * code resets total but never adds to it, and getQuantitySum returns zero.
 */
package de.garvirel.pleasure.stats.type.ordercount.week;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.stats.model.StatsModel;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

class WeekTableModel extends StatsModel<WeekSum> {

  @Override
  public String toString() {
    return "Auftr\u00e4ge nach Woche";
  }

  @Override
  public double getQuantitySum() {
    // This report tracks no quantity.
    return 0;
  }

  @Override
  public int getColumnWidth(int columnIndex) {
    // The year and week columns are 50 wide; the five count columns fall to the default of 80.
    switch (columnIndex) {
    case 0:
      return 50;
    case 1:
      return 50;
    default:
      return 80;
    }
  }

  @Override
  public void setPositionData(List<PositionReportModel> positionReports) {
    // total is only reset here; this model adds nothing to it.
    total = 0;
    HashMap<String, WeekSum> map = new HashMap<String, WeekSum> ();
    for (PositionReportModel report : positionReports) {
      if (Application.getAccessService().hasAccess(Application.getUser(), report)) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(report.getDate());
        // the year the week belongs to, which may differ from the calendar year around New Year
        int year = cal.getWeekYear();
        // Paired with getWeekYear, so a late-December date that falls in week 1 is keyed under the
        // next year instead of colliding with week 1 of its own calendar year.
        int week = cal.get(Calendar.WEEK_OF_YEAR);
        // Week 7 of year Y gives the key "Y-7", so each year and week pair gets exactly one
        // WeekSum.
        String key = year + "-" + week;
        WeekSum sum = map.get(key);
        if (sum == null) {
          sum = new WeekSum(year, week);
          map.put(key, sum);
        }
        sum.add(report);
      }
    }
    // The rows are rebuilt from scratch and sorted through WeekSum.compareTo, so they run
    // chronologically.
    data.clear();
    data.addAll(map.values());
    Collections.sort(data);
    // Listeners, including the WeekBarChart, react to this event; the chart rebuilds its series.
    fireTableDataChanged();
  }

  @SuppressWarnings("unchecked")
  @Override
  public Class getColumnClass(int columnIndex) {
    switch (columnIndex) {
    case 0:
      return Integer.class;
    case 1:
      return Integer.class;
    case 2:
      return Integer.class;
    case 3:
      return Integer.class;
    case 4:
      return Integer.class;
    case 5:
      return Integer.class;
    case 6:
      return Integer.class;
    default:
      return null;
    }
  }

  @Override
  public String getColumnName(int columnIndex) {
    switch (columnIndex) {
    case 0:
      return "Jahr";
    case 1:
      return "Woche";
    case 2:
      return "Best\u00e4tigt";
    case 3:
      return "Geliefert";
    case 4:
      return "R\u00fccksendung";
    case 5:
      return "Rechnungen";
    case 6:
      return "Gutschriften";
    default:
      return null;
    }
  }

  @Override
  public int getColumnCount() {
    return 7;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    // The row order matches the sorted list built in setPositionData.
    WeekSum model = data.get(rowIndex);
    switch (columnIndex) {
    case 0:
      return model.getYear();
    case 1:
      return model.getWeek();
    case 2:
      return model.getConfirmed();
    case 3:
      return model.getDelivered();
    case 4:
      return model.getReturned();
    case 5:
      return model.getInvoiced();
    case 6:
      return model.getRefunded();
    default:
      return null;
    }
  }

}
