/*
 * Replays the stock movements of the last fifteen months to compute current stock per stock number
 * and batch. The constructor runs one query for all requested stock numbers and walks the rows in
 * date order. It fills three maps: the running quantity per StockNoBatch key, the set of batches
 * seen per stock number, and the date of the latest inventory count per key. After construction
 * the getters only look up or sum those maps and make no further queries. A progress window is
 * shown only for more than three stock numbers.
 */
package de.garvirel.pleasure.stats.type.stocksummary;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.impl.InventoryChangeModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class InventoryCache {

    private Log log = LogFactory.getLog(getClass());
    /**
     * Running quantity per stock number and batch; the keys come from StockNoBatch, so an empty
     * batch and a null batch share one entry.
     */
    private final HashMap<StockNoBatch, Double> quantityInStock = new HashMap<StockNoBatch, Double>();
    /**
     * Batches seen per stock number. A stock number with only unbatched changes has no entry here,
     * and getQuantity uses that to choose between the unbatched total and the sum over batches.
     */
    private final HashMap<String, Set<String>> batchesMap = new HashMap<String, Set<String>>();
    private final HashMap<StockNoBatch, Date> inventoryDateMap = new HashMap<StockNoBatch, Date>();

    public InventoryCache(HashSet<String> stockNos) {
        boolean showProgress = stockNos.size() > 3;
        WJProgressMonitor progress = new WJProgressMonitor("Lagerbestände berechnen");
        if (showProgress) {
            progress.setStatusIndeterminate(true);
            progress.setStatus("Inventur-Daten laden");
            progress.show();
        }
        Session session = PersistUtil.getInstance().getConnector().openSession();
        List<InventoryChangeModel> inventoryChanges = null;
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(new Date());
        // The cut-off is now minus one year and three months, fifteen months back in all. Older
        // changes are never read, so a key whose rows in the window hold no inventory count starts
        // from zero.
        cal.add(Calendar.YEAR, -1);
        cal.add(Calendar.MONTH, -3);
        try {
            Criteria criteria = session.createCriteria(InventoryChangeModel.class);
            criteria.add(Restrictions.in("stockNo", stockNos));
            criteria.add(Restrictions.gt("date", cal.getTime()));
            // Ascending date order is required: an inventory row overwrites the running quantity,
            // so only the movements after it may change the result.
            criteria.addOrder(Order.asc("date"));
            inventoryChanges = criteria.list();
        } catch (Exception exc) {
            PersistUtil.getInstance().provideGUIFeedback(exc);
        } finally {
            session.close();
        }
        // On a failed query the user gets feedback and the list stays null. It is replaced by an
        // empty list, so every quantity then reads as zero.
        if (inventoryChanges == null) {
            inventoryChanges = new LinkedList<InventoryChangeModel>();
        }
        if (showProgress) {
            progress.setStatusIndeterminate(false);
            progress.setMaxValue(inventoryChanges.size());
        }
        int counter = 0;
        log.info("processing " + inventoryChanges.size() + " inventory changes");
        for (InventoryChangeModel change : inventoryChanges) {
            StockNoBatch stockNoBatch = new StockNoBatch(change.getStockNo(), change.getBatch());
            if (change.getBatch() != null) {
                Set<String> batches = batchesMap.get(change.getStockNo());
                if (batches == null) {
                    batches = new HashSet<String>();
                }
                batches.add(change.getBatch());
                batchesMap.put(change.getStockNo(), batches);
            }
            counter++;
            progress.setStatus(counter);
            progress.setStatus(stockNoBatch.getStockNo());
            // Example for one key, with rows in order receive 10, deliver 3, inventory 20, deliver
            // 2: the quantity goes 10, then 7, then is reset to 20, and ends at 18.
            Double quantity = quantityInStock.get(stockNoBatch);
            if (quantity == null) {
                quantity = 0.0d;
            }
            // States are compared by their code strings, and invoices reduce stock only when the
            // preference books invoices as deliveries.
            if (ProcedureState.INVOICE.getCode().equals(change.getState())) {
                if (ModelHelper.getPreferences().bookInvoiceAsDelivery()) {
                    quantity -= change.getQuantity();
                }
            } else if (ProcedureState.DELIVER.getCode().equals(change.getState())) {
                quantity -= change.getQuantity();
            } else if (ProcedureState.RETURN.getCode().equals(change.getState())) {
                quantity += change.getQuantity();
            } else if (ProcedureState.RECIEVE.getCode().equals(change.getState())) {
                quantity += change.getQuantity();
            } else if ("inventory".equals(change.getState())) {
                quantity = change.getQuantity();
                inventoryDateMap.put(stockNoBatch, change.getDate());
            }
            // The quantity is stored even when unchanged, so every key with a row in range exists
            // in the map, possibly as zero.
            quantityInStock.put(stockNoBatch, quantity);
        }
        progress.close();
    }

    public Date getLastInventoryDate(String stockNo, String batch) {
        StockNoBatch stockNoBatch = new StockNoBatch(stockNo, batch);
        return inventoryDateMap.get(stockNoBatch);
    }

    /**
     * With no known batches this returns the unbatched total, or 0 if there is none. Otherwise it
     * sums the batch entries, so an unbatched total for a stock number that also has batches is
     * not included.
     */
    public double getQuantity(String stockNo) {
        Set<String> batches = batchesMap.get(stockNo);
        if (batches == null) {
            StockNoBatch stockNoBatch = new StockNoBatch(stockNo, null);
            Double quantity = quantityInStock.get(stockNoBatch);
            if (quantity == null) {
                return 0;
            }
            return quantity;
        }
        double quantity = 0d;
        for (String batch : batches) {
            StockNoBatch stockNoBatch = new StockNoBatch(stockNo, batch);
            Double q = quantityInStock.get(stockNoBatch);
            if (q != null) {
                quantity += q;
            }
        }
        return quantity;
    }

    /**
     * Makes the same choice as getQuantity but returns one model per entry. Keys with no stored
     * quantity are skipped, the unbatched case yields a model with a null batch, and the list may
     * be empty.
     */
    public List<BatchInventoryModel> getBatchesQuantity(String stockNo) {
        List<BatchInventoryModel> models = new LinkedList<BatchInventoryModel>();
        Set<String> batches = batchesMap.get(stockNo);
        if (batches == null) {
            StockNoBatch stockNoBatch = new StockNoBatch(stockNo, null);
            Double quantity = quantityInStock.get(stockNoBatch);
            if (quantity != null) {
                models.add(new BatchInventoryModel(null, quantity));
            }
        } else {
            for (String batch : batches) {
                StockNoBatch stockNoBatch = new StockNoBatch(stockNo, batch);
                Double q = quantityInStock.get(stockNoBatch);
                if (q != null) {
                    models.add(new BatchInventoryModel(batch, q));
                }
            }
        }
        return models;
    }

    /**
     * Exact lookup for one key: a missing key gives 0, and an empty batch is treated like null.
     */
    public double getQuantity(String stockNo, String batch) {
        Double quantity = quantityInStock.get(new StockNoBatch(stockNo, batch));
        if (quantity == null) {
            return 0;
        }
        return quantity;
    }
}
