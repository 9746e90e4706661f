/*
 * Supplies Swing helpers for form-style panels: a scroll pane with a vertical bar always shown and
 * no horizontal bar, GridBagConstraints for label and field cells, and an etched titled border.
 * Each constraints getter builds its object on the first call and afterwards returns that same
 * object, so a caller that changes a returned constraint changes it for every later caller on this
 * Factory instance. Reusing one object for several components works because GridBagLayout copies
 * the constraints when a component is added.
 */
package de.garvirel.pleasure.gui.element;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/* Erzeugt JScrollPane-Instanz, diverse standard GridBagConstraints
 */
public class Factory { 

    private GridBagConstraints _eastConstraints = null;
    private GridBagConstraints _northEastConstraints = null;
    private GridBagConstraints _northWestConstraints = null;
    private GridBagConstraints _remainerConstraints = null;

    public JScrollPane createScrollPane(JComponent content) {
        JScrollPane c = new JScrollPane(content);
        // With the vertical bar always shown, the viewport width stays the same whether or not the
        // content overflows.
        c.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        c.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        return c;
    }

    public GridBagConstraints getEastConstraints() {
        if(_eastConstraints == null) {
            _eastConstraints = new GridBagConstraints();
            _eastConstraints.anchor = GridBagConstraints.EAST;
            _eastConstraints.gridwidth = 1;
            // 4 pixels below and 6 to the right separate the cell from the next row and from the
            // field beside it; the two north variants use the same spacing.
            _eastConstraints.insets = new Insets(0, 0, 4, 6);
        }
        return _eastConstraints;
    }

    public GridBagConstraints getNorthEastConstraints() {
        if(_northEastConstraints == null) {
            _northEastConstraints = new GridBagConstraints();
            _northEastConstraints.anchor = GridBagConstraints.NORTHEAST;
            _northEastConstraints.gridwidth = 1;
            _northEastConstraints.insets = new Insets(0, 0, 4, 6);
        }
        return _northEastConstraints;
    }

    public GridBagConstraints getNorthWestConstraints() {
        if(_northWestConstraints == null) {
            _northWestConstraints = new GridBagConstraints();
            _northWestConstraints.anchor = GridBagConstraints.NORTHWEST;
            _northWestConstraints.gridwidth = 1;
            _northWestConstraints.insets = new Insets(0, 0, 4, 6);
        }
        return _northWestConstraints;
    }

    public GridBagConstraints getRemainderConstraints() {
        if(_remainerConstraints == null) {
            _remainerConstraints = new GridBagConstraints();
            _remainerConstraints.anchor = GridBagConstraints.NORTHWEST;
            // REMAINDER makes this the last cell of its row, so the next component starts a new
            // row; the right inset is 0 because nothing follows in that row.
            _remainerConstraints.gridwidth = GridBagConstraints.REMAINDER;
            _remainerConstraints.insets = new Insets(0, 0, 4, 0);
        }      
        return _remainerConstraints;
    }

    public Border createTitledBorder(String s) {
        return BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), s, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION);
    }
}
