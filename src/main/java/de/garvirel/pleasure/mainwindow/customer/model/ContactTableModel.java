package de.garvirel.pleasure.mainwindow.customer.model;

import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTableModel;

/**
 * This is the table model for the customer contacts.
 */
public class ContactTableModel extends ComponentTableModel {

    /**
     * Return the number of columns in this model.
     */
    public int getColumnCount() {
        // A single column, so the whole ContactModel is shown in one cell.
        return 1;
    }

    /**
     * Returns the class of the model in column.
     */
    public Class getColumnClass(int columnIndex) {
        // Returned for any column index, since there is only one.
        return ContactModel.class;
    }

}
