/*
 * Turns position reports into a JFreeChart category dataset. Each report is bucketed first by the
 * group name that the subclass hook getGroup returns, then by a "statsGroup: statsSubGroup" label,
 * and the home netto totals in each bucket are summed. Groups become the row keys, in sorted
 * order, and the combined subgroup labels become the column keys.
 */
package de.garvirel.pleasure.stats.chart;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jfree.data.category.DefaultCategoryDataset;

public abstract class AbstractStatsGroupModel extends DefaultCategoryDataset
      implements ChartModel {
   private Log log = LogFactory.getLog(this.getClass());
   public AbstractStatsGroupModel() {

   }

   @Override
   public void setData(Collection<PositionReportModel> data) {
      HashMap<String, HashMap<String, Double>> map =
         new HashMap<String, HashMap<String, Double>>();
      if (data != null) {
         for (PositionReportModel item : data) {
            String group = getGroup(item);
            // A null group drops the report, so subclasses filter reports by returning null.
            if (group != null) {
               HashMap<String, Double> groupMap = map.get(group);
               if (groupMap == null) {
                  groupMap = new HashMap<String, Double>();
               }
               String key = item.getStatsGroup() + ": " + item.getStatsSubGroup();
               Double value = groupMap.get(key);
               if (value == null) {
                  value = new Double(0);
               }
               // Example: two reports in group "A" with label "X: Y" and totals 10.0 and 5.5 end
               // up as a single cell holding 15.5.
               value = value + item.getHomeNettoTotal();
               groupMap.put(key, value);
               map.put(group, groupMap);
            }
         }
      }

      Vector<String> keys = new Vector<String>(map.keySet());
      // Sorting fixes the row order, because HashMap key order is arbitrary; within a group, the
      // labels still come out in hash-map order.
      Collections.sort(keys);

      for (String key : keys) {
         HashMap<String, Double> groupMap = map.get(key);
         for (String k : groupMap.keySet()) {
            this.addValue(groupMap.get(k), key, k);
         }
      }
   }

   protected abstract String getGroup(PositionReportModel model);

}
