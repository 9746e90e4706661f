/*
 * Time range covering the last three calendar days, today included.
 */
package de.garvirel.pleasure.project.view.userlist.timerange;

import java.util.Calendar;

/**
 * Today and the two days before.
 */
public class ThreeDaysRangeModel extends AbstractTimeRangeModel {

  public ThreeDaysRangeModel() {
    super("Letzte 3 Tage");
  }

  protected void moveToFirstDay(Calendar calendar) {
    // Two days back plus today gives three, so a Wednesday starts on Monday.
    calendar.add(Calendar.DAY_OF_MONTH, -2);
  }
}
