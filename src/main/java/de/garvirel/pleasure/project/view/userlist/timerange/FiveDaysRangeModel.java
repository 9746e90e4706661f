/*
 * Time range covering the last five calendar days, today included.
 */
package de.garvirel.pleasure.project.view.userlist.timerange;

import java.util.Calendar;

/**
 * Today and the four days before.
 */
public class FiveDaysRangeModel extends AbstractTimeRangeModel {

  public FiveDaysRangeModel() {
    super("Letzte 5 Tage");
  }

  protected void moveToFirstDay(Calendar calendar) {
    // Four days back plus today gives five, so a Friday starts on Monday.
    calendar.add(Calendar.DAY_OF_MONTH, -4);
  }
}
