/*
 * Wraps a JTree over the catalog tree model in a padded, scrolling panel and implements
 * CatalogViewer on it. Items become tree paths through the model's node lookup, and selected paths
 * become items again through each last node's user object. Every selection change in the JTree,
 * whether from the user or from setSelectedItem(s), is turned into a set of items and passed to
 * each registered CatalogTreeSelectionListener. A key listener copies the selected item's ID to
 * the system clipboard.
 */
package de.garvirel.pleasure.catalog;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TreeView implements CatalogViewer
{

    private Log log = LogFactory.getLog(getClass());

    protected JTree tree;

    // View
    protected JPanel panel = new JPanel(new BorderLayout());

    protected CatalogTreeModel model;
    /**
     * Registered listeners; addSelectionListener keeps duplicates out.
     */
    protected Vector<CatalogTreeSelectionListener> listeners = new Vector<CatalogTreeSelectionListener>();

    public TreeView(CatalogTreeModel m)
    {
        this.model = m;

        // Selection model
        DefaultTreeSelectionModel selModel = new DefaultTreeSelectionModel();
        // Allows several separate nodes to be selected at once, which setSelectedItems and
        // getSelectedItems rely on.
        selModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        tree = new JTree(model.getModel());
        // The root is hidden, so root handles are shown to let the top level nodes still be
        // expanded.
        tree.setRootVisible(false);
        tree.setSelectionModel(selModel);
        // Programmatic selection expands the parents of the selected path, so the node becomes
        // visible.
        tree.setExpandsSelectedPaths(true);
        tree.setShowsRootHandles(true);
        tree.setRowHeight(18);
        tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                // Fires with the whole current selection rather than only the changed paths, so
                // listeners get a complete set, which is empty once nothing is selected.
                fireCatalogTreeSelection(getSelectedItems());
            }
        });
        // copy

        tree.addKeyListener(new CopyListener());

        // scroll pane
        JScrollPane scroll = new JScrollPane(tree);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setPreferredSize(new Dimension(300,300));

        // layout
        panel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        panel.add(scroll, BorderLayout.CENTER);
        // Registration is needed for the renderer's tooltips to appear in a JTree.
        ToolTipManager.sharedInstance().registerComponent(tree);
    }

    public TreeCellRenderer getCellRenderer()
    {
        return tree.getCellRenderer();
    }

    public void setCellRenderer(TreeCellRenderer renderer)
    {
        tree.setCellRenderer(renderer);
    }

    /**
     * Selects the one item and scrolls to it. A null item, or one the model has no node for,
     * clears the selection instead. Either change goes through the JTree and so notifies the
     * selection listeners.
     */
    public void setSelectedItem(CatalogItemModel m)
    {
        if (m != null)
        {
            DefaultMutableTreeNode node = model.getNode(m);
            if (node != null)
            {
                TreeNode[] nodes = model.getModel().getPathToRoot(node);
                TreePath path = new TreePath(nodes);
                tree.setSelectionPath(path);
                log.debug("selecting: "+path);
                tree.scrollPathToVisible(path);
            }
            else
            {
                tree.clearSelection();
            }
        }
        else
        {
            tree.clearSelection();
        }
    }

    /**
     * Selektiert alle Items aus der Collection.
     * @param models set of CatalogItemModels.
     */
    public void setSelectedItems(Set<CatalogItemModel> models)
    {
        if (models != null)
        {
            // The array is sized from the set and trimmed to the paths found.
            TreePath[] pathes = new TreePath[models.size()];
            int index = 0;
            for (CatalogItemModel catalogItemModel : models) {
                DefaultMutableTreeNode node = model.getNode(catalogItemModel);
                // An item without a node in the model is skipped.
                if (node != null)
                {
                    TreeNode[] nodes = model.getModel().getPathToRoot(node);
                    pathes[index++] = new TreePath(nodes);
                }
            }
            // Example: with three items, one of which has no node, index stops at 2, so the array
            // is cut to two paths and no null path reaches the tree.
            pathes = Arrays.copyOf(pathes, index);
            // Replaces the whole selection; if trimming leaves an empty array, nothing stays
            // selected.
            tree.setSelectionPaths(pathes);
            log.debug("selecting: " + Arrays.asList(pathes));
        }
        else
        {
            tree.clearSelection();
        }
        tree.repaint();
    }

    public void addMouseListener(MouseListener l)
    {
        tree.addMouseListener(l);
    }

    public void addSelectionListener(CatalogTreeSelectionListener l)
    {
        if (!listeners.contains(l))
        {
            listeners.add(l);
        }
    }

    public void removeSelectionListener(CatalogTreeSelectionListener l)
    {
        if (listeners.contains(l))
        {
            listeners.remove(l);
        }
    }

    /**
     * Returns the item of the first selected path only, or null when nothing is selected; any
     * other selected nodes are ignored.
     */
    public CatalogItemModel getSelectedItem()
    {
        TreePath path = tree.getSelectionPath();
        if (path != null)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            return (CatalogItemModel) node.getUserObject();
        }
        return null;
    }

    /**
     * Collects the user object of each selected path's last node, and returns an empty set rather
     * than null when nothing is selected.
     */
    public Set<CatalogItemModel> getSelectedItems()
    {
        Set<CatalogItemModel> itemModels = new HashSet<CatalogItemModel>();
        TreePath[] pathes = tree.getSelectionPaths();
        if (pathes != null)
        {
            for (TreePath path : pathes)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                itemModels.add((CatalogItemModel) node.getUserObject());
            }
        }
        return itemModels;
    }

    public JComponent getView()
    {
        return panel;
    }

    /**
     * Runs on every JTree selection change and calls listeners in the order they were registered.
     */
    private void fireCatalogTreeSelection(Set<CatalogItemModel> items)
    {
        for (CatalogTreeSelectionListener listener : listeners) {
            listener.catalogItemsSelected(items);
        }
    }

    private class CopyListener implements KeyListener {

        public void keyTyped(KeyEvent e) {}

        public void keyPressed(KeyEvent e)
        {
            // Matches C only when the modifier mask equals AppUtilities.getMenuShortcut() exactly,
            // so holding an extra key such as Shift does not copy.
            if (e.getKeyCode() == KeyEvent.VK_C && e.getModifiers() == AppUtilities.getMenuShortcut())
            {
                CatalogItemModel cti = getSelectedItem();
                if (cti != null)
                {
                    Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
                    // Only the item's ID goes to the clipboard, as plain text; with several items
                    // selected, it is the first one's ID.
                    StringSelection trans = new StringSelection(String.valueOf(cti.getID()));
                    clip.setContents(trans, null);
                }
            }
        }

        public void keyReleased(KeyEvent e) {}
    }
}
