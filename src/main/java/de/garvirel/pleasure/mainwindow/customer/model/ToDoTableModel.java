package de.garvirel.pleasure.mainwindow.customer.model;

import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTableModel;

public class ToDoTableModel extends ComponentTableModel {

    /**
     * Return the number of columns in this model.
     */
    public int getColumnCount() {
        return 3;
    }

    /**
     * Returns the class of the model in column.
     */
    public Class getColumnClass(int columnIndex) {
        return ToDoModel.class;
    }

}
