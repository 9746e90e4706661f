package de.garvirel.pleasure.mainwindow.customer.model;

import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTableModel;

/**
 * This is the table model for the customer communications.
 */
public class CommunicationTableModel extends ComponentTableModel {

    /**
     * Constructor for CommunicationTableModel.
     */
    public CommunicationTableModel() {
        super();
    }

    /**
     * Returns the columnCount.
     * @return int
     */
    public int getColumnCount() {
        // Matches the four columns the communication renderer fills: partner, type, content and
        // description.
        return 4;
    }

    /**
     * Returns the columnClass.
     * @return Class
     */
    public Class getColumnClass(int columnIndex) {
        // Every column returns the same CommunicationModel, the renderer chooses the shown field.
        return CommunicationModel.class;
    }

}
