package de.garvirel.pleasure.project.view.userlist.timerange;

import java.util.Calendar;

/**
 * The last quarter of a year: since the same day three months ago.
 */
public class QuartYearRangeModel extends AbstractTimeRangeModel {

  public QuartYearRangeModel() {
    super("Letzte 3 Monate");
  }

  protected void moveToFirstDay(Calendar calendar) {
    // Calendar clamps the day, so the 31st becomes the 30th when the earlier month is shorter.
    calendar.add(Calendar.MONTH, -3);
  }
}
