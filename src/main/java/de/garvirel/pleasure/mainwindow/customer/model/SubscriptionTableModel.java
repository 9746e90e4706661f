/*
 * Describes a two-column table of customer subscriptions in which every column reports the
 * subscription model as its class.
 */
package de.garvirel.pleasure.mainwindow.customer.model;

import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTableModel;

public class SubscriptionTableModel extends ComponentTableModel {

    /**
     * Returns the columnCount.
     * @return int
     */
    public int getColumnCount() {
        return 2;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
        // The column index is not consulted; each column yields the same class.
        return SubscriptionModel.class;
    }

}
