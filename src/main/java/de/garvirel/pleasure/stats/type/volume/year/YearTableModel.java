/*
 * Groups position reports by calendar year for the yearly sales table. setPositionData skips
 * reports the current user may not access and collects the rest into one YearSum per year. It also
 * keeps the overall sales total, replaces the rows sorted by year, and fires a change event, which
 * YearBarChart listens for to rebuild its bars. The column class, name and value methods all use
 * the same six column indexes, with the year in column 0 and the sales volume last.
 */
package de.garvirel.pleasure.stats.type.volume.year;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.stats.model.StatsModel;

import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

class YearTableModel extends StatsModel<YearSum> {

    public double getQuantitySum() {
        return 0;
    }

    /**
     * The year column gets 50 and every other column 80.
     */
    public int getColumnWidth(int columnIndex) {
        switch(columnIndex) {
            case 0:
                return 50;
            default:
                return 80;
        }
    }

    public void setPositionData(List<PositionReportModel> positionReports) {
        // Reset first so that loading again does not add to the previous total.
        total = 0;
        HashMap<Integer, YearSum> map = new HashMap<Integer, YearSum>();
        for(PositionReportModel report: positionReports){
            // Reports the user cannot access count neither in a year's row nor in the total.
            if(!Application.getAccessService().hasAccess(Application.getUser(), report)) {
                continue;
            }
            // The year is taken from the report date in the default time zone.
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(report.getDate());
            Integer year = cal.get(GregorianCalendar.YEAR);
            YearSum sum = map.get(year);
            // The first report of a year creates its bucket; later reports of that year add to the
            // same one.
            if (sum == null) {
                sum = new YearSum(year);
                map.put(year,sum);
            }
            sum.add(report);
            // Uses the same rule as YearSum's sales volume, so the total equals the sum of column
            // 5. Example: an invoice of 100 in one year and a refund of 30 in another give a total
            // of 70.
            if (report.getState().equals(ProcedureState.INVOICE)) {
                total += report.getHomeNettoTotal();
            }
            else if (report.getState().equals(ProcedureState.REFUND)) {
                total -= report.getHomeNettoTotal();
            }
        }
        // The old rows are dropped before the map values go in, and sorting puts the years in
        // order because HashMap iteration order is not defined.
        data.clear();
        data.addAll(map.values());
        Collections.sort(data);
        // Listeners, including YearBarChart, rebuild from the new rows.
        fireTableDataChanged();
    }

    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return Integer.class;
            case 1:
                return Double.class;
            case 2:
                return Double.class;
            case 3:
                return Double.class;
            case 4:
                return Double.class;
            case 5:
                return Double.class;
            default:
                return null;
        }
    }

    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return "Jahr";
            case 1:
                return "Geliefert";
            case 2:
                return "Rücksendung";
            case 3:
                return "Angeboten";
            case 4:
                return "Bestätigt";
            case 5:
                return "Umsatz";
            default:
                return null;
        }
    }

    public int getColumnCount() {
        return 6;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Throws for a row index outside the loaded rows; an unknown column gives null.
        YearSum model = data.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return model.getYear();
            case 1:
                return model.getDelivered();
            case 2:
                return model.getReturned();
            case 3:
                return model.getOffered();
            case 4:
                return model.getConfirmed();
            case 5:
                return model.getSalesVolume();
            default:
                return null;
        }
    }
}
