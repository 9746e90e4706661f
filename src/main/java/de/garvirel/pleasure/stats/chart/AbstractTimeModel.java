/*
 * Turns position reports into a JFreeChart time series collection. Reports are bucketed by the
 * group name from the subclass hook getGroup and by the calendar day of their date, and the home
 * netto totals are summed per day. Each group becomes one series, named after the group and added
 * in sorted name order.
 */
package de.garvirel.pleasure.stats.chart;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public abstract class AbstractTimeModel extends TimeSeriesCollection
      implements ChartModel {

   private Log log = LogFactory.getLog(this.getClass());

   public AbstractTimeModel() {

   }

   @Override
   public void setData(Collection<PositionReportModel> data) {
      HashMap<String, HashMap<Day, Double>> map = 
         new HashMap<String, HashMap<Day, Double>>();
      if (data != null) {
         for (PositionReportModel item : data) {
            String group = getGroup(item);
            // A null group skips the report; subclasses use this to leave reports out.
            if (group != null) {
               HashMap<Day, Double> groupMap = map.get(group);
               if (groupMap == null) {
                  groupMap = new HashMap<Day, Double>();
               }
               Date date = item.getDate();
               // Day drops the time of day, using the default time zone, so reports from the same
               // day share one bucket; for example, 3.0 at 09:00 and 4.0 at 17:00 give one point
               // of 7.0.
               Day day = new Day(date);
               Double value = groupMap.get(day);
               if (value == null) {
                  value = new Double(0);
               }
               value = value + item.getHomeNettoTotal();
               groupMap.put(day, value);
               map.put(group, groupMap);
            }
         }
      }
      Vector<String> groups = new Vector<String>(map.keySet());
      // Sorting fixes the series order, and with it the series indices that receive the renderer
      // colours.
      Collections.sort(groups);
      for (String group : groups) {
         // The series accepts only daily periods, and adding the same day twice would throw; the
         // map keys guarantee each day appears once.
         TimeSeries series = new TimeSeries(group, Day.class);
         
         HashMap<Day, Double> groupMap = map.get(group);
         for (Day day : groupMap.keySet()) {
            series.add(day, groupMap.get(day));
         }
         this.addSeries(series);
      }
   }

   protected abstract String getGroup(PositionReportModel model);
   
}
