package de.garvirel.pleasure.mainwindow.consignment.renderer;

import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;

import java.awt.Color;

import javax.swing.JTable;

/**
 * Text renderer that greys the total row, like the number renderers of the consignment table.
 */
public class StringRenderer extends WJAbstractTableCellRenderer {

    private Color grey = new Color(216,216,216);

    @Override
    protected Color getBackground(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The last model row is the total row; it stays grey even when selected, like the number
        // columns.
        if (row == table.getModel().getRowCount()-1 ) {
            return grey;
        }
        return super.getBackground(table, value, isSelected, hasFocus, row, column);
    }

}
