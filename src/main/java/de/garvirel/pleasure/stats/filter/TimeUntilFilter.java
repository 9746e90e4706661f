/*
 * Keeps rows dated strictly before the given instant. The instant is stored as milliseconds when
 * the filter is built.
 */
package de.garvirel.pleasure.stats.filter;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

import java.util.Date;

public class TimeUntilFilter implements Filter {

    private long untilMillis;

    public TimeUntilFilter(Date date) {
        untilMillis = date.getTime();
    }

    public boolean isValid(PositionReportModel positionReportModel) {
        long m = positionReportModel.getDate().getTime();
        // A row dated exactly at untilMillis is excluded.
        if (m < untilMillis) return true;
        return false;
    }

}
