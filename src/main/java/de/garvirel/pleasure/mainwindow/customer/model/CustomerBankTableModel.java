package de.garvirel.pleasure.mainwindow.customer.model;

import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTableModel;

/**
 * TableModel for the bank accounts of a customer. Every column holds the
 * CustomerBankModel of its row.
 */
public class CustomerBankTableModel extends ComponentTableModel {

    public CustomerBankTableModel() {
        super();
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
        return CustomerBankModel.class;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        // Column 0 shows the account name, column 1 the IBAN in the bank renderer.
        return 2;
    }

}
