/*
 * Builds a summary table from the inherited rawdata, keeping only records accepted by the current
 * SubscriptionSearchFilter. Each refresh rebuilds the rows: five fixed category rows, then one row
 * for each distinct open-delivery count among active paid subscriptions, in ascending order.
 * setFilter and setRawData only mark the model dirty; askRefresh() in the base class decides when
 * refresh() runs.
 */
package de.garvirel.pleasure.mainwindow.subscription.report.table;

import de.garvirel.pleasure.backend.model.misc.SubscriptionReportModel;
import de.garvirel.pleasure.mainwindow.subscription.report.filter.SubscriptionSearchFilter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class SummaryTableModel extends SubscriptionTableModel {
   
   /**
    * Rebuilt from empty on every refresh, so row indexes are only valid until the next
    * fireTableDataChanged.
    */
   private List<SummaryItemModel> data = new Vector<SummaryItemModel>();
   /**
    * Until setFilter is called, a freshly constructed SubscriptionSearchFilter decides which
    * records are counted.
    */
   private SubscriptionSearchFilter filter = new SubscriptionSearchFilter(); 

   public String getColumnName(int columnIndex) {
      switch (columnIndex) {
      case 0: 
         return "Titel";
      case 1:
         return "Abonnemente";
      case 2: 
         return "St\u00fcck";
      case 3: 
         return "Umsatz";
      default: 
         return "";
      }
   }
   
   public Class<?> getColumnClass(int columnIndex) {
      switch (columnIndex) {
      case 0: 
         return String.class;
      case 1:
         return Integer.class;
      case 2: 
         return Double.class;
      case 3: 
         return Double.class;
      default: 
         return Object.class;
      }
   }
   
   public int getRowCount() {
      return data.size();
   }
   
   public int getColumnCount() {
      return 4;
   }
   
   public Object getValueAt(int rowIndex, int columnIndex) {
      SummaryItemModel model = data.get(rowIndex);
      switch (columnIndex) {
         case 0 : 
            return model.getTitle();
         case 1 : 
            return model.getSubscriptions();
         case 2 : 
            return model.getQuantity();
         case 3 : 
            return model.getAmount();
         default : 
            return Object.class;
      }
   }
   
   public void setFilter(SubscriptionSearchFilter s) {
      this.filter = s;
      setNeedRefresh(true);
   }
   
   @Override
   protected void refresh() {
      // Cleared first so a repeated refresh does not stack a second set of rows below the old
      // ones.
      data.clear();
      SummaryItemModel summary_current = new SummaryItemModel("aktuell");
      SummaryItemModel summary_free = new SummaryItemModel("kostenlos");
      SummaryItemModel summary_cancelled = new SummaryItemModel("gek\u00fcndigt");
      SummaryItemModel summary_inaktiv = new SummaryItemModel("inaktiv");
      SummaryItemModel summary_total = new SummaryItemModel("total");
      HashMap<Integer, SummaryItemModel> duniMap = new HashMap<Integer, SummaryItemModel>();
      if (rawdata!=null) {
         for (SubscriptionReportModel model : rawdata) {
            if (filter.isValid(model)) {
               // Every record that passes the filter goes into total, whether active or not;
               // active ones also go into aktuell, and inactive ones into inaktiv.
               summary_total.addSubscription();
               summary_total.addAmount(model.calculatePrice());
               summary_total.addQuantity(model.getQuantity());
               if (model.isActive()) {
                  summary_current.addSubscription();
                  summary_current.addAmount(model.calculatePrice());
                  summary_current.addQuantity(model.getQuantity());
                  // Only active records reach this check, so gekündigt is a subset of aktuell, and
                  // a cancelled subscription is counted in both rows.
                  if (model.isCancelled()) {
                     summary_cancelled.addSubscription();
                     summary_cancelled.addAmount(model.calculatePrice());
                     summary_cancelled.addQuantity(model.getQuantity());
                  }
                  if (model.isFree()) {
                     // The kostenlos row only accumulates quantity, so its subscription and amount
                     // columns stay at 0.
                     summary_free.addQuantity(model.getQuantity());
                  } else { // not free
                     // getDeliverCountUntilNextInvoice must be non-null for active paid records,
                     // since intValue() is called on it directly.
                     SummaryItemModel itemForDUNI = duniMap.get(new Integer(model.getDeliverCountUntilNextInvoice().intValue()));
                     if (itemForDUNI==null) {
                        itemForDUNI = new SummaryItemModel("offene Lieferungen " + model.getDeliverCountUntilNextInvoice());
                        duniMap.put(model.getDeliverCountUntilNextInvoice(), itemForDUNI);
                     }
                     itemForDUNI.addSubscription();
                     itemForDUNI.addAmount(model.calculatePrice());
                     itemForDUNI.addQuantity(model.getQuantity());
                  }
               } else { // inactive
                  summary_inaktiv.addSubscription();
                  summary_inaktiv.addAmount(model.calculatePrice());
                  summary_inaktiv.addQuantity(model.getQuantity());
               }
            }
         }
      }
      data.add(summary_current);
      data.add(summary_free);
      data.add(summary_cancelled);
      data.add(summary_inaktiv);
      data.add(summary_total);
      // Keys are sorted so the open-delivery rows follow the five fixed rows in ascending order;
      // counts 3, 1, 3 give a row for 1 holding one subscription, then a row for 3 holding two.
      Vector<Integer> dunis = new Vector<Integer>(duniMap.keySet());
      Collections.sort(dunis);
      for (Integer duni : dunis) {
         data.add(duniMap.get(duni));
      }

      fireTableDataChanged();
   }
}
