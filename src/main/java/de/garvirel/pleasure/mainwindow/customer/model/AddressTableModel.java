/*
 * Declares a ten-column table model for customer addresses. Every column reports the address model
 * as its class, so a table can choose one renderer by that class for all cells of a row.
 */
package de.garvirel.pleasure.mainwindow.customer.model;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTableModel;

public class AddressTableModel extends ComponentTableModel {

    /**
     * Constructor for AddressTableModel.
     */
    public AddressTableModel() {
        super();
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        // Ten matches columns 0 to 9 of AddressTableRenderer: street, country, zip and city, then
        // six flag icons.
        return 10;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
        return AddressModel.class;
    }

}
