/*
 * Computes current stock per stock number by taking the most recent inventory count and adding the
 * stock movements after it. The constructor first loads the latest count for all stock numbers in
 * one query. It then runs a separate query per stock number for receive, return, deliver and,
 * depending on a preference, invoice positions dated after that count. Results go into a map keyed
 * by stock number, and getQuantity and getLastInventory read the maps filled during construction.
 */
package de.garvirel.pleasure.stats.type.stocksummary;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.InventoryModel;
import de.garvirel.pleasure.backend.model.global.impl.InventoryModelImpl;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.impl.PositionInventoryModel;
import de.garvirel.pleasure.backend.model.misc.impl.PositionInventoryModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class InventoryCacheOLD {

    private Log log = LogFactory.getLog(getClass());
    /**
     * Gets one entry for every stock number passed to the constructor, because the loop puts a
     * value for each.
     */
    private HashMap<String, Double> quantityInStock = new HashMap<String, Double>();
    /**
     * Latest inventory per stock number; stock numbers that were never counted have no entry.
     */
    private HashMap<String, InventoryModel> lastInventories;

    public InventoryCacheOLD(HashSet<String> stockNos) {
        WJProgressMonitor progress = new WJProgressMonitor("Lagerbestände berechnen");
        progress.setStatusIndeterminate(true);
        progress.setStatus("Inventur-Daten laden");
        progress.show();
        lastInventories = getLastInventories(stockNos);
        progress.setStatusIndeterminate(false);
        progress.setMaxValue(stockNos.size());
        int counter = 0;
        for (String stockNo : stockNos) {
            counter++;
            progress.setStatus(counter);
            progress.setStatus(stockNo);
            InventoryModel lastInventory = lastInventories.get(stockNo);
            double quantity = 0d;
            // Without a count the start is zero and the query below has no date limit, so the
            // whole movement history is summed.
            if (lastInventory != null) {
                log.info("found last inventory " + lastInventory.getDate() + " quantity: " + lastInventory.getQuantity());
                quantity = lastInventory.getQuantity();
            }

            // This state set limits the query, so invoice rows are only fetched, and then
            // subtracted, when the preference books invoices as deliveries.
            Collection<ProcedureState> states = new HashSet<ProcedureState>();
            states.add(ProcedureState.RETURN);
            states.add(ProcedureState.RECIEVE);
            states.add(ProcedureState.DELIVER);
            if (ModelHelper.getPreferences().bookInvoiceAsDelivery()) {
                states.add(ProcedureState.INVOICE);
            }
            // Each stock number gets its own session. A failing query gives feedback and leaves
            // the collection empty, so the stock is then just the counted quantity.
            Session session = PersistUtil.getInstance().getConnector().openSession();
            Collection<PositionInventoryModel> inventoryChanges = new HashSet<PositionInventoryModel>();
            try {
                Criteria criteria = session.createCriteria(PositionInventoryModelImpl.class);
                criteria.add(Restrictions.eq("stockNo", stockNo));
                criteria.add(Restrictions.in("state", states));
                if (lastInventory != null) {
                    criteria.add(Restrictions.gt("date", lastInventory.getDate()));
                }
                criteria.addOrder(Order.asc("date"));
                List<PositionInventoryModel> l = criteria.list();
                inventoryChanges.addAll(l);
            } catch (Exception exc) {
                PersistUtil.getInstance().provideGUIFeedback(exc);
            } finally {
                session.close();
            }

            // The changes sit in a set, which is enough because only sums are formed; for example
            // a count of 50 with receive 10, deliver 5 and return 2 gives 57.
            if (inventoryChanges.size() > 0) {
                log.info("processing " + inventoryChanges.size() + " inventory changes");
                for (PositionInventoryModel change : inventoryChanges) {
                    if (ProcedureState.INVOICE.equals(change.getState())) {
                        quantity -= change.getQuantity();
                    } else if (ProcedureState.DELIVER.equals(change.getState())) {
                        quantity -= change.getQuantity();
                    } else if (ProcedureState.RETURN.equals(change.getState())) {
                        quantity += change.getQuantity();
                    } else if (ProcedureState.RECIEVE.equals(change.getState())) {
                        quantity += change.getQuantity();
                    }
                }
            }
            log.info("current stock for " + stockNo + " is " + quantity);
            quantityInStock.put(stockNo, quantity);
        }
        progress.close();
    }

    public double getQuantity(String stockNo) {
        return quantityInStock.get(stockNo);
    }

    /**
     * Returns null for stock numbers without an inventory count.
     */
    public InventoryModel getLastInventory(String stockNo) {
        return lastInventories.get(stockNo);
    }

    /**
     * Fetches every count for the products with these stock numbers, newest first. If the query
     * fails it returns an empty map.
     */
    private HashMap<String, InventoryModel> getLastInventories(HashSet<String> stockNos) {
        HashMap<String, InventoryModel> inventories = new HashMap<String, InventoryModel>();
        Session session = PersistUtil.getInstance().getConnector().openSession();
        List<InventoryModel> list = null;
        try {
            Criteria criteria = session.createCriteria(InventoryModelImpl.class);
            Criteria subCriteria = criteria.createCriteria("product");
            subCriteria.add(Restrictions.in("stockNo", stockNos));
            criteria.addOrder(Order.desc("date"));
            list = criteria.list();
        } catch (Exception exc) {
            PersistUtil.getInstance().provideGUIFeedback(exc);
        } finally {
            session.close();
        }
        if (list != null) {
            for (InventoryModel inventoryModel : list) {
                // Because the list is newest first, keeping only the first entry per stock number
                // leaves the latest count.
                if (!inventories.containsKey(inventoryModel.getProduct().getStockNo())) {
                    inventories.put(inventoryModel.getProduct().getStockNo(), inventoryModel);
                }
            }
        }
        return inventories;
    }
}
