/*
 * Renders catalog tree rows as a single reused label showing "(ID: n) name". Names longer than 40
 * characters are shortened, while the tooltip keeps the full name. Other node objects are shown
 * via String.valueOf, and the background marks the selected row.
 */
package de.garvirel.pleasure.catalog;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * We have an individual cellrenderer for the
 * catalog, supporting the name-convention of CatalogItems.
 */
public class AdminCatalogTreeCellRenderer extends JLabel implements TreeCellRenderer {

    /**
     * CTOR.
     */
    public AdminCatalogTreeCellRenderer() {
        setLayout(new BorderLayout());
        // Without opacity a JLabel does not paint its background, and the selection color set at
        // the end would not be visible.
        setOpaque(true);
    }

    /**
     * Implementierte Methode des TreeCellRenderers.
     * Hier kann individuell das Aussehen der Zeilen beeinflusst
     * werden.
     * 
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, Object, boolean, boolean, boolean, int, boolean)
     */
    public Component getTreeCellRendererComponent(final JTree tree, final Object value,
            final boolean selected, final boolean expanded,
            final boolean leaf, final int row,
            final boolean hasFocus) {

        // The same label instance is returned for every row, so its text and tooltip are
        // overwritten on each call.
        if (value instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

            if (node.getUserObject() instanceof CatalogItemModel) {
                CatalogItemModel m = (CatalogItemModel) node.getUserObject();
                // The tooltip gets the untruncated name, so the full text stays reachable after
                // cutting.
                this.setToolTipText(m.getName());

                StringBuffer labelText = new StringBuffer();
                String name = m.getName();
                labelText.append("(ID: ");
                labelText.append(m.getID());
                labelText.append(") ");
                // cut string if necessary
                if (name.length() > 40) {
                    name = name.substring(0, 36);
                    name += " ...";
                }
                labelText.append(name);
                setText(labelText.toString());
            } else {
                // Covers non-catalog user objects such as the root node's "root" string.
                setText(String.valueOf(node.getUserObject()));
            }

        }

        // The background is set on every call so a row drawn earlier as selected does not keep the
        // highlight.
        setBackground((selected ? GUI.SELECTION_BG_COLOR : Color.white));

        return this;
    }

}
