/*
 * Keeps only reports whose state equals the invoice state and groups them by user name. Returning
 * null for every other state makes the base class skip those reports.
 */
package de.garvirel.pleasure.stats.chart;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

public class UserInvoiceStatsGroupModel extends AbstractStatsGroupModel {

   @Override
   protected String getGroup(PositionReportModel model) {
      if (model.getState().equals(ProcedureState.INVOICE)) {
         return model.getUserName();
      }
      else {
         return null;
      }
   }

}
