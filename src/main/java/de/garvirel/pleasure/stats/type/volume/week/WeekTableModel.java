/*
 * Groups the position reports the current user may access by calendar week and serves them as a
 * seven-column table. setPositionData rebuilds the rows and the inherited total, sorts the rows
 * chronologically and fires a data change. That event lets listeners such as the bar chart
 * rebuild. The column methods then describe and read those rows by index.
 */
package de.garvirel.pleasure.stats.type.volume.week;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.stats.model.StatsModel;

import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

class WeekTableModel extends StatsModel<WeekSum> {

    public WeekTableModel() {
    }

    @Override
    public String toString() {
        return "Wochen";
    }

    @Override
    public double getQuantitySum() {
        // No quantity is summed for this report, so this yields 0.
        return 0;
    }

    @Override
    public int getColumnWidth(int columnIndex) {
        // Year and week columns are narrow; every value column gets 80.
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
        // Rows and total are rebuilt from scratch on each call, and an empty list leaves an empty
        // table with a total of 0. Reports the user may not access count nowhere.
        total = 0;
        HashMap<String, WeekSum> map = new HashMap<String, WeekSum>();
        for (PositionReportModel report : positionReports) {
            // check, if current user has access on this data
            if (Application.getAccessService().hasAccess(Application.getUser(), report)) {
                // get year and week; the week-based year keeps days at the
                // turn of the year in the week they belong to
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(report.getDate());
                // The calendar uses the default locale's week rules, so week numbers follow its
                // first weekday and minimal first-week days. For example, a late December day
                // counted as week 1 gets the next year here and joins that week's row.
                int year = cal.getWeekYear();
                int week = cal.get(GregorianCalendar.WEEK_OF_YEAR);
                String key = year + "-" + week;
                // The first report of a week creates its WeekSum; later reports with the same key
                // add to it.
                WeekSum sum = map.get(key);
                if (sum == null) {
                    sum = new WeekSum(year, week);
                    map.put(key, sum);
                }
                sum.add(report);
                // Only invoices and refunds change the total, the same rule as the sales volume
                // column, so total equals that column summed over all rows.
                if (report.getState().equals(ProcedureState.INVOICE)) {
                    total += report.getHomeNettoTotal();
                } else if (report.getState().equals(ProcedureState.REFUND)) {
                    total -= report.getHomeNettoTotal();
                }
            }
        }

        // add week sums to data for all weeks
        data.clear();
        data.addAll(map.values());
        // HashMap values come in no fixed order, so sorting with WeekSum.compareTo is what puts
        // the rows oldest first.
        Collections.sort(data);
        fireTableDataChanged();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Indexes must stay in step with getColumnName, getValueAt and the count of 7: columns 0
        // and 1 are year and week, 2 to 6 the state totals, and sales volume is last.
        switch (columnIndex) {
            case 0:
                return Integer.class;
            case 1:
                return Integer.class;
            case 2:
                return Double.class;
            case 3:
                return Double.class;
            case 4:
                return Double.class;
            case 5:
                return Double.class;
            case 6:
                return Double.class;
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
                return "Geliefert";
            case 3:
                return "Rücksendung";
            case 4:
                return "Angeboten";
            case 5:
                return "Bestätigt";
            case 6:
                return "Umsatz";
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

        WeekSum model = data.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return model.getYear();
            case 1:
                return model.getWeek();
            case 2:
                return model.getDelivered();
            case 3:
                return model.getReturned();
            case 4:
                return model.getOffered();
            case 5:
                return model.getConfirmed();
            case 6:
                return model.getSalesVolume();
            default:
                return null;
        }
    }

}
