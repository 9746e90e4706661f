package de.garvirel.pleasure.project.view.userlist.timerange;

import java.util.Calendar;

/**
 * Since the first day of the current month.
 */
public class CurrentMonthRangeModel extends AbstractTimeRangeModel {

  public CurrentMonthRangeModel() {
    super("Aktueller Monat");
  }

  protected void moveToFirstDay(Calendar calendar) {
    // This sets day 1 of the current month; the time stays at midnight from today().
    calendar.set(Calendar.DAY_OF_MONTH, 1);
  }
}
