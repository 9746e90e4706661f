/*
 * Builds and prints Swing tree paths for catalog items held in the shared CatalogTreeModel. Both
 * factories look up the item's node there and ask the model for the node chain up to the root.
 * toString joins the names of the non-root nodes with colons.
 */
package de.garvirel.pleasure.catalog;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CatalogTreePath extends TreePath
{
    public static CatalogTreePath createPathFor(CatalogItemModel m)
    {
        DefaultMutableTreeNode node = CatalogTreeModel.sharedInstance().getNode(m);
        TreeNode[] nodes = CatalogTreeModel.sharedInstance().getModel().getPathToRoot(node);
        return new CatalogTreePath(nodes);
    }

    /**
     * Same as createPathFor, but the path ends at the item's parent node, so it names the folder
     * that holds the item.
     */
    public static CatalogTreePath createPathForParentOf(CatalogItemModel m)
    {
        DefaultMutableTreeNode node = CatalogTreeModel.sharedInstance().getNode(m);
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
        TreeNode[] nodes = CatalogTreeModel.sharedInstance().getModel().getPathToRoot(parentNode);
        return new CatalogTreePath(nodes);
    }

    public CatalogTreePath(Object[] o)
    {
        super(o);
    }

    public String toString()
    {
        Object[] o = getPath();
        StringBuffer bf = new StringBuffer();
        for (int i = 0;i<o.length;i++)
        {
            if (o[i] instanceof DefaultMutableTreeNode)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) o[i];
                // The root has no parent and is skipped, so a path root, A, B prints as "A:B".
                if (node.getParent() != null)
                {
                    CatalogItemModel m = (CatalogItemModel) node.getUserObject();
                    bf.append(m.getName());
                    if (o.length > i + 1)
                    {
                        bf.append(":");
                    }
                }
            }
        }
        return bf.toString();
    }
}
