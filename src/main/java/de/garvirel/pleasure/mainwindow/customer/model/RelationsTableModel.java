package de.garvirel.pleasure.mainwindow.customer.model;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTableModel;

/**
 * TableModel for the relations of a customer. There are two columns in this
 * table, each holding a CustomerModel.
 */
public class RelationsTableModel extends ComponentTableModel {

    public RelationsTableModel() {
        super();
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
        return CustomerModel.class;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        // Two columns, both typed as CustomerModel.
        return 2;
    }

}
