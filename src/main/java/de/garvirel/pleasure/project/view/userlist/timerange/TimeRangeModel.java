/*
 * Describes a titled span of time between a start date and an end date.
 */
package de.garvirel.pleasure.project.view.userlist.timerange;

import java.util.Date;

public interface TimeRangeModel {
  public String getTitle();
  public Date getStartDate();
  public Date getEndDate();
}
