/*
 * Time range from Monday of the current week through today.
 */
package de.garvirel.pleasure.project.view.userlist.timerange;

import java.util.Calendar;

/**
 * Since Monday of the current week.
 */
public class CurrentWeekRangeModel extends AbstractTimeRangeModel {

  public CurrentWeekRangeModel() {
    super("Aktuelle Woche");
  }

  protected void moveToFirstDay(Calendar calendar) {
    // Monday is the first weekday here, so a Sunday goes back six days.
    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
  }
}
