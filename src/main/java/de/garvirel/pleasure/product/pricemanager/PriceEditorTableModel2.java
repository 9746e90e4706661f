/*
 * Six-column table model over the price wrappers that ListTableModel holds. getColumnName,
 * getColumnClass and getValueAt are matched by column index, so adding or moving a column means
 * changing all three.
 */
package de.garvirel.pleasure.product.pricemanager;

import de.garvirel.ui.model.ListTableModel;

/**
 * Preview of the price editor: one row per price, showing the values the pending change would
 * give (the wrappers apply the change on read).
 */
public class PriceEditorTableModel2 extends ListTableModel<PriceWrapper2>
{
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
            return "Betrag";
         case 4:
            // Column 4 shows the currency under an empty header.
            return "";
         case 5:
            return "netto";
         default:
            return "";
      }
   }

   public Class<?> getColumnClass(int columnIndex)
   {
      switch (columnIndex)
      {
         case 3:
            // Only the amount and the netto flag get classes other than String. JTable therefore
            // uses its number renderer and checkbox renderer for them, and every other column is
            // text.
            return Double.class;
         case 5:
            return Boolean.class;
         default:
            return String.class;
      }
   }

   public int getColumnCount()
   {
      return 6;
   }

   public Object getValueAt(int rowIndex, int columnIndex)
   {
      PriceWrapper2 price = getValue(rowIndex);
      switch (columnIndex)
      {
         case 0:
            return price.getProduct().getStockNo();
         case 1:
            return price.getProduct().getTitle();
         case 2:
            // A price without an account shows an empty cell instead of calling getNumber on null.
            return price.getAccount() == null ? "" : String.valueOf(price.getAccount().getNumber());
         case 3:
            return price.getPrice();
         case 4:
            return price.getCurrency();
         case 5:
            return price.isNetto();
         // Indexes past 5 fall back to empty text, as getColumnName does.
         default:
            return "";
      }
   }
}
