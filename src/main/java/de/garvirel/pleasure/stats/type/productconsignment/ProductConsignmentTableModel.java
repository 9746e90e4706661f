/*
 * Turns position reports into one row per stock number and shows them as a twelve-column table of
 * count and amount pairs for delivery, return, invoice, refund and saldo. setPositionData keeps
 * only deliverable positions the current user may access. It groups them into
 * ProductConsignmentModel objects keyed by stock number and adds the net total of invoiced
 * positions to the inherited total field. It then replaces the row list, sorts it and fires a
 * table change. getValueAt reads each row's aggregates back by column index and looks up the
 * product title when that cell is asked for.
 */
package de.garvirel.pleasure.stats.type.productconsignment;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.mainwindow.consignment.model.ProductConsignmentModel;
import de.garvirel.pleasure.stats.model.StatsModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class ProductConsignmentTableModel extends StatsModel<ProductConsignmentModel>
{
   public String toString()
   {
      return "Warenbewegungen";
   }

   @Override
   public double getQuantitySum()
   {
      // Always 0 whatever data is loaded; setPositionData only accumulates total.
      return 0;
   }

   @Override
   public int getColumnWidth(int columnIndex)
   {
      // Odd indices from 1 hold the title and the amounts and get wider columns. Even indices from
      // 2 hold piece counts ("St") and get 30. Any index past 11 gets 0.
      switch (columnIndex)
      {
         case 0:
            return 80;
         case 1:
            return 120;
         case 2:
            return 30;
         case 3:
            return 80;
         case 4:
            return 30;
         case 5:
            return 80;
         case 6:
            return 30;
         case 7:
            return 80;
         case 8:
            return 30;
         case 9:
            return 80;
         case 10:
            return 30;
         case 11:
            return 80;
         default:
            return 0;
      }
   }

   public void setPositionData(List<PositionReportModel> positionReports)
   {
      // Reset so total reflects only the list passed to this call.
      total = 0;
      HashMap<String, ProductConsignmentModel> map =
         new HashMap<String, ProductConsignmentModel>();

      for (PositionReportModel report : positionReports)
      {
         // Positions the current user may not access are skipped entirely, so they neither form
         // rows nor add to total.
         if (Application.getAccessService().hasAccess(Application.getUser(), report))
         {
            if (report.isDeliverable())
            {
               String stockNo = report.getStockNo();
               // Positions without a stock number are grouped together under the key "???" rather
               // than dropped.
               if (stockNo == null) stockNo = "???";

               // The first position for a stock number creates its aggregate, and later ones are
               // added to the same object. For example, three positions with stock number A yield
               // one row.
               ProductConsignmentModel consignment = map.get(stockNo);
               if (consignment == null)
               {
                  consignment = new ProductConsignmentModel(stockNo);
                  map.put(stockNo, consignment);
               }

               consignment.add(report);
               // Only INVOICE positions add getHomeNettoTotal to total. Positions in other states
               // still join their row aggregate but leave total unchanged.
               if (report.getState().equals(ProcedureState.INVOICE))
                  total += report.getHomeNettoTotal();
            }
         }
      }
      // Rows are replaced wholesale and ordered by ProductConsignmentModel's natural ordering, and
      // listeners are told the whole table changed.
      data.clear();
      data.addAll(map.values());
      Collections.sort(data);
      fireTableDataChanged();
   }

   public Class<?> getColumnClass(int columnIndex)
   {
      // After the two text columns the types alternate: even indices from 2 are Number counts and
      // odd indices from 3 are Double amounts. Unknown indices give null.
      switch (columnIndex)
      {
         case 0:
            return String.class;
         case 1:
            return String.class;
         case 2:
            return Number.class;
         case 3:
            return Double.class;
         case 4:
            return Number.class;
         case 5:
            return Double.class;
         case 6:
            return Number.class;
         case 7:
            return Double.class;
         case 8:
            return Number.class;
         case 9:
            return Double.class;
         case 10:
            return Number.class;
         case 11:
            return Double.class;
         default:
            return null;
      }
   }

   public String getColumnName(int columnIndex)
   {
      switch (columnIndex)
      {
         case 0:
            return "Bestell-Nr";
         case 1:
            return "Titel";
         case 2:
            return "St";
         case 3:
            return "Lieferung";
         case 4:
            return "St";
         case 5:
            return "R\u00fccksendung";
         case 6:
            return "St";
         case 7:
            return "Rechnung";
         case 8:
            return "St";
         case 9:
            return "Gutschrift";
         case 10:
            return "St";
         case 11:
            return "Saldo";
         default:
            return null;
      }
   }

   @Override
   public int getColumnCount()
   {
      return 12;
   }

   public Object getValueAt(int rowIndex, int columnIndex)
   {
      // Each column maps to one aggregate of this row's ProductConsignmentModel; cases that break
      // fall through to the final null.
      ProductConsignmentModel model = getValue(rowIndex);
      switch (columnIndex)
      {
         case 0:
            return model.getStockNumber();
         case 1:
         {
            // The title is fetched from the product service on every request for this cell. If no
            // product is found, the cell stays empty.
            ProductModel product =
               ModelHelper.getServices().getProductService().getProductForStockNo(
                  model.getStockNumber());
            if (product != null)
               return product.getTitle();
            break;
         }
         case 2:
         {
            return model.getDeliverQuantity();
         }
         case 3:
         {
            return model.getDeliverSum();
         }
         case 4:
         {
            return model.getReturnQuantity();
         }
         case 5:
         {
            return model.getReturnSum();
         }
         case 6:
         {
            return model.getInvoiceQuantity();
         }
         case 7:
         {
            return model.getInvoiceSum();
         }
         case 8:
         {
            return model.getRefundQuantity();
         }
         case 9:
         {
            return model.getRefundSum();
         }
         case 10:
         {
            // The saldo count is shown only when positive, so a null, zero or negative saldo
            // leaves the cell blank. The saldo sum in column 11 follows the same rule.
            if (model.getSaldoQuantity() != null && model.getSaldoQuantity() > 0)
               return model.getSaldoQuantity();
            break;
         }
         case 11:
         {
            if (model.getSaldoSum() != null && model.getSaldoSum() > 0)
               return model.getSaldoSum();
            break;
         }
      }
      // Reached by the title, saldo and unknown-column cases that break out of the switch.
      return null;
   }
}
