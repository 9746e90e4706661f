package de.garvirel.pleasure.mainwindow.customer.model;

import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTableModel;

/**
 * Each of the 2 columns holds the ProcedureModel of its row.
 */
public class ProcedureTableModel extends ComponentTableModel {

    /**
     * Return the number of columns in this model.
     */
    public int getColumnCount() {
        // Two columns, both typed as ProcedureModel.
        return 2;
    }

    /**
     * Returns the class of the model in column.
     */
    public Class getColumnClass(int columnIndex) {
        return ProcedureModel.class;
    }

}
