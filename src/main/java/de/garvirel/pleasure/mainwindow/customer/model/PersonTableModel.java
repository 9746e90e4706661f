package de.garvirel.pleasure.mainwindow.customer.model;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTableModel;

/**
 * TableModel for the persons of a customer. There are two columns in this
 * table, each holding the PersonModel of its row.
 */
public class PersonTableModel extends ComponentTableModel {

    public PersonTableModel() {
        super();
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        // Two columns, both typed as PersonModel.
        return 2;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
        // The column index is ignored, every column is PersonModel.
        return PersonModel.class;
    }

}
