/*
 * Draws each account in a JList as one shared label, with the account number in bold followed by
 * the account name.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class AccountNoCellRenderer implements ListCellRenderer {

    // ===========================================================
	// Variablen
	// ===========================================================

    private JLabel _label = new JLabel();

    // ===========================================================
	// Konstruktor
	// ===========================================================

    public AccountNoCellRenderer() {
        // A JLabel is not opaque by default, so without this the selection background set per cell
        // would never be painted.
        _label.setOpaque(true);
        _label.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }

    // ===========================================================
	// Methoden
	// ===========================================================

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellhasFocus) {
        // The same label is returned for every row, so a value that is not an AccountModel shows
        // whatever text and background the previous cell left behind.
        if (value instanceof AccountModel) {
            AccountModel model = (AccountModel) value;
            StringBuffer sb = new StringBuffer();
            sb.append("<html><b>");
            sb.append(model.getNumber());
            sb.append("</b> ");
            sb.append(model.getName());
            sb.append("</html>");
            _label.setText(sb.toString());
            // Only selection changes the colour; the focus flag is ignored, and unselected rows
            // are always white.
            _label.setBackground(isSelected ? GUI.SELECTION_BG_COLOR : Color.white);
        }
        return _label;
    }
}
