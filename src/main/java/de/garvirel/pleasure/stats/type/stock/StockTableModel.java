/*
 * Builds a stock movement ledger from position reports. Rows are the deliverable positions that
 * are not ignored for inventory and are in a relevant state: delivery, receipt and return, plus
 * invoice when the preference books invoices as deliveries. Rows are ordered by date. When every
 * kept position shares one stock number and that product is found, its inventory counts are merged
 * in as extra rows. A running stock level per row is then stored in inventoryMap, which also
 * enables a tenth "Lager" column. getValueAt splits quantities into incoming and outgoing columns
 * using the preference flag captured during setPositionData.
 */
package de.garvirel.pleasure.stats.type.stock;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.InventoryModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.impl.PositionReportInventoryModel;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.stats.model.StatsModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

class StockTableModel extends StatsModel<PositionReportModel>
{
   /**
    * Running stock level after each row, keyed by the row object. It is cleared on each reload and
    * filled only in the single-product case.
    */
   private HashMap<PositionReportModel, Double> inventoryMap =
      new HashMap<PositionReportModel, Double>();
   /**
    * Captured at each setPositionData call, so filtering and the Ausgang column use the same
    * setting until the next reload.
    */
   private boolean bookInvoiceAsDelivery = false;

   protected StockTableModel()
   {
      super();
      // Calls the base class sort with the date column, bypassing this class's override, which
      // only refreshes.
      super.sortByColumn(2);
   }

   public String toString()
   {
      return "Lagerauswertung";
   }

   public double getQuantitySum()
   {
      return 0;
   }

   /**
    * Ignores the requested column and only fires a refresh; no reordering happens here.
    */
   public void sortByColumn(int columnIndex)
   {
      fireTableDataChanged();
   }

   @Override
   public int getColumnWidth(int columnIndex)
   {
      switch (columnIndex)
      {
         case 0:
            return 70;
         case 1:
            return 150;
         case 2:
            return 70;
         case 3:
            return 100;
         case 4:
            return 100;
         case 5:
            return 120;
         case 6:
            return 200;
         default:
            // Columns 7 and beyond (Eingang, Ausgang, Lager) share width 60.
            return 60;
      }
   }

   public void setPositionData(List<PositionReportModel> positionReports)
   {
      total = 0;
      inventoryMap.clear();

      bookInvoiceAsDelivery = ModelHelper.getPreferences().bookInvoiceAsDelivery();

      // INVOICE counts as a movement only when the preference is on; every other state is left
      // out.
      HashSet<ProcedureState> relevantStates = new HashSet<ProcedureState>();
      relevantStates.add(ProcedureState.DELIVER);
      relevantStates.add(ProcedureState.RECIEVE);
      relevantStates.add(ProcedureState.RETURN);
      if (bookInvoiceAsDelivery)
         relevantStates.add(ProcedureState.INVOICE);

      HashSet<String> stockNos = new HashSet<String>();

      List<PositionReportModel> filtered = new LinkedList<PositionReportModel>();
      for (PositionReportModel model : positionReports)
      {
         if ((model.isDeliverable())
            && (!model.ignoreForInventory())
            && (relevantStates.contains(model.getState())))
         {
            filtered.add(model);
            // Distinct stock numbers of the kept positions; size 1 means they all belong to the
            // same article.
            stockNos.add(model.getStockNo());
         }
      }

      // erst wenn nur ein einziger artikel selektiert wurde, wird neben dem lagerstand der eintrag eines inventars gemacht
      if (stockNos.size() == 1)
      {
         String stockNo = stockNos.iterator().next();
         ProductModel product =
            ModelHelper.getServices().getProductService().getProductForStockNo(stockNo);
         if (product != null)
         {
            // Each inventory count becomes a pseudo-position so it sorts into the timeline
            // alongside the movements.
            List<InventoryModel> inventories =
               ModelHelper.getServices().getInventoryService().getInventories(product);

            for (InventoryModel inventory : inventories)
               filtered.add(new PositionReportInventoryModel(inventory));

            // Date order is needed before the running balance, because each row's level depends on
            // every earlier row.
            Collections.sort(filtered, new DateComparator());

            double quantity = 0;
            for (PositionReportModel model : filtered)
            {
               if (model instanceof PositionReportInventoryModel)
               {
                  // An inventory row resets the level to its counted quantity instead of adding to
                  // it. For example, inventory 10 followed by a delivery of 3, a receipt of 5 and
                  // a return of 1 gives 10, 7, 12, 13.
                  quantity = model.getQuantity();
                  inventoryMap.put(model, quantity);
               }
               else
               {
                  ProcedureState state = model.getState();

                  // Outgoing states subtract and incoming states add. INVOICE only reaches this
                  // point when bookInvoiceAsDelivery admitted it to the filter.
                  if (ProcedureState.DELIVER.equals(state))
                     quantity -= model.getQuantity();
                  else
                     if (ProcedureState.INVOICE.equals(state))
                        quantity -= model.getQuantity();
                     else
                        if (ProcedureState.RECIEVE.equals(state))
                           quantity += model.getQuantity();
                        else
                           if (ProcedureState.RETURN.equals(state))
                              quantity += model.getQuantity();

                  // Each movement row records the level after applying itself.
                  inventoryMap.put(model, quantity);
               }
            }
         }
      }

      // Sorts again so the multi-product case, which skips the block above, is also in date order.
      Collections.sort(filtered, new DateComparator());
      setData(filtered);
   }

   public Class<?> getColumnClass(int columnIndex)
   {
      // Columns 7 to 9 fall to the default Number class.
      switch (columnIndex)
      {
         case 0:
            return String.class;
         case 1:
            return Long.class;
         case 2:
            return Date.class;
         case 3:
            return String.class;
         case 4:
            return String.class;
         case 5:
            return String.class;
         case 6:
            return String.class;
         default:
            return Number.class;
      }
   }

   public String getColumnName(int columnIndex)
   {
      switch (columnIndex)
      {
         case 0:
            return "Kunden-Nr";
         case 1:
            return "Kunde";
         case 2:
            return "Datum";
         case 3:
            return "Beleg-Nr.";
         case 4:
            return "Beleg-Typ";
         case 5:
            return "Artikel-Nr.";
         case 6:
            return "Artikel-Titel";
         case 7:
            return "Eingang";
         case 8:
            return "Ausgang";
         case 9:
            return "Lager";
         default:
            return null;
      }
   }

   @Override
   public int getColumnCount()
   {
      // The Lager column exists only when a running balance was computed; otherwise the table
      // stops at Ausgang.
      if (inventoryMap.size() == 0) return 9;
      else return 10;
   }

   public Object getValueAt(int rowIndex, int columnIndex)
   {
      // Looked up on every cell request but used only by the title column.
      ProductService service = ModelHelper.getServices().getProductService();
      PositionReportModel model = getValue(rowIndex);
      switch (columnIndex)
      {
         case 0:
            return model.getCustomerID();
         case 1:
            return model.getCustomerName();
         case 2:
            return model.getDate();
         case 3:
            return model.getSerialNumber();
         case 4:
            // A null state yields an empty cell here and also in the Eingang and Ausgang columns.
            if (model.getState() == null)
               return null;
            return model.getState().getName();
         case 5:
            return model.getStockNo();
         case 6:
         {
            ProductModel product = service.getProductForStockNo(model.getStockNo());
            if (product != null) return product.getTitle();
            return null;
         }
         case 7:
            if (model.getState() == null)
               return null;
            // Eingang covers returns and receipts; any other state leaves the cell blank.
            if (model.getState().equals(ProcedureState.RETURN))
               return model.getQuantity();
            else if (model.getState().equals(ProcedureState.RECIEVE))
               return model.getQuantity();
            else
               return null;
         case 8:
            if (model.getState() == null)
               return null;
            // Ausgang covers deliveries, and invoices only when they were booked as deliveries.
            if (bookInvoiceAsDelivery && model.getState().equals(ProcedureState.INVOICE))
               return model.getQuantity();
            else if (model.getState().equals(ProcedureState.DELIVER))
               return model.getQuantity();
            else
               return null;
         case 9:
            // Null for rows without a computed level, which is every row in the multi-product
            // case.
            return inventoryMap.get(model);
      }
      return null;
   }

   private class DateComparator implements Comparator<PositionReportModel>
   {
      /**
       * Orders by date in milliseconds, earliest first. Equal dates keep their list order because
       * Collections.sort is stable.
       */
      public int compare(PositionReportModel o1, PositionReportModel o2)
      {
         Long l1 = o1.getDate().getTime();
         Long l2 = o2.getDate().getTime();
         return l1.compareTo(l2);
      }
   }
}
