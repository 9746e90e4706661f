/*
 * Shows the modules of the text module service as a tree, with group nodes under a hidden root and
 * module leaves under each group. A mouse click on a module node passes that module to every
 * registered Listener. The tree is built in the constructor and again on each reload call, each
 * time from the service's current groups.
 */
package de.garvirel.pleasure.textmodule;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.TextModuleModel;
import de.garvirel.pleasure.backend.service.TextModuleService;
import de.garvirel.ui.swing.LinedScrollPane;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The text modules by group; a click on a module hands it to the listeners.
 */
public class TextModuleSelectionView {

    /**
     * Informed when the user picks a text module.
     */
    public interface Listener {
        void textModuleSelected(TextModuleModel module);
    }

    /**
     * The service is looked up once, when the view is created.
     */
    private final TextModuleService service = ModelHelper.getServices().getTextModuleService();
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    private final JTree tree = new JTree(new DefaultTreeModel(root));
    private final JScrollPane scrollPane = new LinedScrollPane(tree);
    /**
     * A HashSet, so adding the same listener twice registers it once, and the order in which
     * listeners are told is not defined.
     */
    private final Collection<Listener> listeners = new HashSet<Listener>();

    public TextModuleSelectionView() {
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        // A mouse listener rather than a selection listener, so clicking a module that is already
        // selected fires again. Clicks on group nodes or empty space do nothing.
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Null when the click falls outside every node's row bounds.
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null) {
                    // Every node in this tree is a DefaultMutableTreeNode, so the cast holds.
                    Object value = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                    if (value instanceof TextModuleModel) {
                        for (Listener listener : listeners) {
                            listener.textModuleSelected((TextModuleModel) value);
                        }
                    }
                }
            }
        });
        // This is only a preferred size; the surrounding layout may still stretch the view.
        scrollPane.setPreferredSize(new Dimension(260, 320));
        reload();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public JComponent getView() {
        return scrollPane;
    }

    /**
     * Rebuilds the tree from the text module service, all groups expanded.
     */
    void reload() {
        // Old nodes are removed first so that a reload does not append duplicate groups.
        root.removeAllChildren();
        for (String group : service.getGroups()) {
            DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(group);
            for (TextModuleModel module : service.getListByGroup(group)) {
                // Passing false means a module node may not take children.
                groupNode.add(new DefaultMutableTreeNode(module, false));
            }
            // Nodes are added without model events, so the model reload after the loop is what
            // makes the tree show them.
            root.add(groupNode);
        }
        ((DefaultTreeModel) tree.getModel()).reload();
        // getRowCount grows as rows expand, so every group still gets expanded. With two groups of
        // three modules each, the loop runs over 8 rows.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }
}
