/*
 * Gives a table of a customer's event registrations three columns. Each column reports the event
 * registration model as its class, so one renderer keyed on that type can draw every cell.
 */
package de.garvirel.pleasure.mainwindow.customer.model;

import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTableModel;

/**
 * TableModel for the events of a customer.
 */
public class EventRegistrationTableModel extends ComponentTableModel {

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return 3;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
        // The column index is ignored, so all three columns share this class.
        return EventRegistrationModel.class;
    }

}
