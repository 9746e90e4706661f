/*
 * Renders each node of the catalog report tree as one HTML label: the entry's name in bold, then a
 * bullet and its link sum in grey. Long names are shortened, while the tooltip keeps the full
 * name. Nodes holding anything else show their user object as plain text.
 */
package de.garvirel.pleasure.catalog.report;

import de.garvirel.pleasure.backend.model.misc.impl.CatalogReportModelImpl;
import de.garvirel.pleasure.gui.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class CatalogReportCellRenderer extends JLabel implements TreeCellRenderer
{
    public CatalogReportCellRenderer()
    {
        setLayout(new BorderLayout());
        // Without opacity the JLabel would not paint the per-row selection or white background.
        setOpaque(true);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        if (value instanceof DefaultMutableTreeNode)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            if (node.getUserObject() instanceof CatalogReportModelImpl)
            {
                CatalogReportModelImpl m = (CatalogReportModelImpl) node.getUserObject();
                setToolTipText(m.getName());
                String name = m.getName();
                // A name over 40 characters keeps its first 36 plus " ...", so a 50-character name
                // shows as exactly 40 characters.
                if (name.length() > 40)
                {
                    name = name.substring(0,36);
                    name += " ...";
                }

                StringBuilder labelText = new StringBuilder();
                labelText.append("<html>");
                labelText.append("<b>").append(name).append("</b>"); 
                labelText.append("    \u2022 <font color=\"#808080\">").append(m.getLinkSum()).append("</font>");
                labelText.append("</html>");
                setText(labelText.toString());
            }
            else
            {
                // fallback for nodes that are no report models
                setText(String.valueOf(node.getUserObject()));
            }
        }
        // The same label instance is reused for every row, so the background is reset on each
        // call.
        setBackground(selected ? GUI.SELECTION_BG_COLOR : Color.white);
        return this;
    }
}
