/*
 * Fills a batch table for one product by building an InventoryCache for its stock number on a
 * background thread and handing the batch quantities to the table model on the event thread.
 */
package de.garvirel.pleasure.product.view.batch;

import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.stats.type.stocksummary.InventoryCache;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class BatchController
{
  private final BatchView view = new BatchView();
  private final BatchTableModel tableModel = new BatchTableModel();
  private ProductModel productModel;
  /**
   * A single thread, so cache builds for successive products run one after another.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();

  public BatchController()
  {
    this.view.setModel(this.tableModel);
  }

  public void setModel(ProductModel model)
  {
    this.productModel = model;

    populateTableModel();
  }

  public JComponent getView()
  {
    return this.view.getView();
  }

  private void populateTableModel()
  {
    if (this.productModel == null)
    {
      // A null product clears the table at once, with no background work.
      this.tableModel.setData(null);
      return;
    }
    // Captured in a final local so the later check can tell whether setModel has replaced the
    // product in the meantime.
    final ProductModel model = this.productModel;
    executor.execute(new Runnable()
    {
      public void run()
      {
        HashSet<String> set = new HashSet<>();
        set.add(model.getStockNo());

        // Built off the event thread with a set holding only this product's stock number.
        final InventoryCache cache = new InventoryCache(set);

        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            // If setModel ran in between, this result belongs to an older product and is dropped.
            if (model != productModel)
            {
              return;
            }
            tableModel.setData(cache.getBatchesQuantity(model.getStockNo()));
          }
        });
      }
    });
  }
}
