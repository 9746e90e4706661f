/*
 * Builds one daily time series per state name, summing each report's home netto total under its
 * state.
 */
package de.garvirel.pleasure.stats.chart;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class StateTimeModel extends AbstractTimeModel {

   @Override
   protected String getGroup(PositionReportModel model) {
      return model.getState().getName();
   }
}
