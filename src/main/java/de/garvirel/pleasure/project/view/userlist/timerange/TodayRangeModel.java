package de.garvirel.pleasure.project.view.userlist.timerange;

import java.util.Calendar;

/**
 * Today only.
 */
public class TodayRangeModel extends AbstractTimeRangeModel {

  public TodayRangeModel() {
    super("Heute");
  }

  /**
   * The start is 23:59:59 yesterday and the end 23:59:59.999 today.
   */
  protected void moveToFirstDay(Calendar calendar) {
    // today is the first day
  }
}
