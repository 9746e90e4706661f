/*
 * Groups reports by the name of their state, so the rows of the category chart are states.
 */
package de.garvirel.pleasure.stats.chart;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class StateStatsGroupModel extends AbstractStatsGroupModel {
   @Override
   protected String getGroup(PositionReportModel model) {
      return model.getState().getName();
   }
}
