/*
 * Describes a four-column table for customer attributes that reports the attribute model as the
 * class of every column.
 */
package de.garvirel.pleasure.mainwindow.customer.model;

import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTableModel;

public class AttributeTableModel extends ComponentTableModel {

    /**
     * Returns the columnCount.
     * @return int
     */
    public int getColumnCount() {
        // Four lines up with AttributeTableRenderer's person, catalog path, item name and
        // description columns.
        return 4;
    }

    /**
     * Returns the columnClass.
     * @return Class
     */
    public Class getColumnClass(int columnIndex) {
        return AttributeModel.class;
    }

}
