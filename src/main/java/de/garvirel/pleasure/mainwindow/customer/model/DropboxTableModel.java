package de.garvirel.pleasure.mainwindow.customer.model;

import de.garvirel.pleasure.dropbox.DropboxFileModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTableModel;

/**
 * Each of the 3 columns holds the DropboxFileModel of its row.
 */
public class DropboxTableModel extends ComponentTableModel {

    /**
     * Return the number of columns in this model.
     */
    public int getColumnCount() {
        // Changing this count needs a matching change in the renderer for these rows.
        return 3;
    }

    /**
     * Returns the class of the model in column.
     */
    public Class getColumnClass(int columnIndex) {
        return DropboxFileModel.class;
    }

}
