/*
 * Renders quantity cells as right-aligned text in the GUI's default number format. It overrides
 * two hooks of the base renderer: one picks the cell's background colour and the other picks its
 * text.
 */
package de.garvirel.pleasure.mainwindow.consignment.renderer;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;

import java.awt.Color;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Right-aligned renderer for quantities that leaves null and zero blank and greys the total row.
 */
public class DoubleRenderer extends WJAbstractTableCellRenderer {

    private Color grey = new Color(216,216,216);
    private NumberFormat format = GUI.getDefaultNumberformat();

    public DoubleRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected Color getBackground(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Only the model's last row is compared, so with 10 model rows only row 9 turns grey,
        // whether it is selected or focused.
        if (row == table.getModel().getRowCount()-1 ) {
            return grey;
        }
        return super.getBackground(table, value, isSelected, hasFocus, row, column);
    }

    @Override
    public String getStringValue(Object value) {
        // A value that is not a Double, null included, gives empty text, and so does 0.0. The
        // unboxed comparison also blanks -0.0.
        if (!(value instanceof Double) || ((Double) value) == 0) return "";
        return format.format(value);
    }

}
