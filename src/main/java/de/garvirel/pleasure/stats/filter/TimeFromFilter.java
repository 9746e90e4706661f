/*
 * Keeps rows dated strictly after the given instant. The instant is read once into milliseconds at
 * construction.
 */
package de.garvirel.pleasure.stats.filter;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

import java.util.Date;

public class TimeFromFilter implements Filter {

    private long fromMillis;

    public TimeFromFilter(Date date) {
        fromMillis = date.getTime();
    }

    public boolean isValid(PositionReportModel positionReportModel) {
        long m = positionReportModel.getDate().getTime();
        // A row dated exactly at fromMillis is excluded.
        if (m > fromMillis) return true;
        return false;
    }

}
