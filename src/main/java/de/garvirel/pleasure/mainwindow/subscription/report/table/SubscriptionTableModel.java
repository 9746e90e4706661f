/*
 * Base class for the report table models. Setters only mark an instance dirty, and askRefresh()
 * runs the subclass's refresh() only when the flag is set. A static set and listener shared by all
 * instances report when at least one model is busy.
 */
package de.garvirel.pleasure.mainwindow.subscription.report.table;

import de.garvirel.pleasure.backend.model.misc.SubscriptionReportModel;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

public abstract class SubscriptionTableModel extends AbstractTableModel {
   /**
    * Shared by every instance, so refreshStopped fires only once no model of any subclass is still
    * refreshing.
    */
   private static Set<SubscriptionTableModel> runningModels = new HashSet<SubscriptionTableModel>();
   private static RefreshListener refreshListener = null;
   
   /**
    * Null until setRawData; subclasses read it directly inside refresh().
    */
   protected Collection<SubscriptionReportModel> rawdata = null;
   private boolean needRefresh = false;
   
   public static void setRefreshListener(RefreshListener listener) {
      refreshListener  = listener;
   }

   public void setRawData(Collection<SubscriptionReportModel> rawdata) {
      this.rawdata = rawdata;
      setNeedRefresh(true);
   }

   public void setNeedRefresh(boolean b) {
      needRefresh = b;
   }
   
   /**
    * Clears the flag before refreshing, so a setter called during refresh() schedules another
    * pass. If refresh() throws, the model stays in runningModels and refreshStopped is never sent.
    */
   public void askRefresh() {
      if (needRefresh) {
         needRefresh = false;
         runningModels.add(this);
         if (refreshListener!=null)
            refreshListener.refreshStarted();
         refresh();
         runningModels.remove(this);
         // refreshStarted is sent for each model that refreshes, but refreshStopped is sent only
         // after the last one finishes.
         if (runningModels.size()==0 && refreshListener!=null)
            refreshListener.refreshStopped();
      }
   }
   
   protected abstract void refresh();
   
   public interface RefreshListener {
      public void refreshStarted();
      public void refreshStopped();
   }

}
