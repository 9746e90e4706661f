/*
 * Table model that shows a filtered, sorted view of a collection of prices in nine columns.
 * setRawdata stores a reference to the caller's collection and setFilter a predicate; refresh
 * rebuilds the data list from the raw data through the filter, sorts it and notifies the table.
 * refresh returns without doing anything until both are set. getData returns the live list, so
 * table row indexes map directly onto prices in it.
 */
package de.garvirel.pleasure.product.pricemanager;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PriceManagerTableModel extends AbstractTableModel
{
   /**
    * Read once at construction and shown in column 7 for every row.
    */
   private Currency homeCurrency = ModelHelper.getServices().getCurrencyService().getDefaultCurrency();
   protected Collection<PriceModel> rawdata = null;
   private Filter filter = null;
   private List<PriceModel> data = new Vector<PriceModel>();
   /**
    * refreshInProgress and restartRefresh let a refresh requested while another is running restart
    * the running one instead of nesting it.
    */
   private boolean refreshInProgress = false;
   private boolean restartRefresh = false;


   public String getColumnName(int columnIndex)
   {
      switch (columnIndex)
      {
         case 0:
            return "BestellNr.";
         case 1:
            return "Beschreibung";
         case 2:
            return "Konto";
         case 3:
            return "Mwst.";
         case 4:
            return "Betrag";
         case 5:
            // Columns 5 and 7 have no header because they hold the currencies beside the amounts
            // in columns 4 and 6.
            return "";
         case 6:
            return "Ref.Betrag";
         case 7:
            return "";
         case 8:
            return "netto";
         default:
            return "";
      }
   }
   
   /**
    * Columns 4 and 6 are reported as Double and column 8 as Boolean, which lets JTable choose
    * number and check-box renderers for them.
    */
   public Class<?> getColumnClass(int columnIndex)
   {
      switch (columnIndex)
      {
         case 0:
            return String.class;
         case 1:
            return String.class;
         case 2:
            return String.class;
         case 3:
            return String.class;
         case 4:
            return Double.class;
         case 5:
            return String.class;
         case 6:
            return Double.class;
         case 7:
            return String.class;
         case 8:
            return Boolean.class;
         default:
            return String.class;
      }
   }
   
   @Override
   public int getRowCount()
   {
      return data.size();
   }

   @Override
   public int getColumnCount()
   {
      return 9;
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex)
   {
      final PriceModel price = data.get(rowIndex);
      switch (columnIndex)
      {
         case 0:
            return price.getProduct().getStockNo();
         case 1:
            return price.getProduct().getTitle();
         case 2:
            // Prices without an account show an empty cell.
            if (price.getAccount() != null)
               return price.getAccount().getNumber();
            else
               return "";
         case 3:
            return price.getMwst();
         case 4:
            return price.getPrice();
         case 5:
            return price.getCurrency();
         case 6:
            return price.getHomeCurrencyPrice();
         case 7:
            return homeCurrency;
         case 8:
            return price.isNetto();
         default:
            return "";
      }
   }

   public void setRawdata(Collection<PriceModel> rawdata)
   {
      this.rawdata = rawdata;
   }

   public void setFilter(Filter filter)
   {
      this.filter = filter;
   }



   public void refresh()
   {
      if (rawdata==null || filter == null)
         return;

      // a refresh requested while one is running only marks it for restart
      if (!refreshInProgress)
      {
         refreshInProgress = true;
         restartRefresh = false;

         data.clear();
         
         for (Iterator<PriceModel> iterator = rawdata.iterator(); iterator.hasNext();)
         {
            final PriceModel priceModel = iterator.next();
            // If a nested call set the flag, the loop clears the in-progress state and restarts
            // from scratch; after that call returns, this call still sorts and fires again on the
            // rebuilt list.
            if (restartRefresh)
            {
               refreshInProgress = false;
               refresh();
               break;
            }
            if (filter.isValid(priceModel))
               data.add(priceModel);
         }

         // Orders by stock number, then title when both titles exist, then VAT name, then account
         // number. Example: "A1" sorts before "A2" by stock number alone; with equal stock numbers
         // and a null title on either side, the title step is skipped.
         Collections.sort(data, new Comparator<PriceModel>()
         {
            @Override
            public int compare(PriceModel price1, PriceModel price2)
            {
               if (price1==price2)
                  return 0;

               if (price1==null || price2==null)
                  return 0;

               final ProductModel product1 = price1.getProduct();
               final ProductModel product2 = price2.getProduct();
               
               int compareStockNr;
               // Throws if a product or its stock number is null. The MwSt and account
               // steps only guard the left-hand side.
               compareStockNr = product1.getStockNo().compareTo(product2.getStockNo());
               if (compareStockNr!=0)
                  return compareStockNr;

               if (product1.getTitle()!= null && product2.getTitle() != null)
               {
                  int compareProduct = product1.getTitle().compareTo(product2.getTitle());
                  if (compareProduct!=0)
                     return compareProduct;
               }
               
               if (price1.getMwst()!= null && price1.getMwst().getName() != null && price2.getMwst()!= null)
               {
                  final int compareMwst = price1.getMwst().getName().compareTo(price2.getMwst().getName());
                  if (compareMwst!=0)
                     return compareMwst;
               }
               
               if (price1.getAccount()!= null && price1.getAccount().getNumber() != null && price2.getAccount()!= null)
                  return price1.getAccount().getNumber().compareTo(price2.getAccount().getNumber());
               
               return 0;
            }
            
         });
         
         fireTableDataChanged();
         // Cleared only after fireTableDataChanged, so a refresh asked for by a listener during
         // the notification only sets restartRefresh.
         refreshInProgress = false;
      }
      else
         restartRefresh = true;
   }
   
   
   
   /**
    * The same list refresh clears and refills, so callers see later changes and must not keep row
    * indexes across a refresh.
    */
   public List<PriceModel> getData()
   {
      return data;
   }



   /**
    * Predicate that refresh applies to every raw price to decide whether it gets a row.
    */
   public static interface Filter
   {
      public boolean isValid(PriceModel price);
   }

}
