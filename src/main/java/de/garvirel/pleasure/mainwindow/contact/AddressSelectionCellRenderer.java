/*
 * Renders AddressSelectionModel entries as two-row list cells: the title on top, in the positive
 * signal colour when highlighted, and the sub-info below it.
 */
package de.garvirel.pleasure.mainwindow.contact;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

import java.awt.Color;

public class AddressSelectionCellRenderer extends TwoRowListCellRenderer {

    @Override
    protected String getMainLabelText(Object o) {
        if (o instanceof AddressSelectionModel) {
            AddressSelectionModel m = (AddressSelectionModel)o;
            // The single inherited label is recoloured on every call, so a highlighted entry does
            // not carry its colour into later cells.
            mainLabel.setForeground(m.isHighlighted() ? GUI.POSITIVE_SIGNAL_COLOR : Color.BLACK);
            return m.getTitle();
        }
        return null;
    }

    @Override
    protected String getSubLabelText(Object o) {
        if (o instanceof AddressSelectionModel) {
            AddressSelectionModel m = (AddressSelectionModel)o;
            return m.getSubInfo();
        }
        return null;
    }

}
