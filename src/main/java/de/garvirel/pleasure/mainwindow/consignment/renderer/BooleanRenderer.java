package de.garvirel.pleasure.mainwindow.consignment.renderer;

import de.garvirel.ui.swing.table.WJBooleanTableCellRenderer;

import java.awt.Color;

import javax.swing.JTable;

/**
 * Checkbox renderer for the mark column; null (rows that cannot be marked) shows no box, the total
 * row is grey.
 */
public class BooleanRenderer extends WJBooleanTableCellRenderer {

    /**
     * Same grey as the other consignment renderers, so the whole total row matches.
     */
    private Color grey = new Color(216,216,216);

    @Override
    protected Color getBackground(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The last model row is the total row; it stays grey even when selected.
        if (row == table.getModel().getRowCount()-1 ) {
            return grey;
        }
        return super.getBackground(table, value, isSelected, hasFocus, row, column);
    }

}
