/*
 * Table model for products with stock number, product and stock quantity columns. Quantities come
 * from an InventoryCache built on a background thread. loadGeneration numbers each load, and
 * publishCache installs a finished cache on the event thread only if no newer load started in the
 * meantime. Until that happens, the quantity column shows a placeholder.
 */
package de.garvirel.pleasure.product.view.product;

import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.stats.type.stocksummary.InventoryCache;
import de.garvirel.ui.model.ListTableModel;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

public class ProductTableModel extends ListTableModel<ProductModel> {

  private boolean showInventory = false;

  private InventoryCache inventoryCache;

  /**
   * Raised by every setData call and by each switch to showing inventory; a cache built under an
   * older number is discarded.
   */
  private int loadGeneration;

  public void setShowInventory(boolean b) {
    showInventory = b;
    fireTableDataChanged();
    if (showInventory) {
      final int generation = ++loadGeneration;
      Executors.newSingleThreadExecutor().execute(new Runnable() {

        public void run() {
          HashSet<String> stockNos = new HashSet<String>();
          for (ProductModel productModel : data) {
            stockNos.add(productModel.getStockNo());
          }
          publishCache(generation, new InventoryCache(stockNos));
        }
      });
    }
  }

  private void publishCache(final int generation, final InventoryCache cache) {
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        // For example, setData starts load 1, a second setData starts load 2, then load 1
        // finishes: 1 != 2, so its cache is dropped and only load 2's cache is shown.
        if (generation == loadGeneration) {
          inventoryCache = cache;
          ProductTableModel.this.fireTableDataChanged();
        }
      }
    });
  }
  
  public void setData(List<ProductModel> l) {
    final int generation = ++loadGeneration;
    if (showInventory) {
      // Clears the quantities of the previous rows so that the new rows show the placeholder
      // rather than stale numbers.
      inventoryCache = null;
      Executors.newSingleThreadExecutor().execute(new Runnable() {

        public void run() {
          HashSet<String> stockNos = new HashSet<String>();
          for (ProductModel productModel : l) {
            stockNos.add(productModel.getStockNo());
          }
          publishCache(generation, new InventoryCache(stockNos));
        }
      });      
    }
    super.setData(l);
  }
    
  @Override
  public int getColumnCount() {
    return 3;
  }

  @Override
  public String getColumnName(int columnIndex) {
    switch (columnIndex) {
      case 0 :
        return "Bestell-Nr";
      case 1 :
        return "Titel";
      case 2 :
        return "Lager";
    }
    return "";
  }

  @Override
  public Class< ? > getColumnClass(int columnIndex) {
    switch (columnIndex) {
      case 0 :
        return String.class;
      case 1 :
        return ProductModel.class;
      case 2 :
        // The column reports String while the placeholder text may be shown and Number once
        // quantities are loaded.
        if (inventoryCache == null) {
          return String.class;
        }
        return Number.class;
    }
    return String.class;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    ProductModel model = getValue(rowIndex);
    switch (columnIndex) {
      case 0 :
        return model.getStockNo();
      case 1 :
        return model;
      case 2 :
        // Non-deliverable products, or a hidden inventory, leave the cell empty.
        if (showInventory && model.isDeliverable()) {
          if (inventoryCache == null) {
            return "...";
          }
          return inventoryCache.getQuantity(model.getStockNo());
        }
        return null;
    }
    return null;
  }
}
