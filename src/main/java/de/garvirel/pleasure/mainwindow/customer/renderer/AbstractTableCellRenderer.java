package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.pleasure.gui.GUI;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

/**
 * This is the basic table cell renderer that all others extend.
 */
public abstract class AbstractTableCellRenderer implements TableCellRenderer {

    /**
     * One shared label is returned for every cell, so each render call must reset all the
     * properties it changes.
     */
    protected JLabel label = new JLabel();
    protected Font   font  = GUI.LABEL_FONT;
    protected Font   boldFont = GUI.CONTENT_BOLD_FONT;

    /**
     * Constructor for AbstractTableCellRenderer.
     */
    public AbstractTableCellRenderer() {
        super();
        label.setOpaque(false);
        // Two pixels of padding on the left and right keep the text off the cell edges.
        label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
    }

}
