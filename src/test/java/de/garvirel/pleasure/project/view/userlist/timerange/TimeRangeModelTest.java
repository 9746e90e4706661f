package de.garvirel.pleasure.project.view.userlist.timerange;

import static org.junit.Assert.assertEquals;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;

import org.junit.Test;

/**
 * The ranges of the project list start one second before midnight of their first day (shown as
 * that day) and end with the last millisecond of today.
 */
public class TimeRangeModelTest {

  private final LocalDate today = LocalDate.now();

  private void assertRange(TimeRangeModel model, LocalDate firstDay) {
    ZoneId zone = ZoneId.systemDefault();
    long firstMidnight = firstDay.atStartOfDay(zone).toInstant().toEpochMilli();
    long tomorrowMidnight = today.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
    // The start is first midnight minus 1000 ms, in the system zone. For a first day of 10 March
    // that is 9 March 23:59:59.000.
    assertEquals(model.getTitle(), new Date(firstMidnight - 1000), model.getStartDate());
    // The end is tomorrow's midnight minus 1 ms, which is today 23:59:59.999.
    assertEquals(model.getTitle(), new Date(tomorrowMidnight - 1), model.getEndDate());
  }

  @Test
  public void rangesStartOnTheirFirstDayAndEndToday() {
    assertRange(new TodayRangeModel(), today);
    assertRange(new ThreeDaysRangeModel(), today.minusDays(2));
    assertRange(new FiveDaysRangeModel(), today.minusDays(4));
    // Weeks start on Monday; on a Monday the first day is today.
    assertRange(new CurrentWeekRangeModel(), today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)));
    assertRange(new CurrentMonthRangeModel(), today.withDayOfMonth(1));
    // minusMonths clamps to the month's last day. For example, 31 May gives 28 or 29 February.
    assertRange(new QuartYearRangeModel(), today.minusMonths(3));
  }
}
