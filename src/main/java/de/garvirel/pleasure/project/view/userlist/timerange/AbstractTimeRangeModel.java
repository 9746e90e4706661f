package de.garvirel.pleasure.project.view.userlist.timerange;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A range reaching back from today: it ends with the last millisecond of today and starts one
 * second before midnight of its first day, which the list renderer shows as that first day. The
 * dates are computed on every call, so a list left open over midnight stays current.
 */
abstract class AbstractTimeRangeModel implements TimeRangeModel {

  private final String title;

  protected AbstractTimeRangeModel(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public Date getStartDate() {
    Calendar calendar = today();
    moveToFirstDay(calendar);
    // The start lands one second before midnight, at 23:59:59 on the day before the first day.
    calendar.add(Calendar.SECOND, -1);
    return calendar.getTime();
  }

  public Date getEndDate() {
    Calendar calendar = today();
    calendar.add(Calendar.DAY_OF_MONTH, 1);
    // Midnight tomorrow minus 1 ms gives an end of 23:59:59.999 today.
    calendar.add(Calendar.MILLISECOND, -1);
    return calendar.getTime();
  }

  /**
   * Moves midnight of today back to midnight of the range's first day.
   */
  protected abstract void moveToFirstDay(Calendar calendar);

  /**
   * Midnight at the start of today; weeks begin on Monday.
   */
  private Calendar today() {
    // The German locale makes Monday the first day of the week, which CurrentWeekRangeModel relies
    // on.
    Calendar calendar = new GregorianCalendar(Locale.GERMANY);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar;
  }
}
