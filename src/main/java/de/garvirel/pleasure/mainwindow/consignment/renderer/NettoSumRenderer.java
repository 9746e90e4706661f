/*
 * Renders NettoSum cells right-aligned in the default number format, leaves zero amounts blank and
 * shades the table model's last row grey.
 */
package de.garvirel.pleasure.mainwindow.consignment.renderer;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.consignment.model.NettoSum;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;

import java.awt.Color;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class NettoSumRenderer extends WJAbstractTableCellRenderer {

    private Color grey = new Color(216,216,216);
    private NumberFormat format = GUI.getDefaultNumberformat();

    public NettoSumRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected Color getBackground(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Only the row whose index equals the model's last index gets the fixed grey. Every other
        // row keeps the inherited background, including the selection colouring.
        if (row == table.getModel().getRowCount()-1 ) {
            return grey;
        }
        return super.getBackground(table, value, isSelected, hasFocus, row, column);
    }

    @Override
    public String getStringValue(Object value) {
        NettoSum ns = (NettoSum)value;
        // An amount of exactly 0 renders as an empty cell rather than a formatted zero.
        if (ns.getQuantity() == 0) return "";
        return format.format(ns.getQuantity());
    }

}
