package de.garvirel.pleasure.catalog;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.impl.CatalogItemModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Object model to wrap catalog-item-object-model into ordered
 * and single tree-view. All catalog-items are available as nodes
 * in this tree structure but every item is only a part of one
 * tree-branch.
 * This class follows the Singleton-pattern.
 */
public class CatalogTreeModel {
    /**
     * Store the singleton memory structure to contain the
     * one and only instance of this class.
     */
    private static CatalogTreeModel instance = null;

    /**
     * Uppermost level of tree, labelled "root"; the catalog-items
     * are attached below it.
     */
    private DefaultMutableTreeNode root;
    /**
     * This model wraps root; views listen to it, and reload() in refresh tells them the tree
     * changed.
     */
    private DefaultTreeModel model;

    /**
     * Alle vorhandenen Attribut-Kategorien.
     */
    private List<CatalogItemModel> models;

    /**
     * All nodes in whole tree.
     */
    private Collection<DefaultMutableTreeNode> nodes;

    /**
     * The first reference to this class must produce
     * the instance. All other calls return the stored
     * instance.
     * 
     * @return catalog-tree instance
     */
    public static CatalogTreeModel sharedInstance() {
        // This lazy creation is not synchronized, so it assumes single-threaded access, for
        // example from the Swing event thread.
        if (instance == null) {
            instance = new CatalogTreeModel();
        }

        return instance;
    }

    /**
     * Private CTOR to rebuild tree from database.
     */
    private CatalogTreeModel() {
        root = new DefaultMutableTreeNode("root");
        model = new DefaultTreeModel(root);
        nodes = new HashSet<DefaultMutableTreeNode>();

        refresh();
    }

    /**
     * We provide access to model to register listeners
     * and access the tree.
     * 
     * @return tree-model
     */
    public DefaultTreeModel getModel() {
        return model;
    }

    /**
     * Create a new CatalogItem.
     * 
     * @return new CatalogItemModel-object
     */
    public CatalogItemModel create() {
        return new CatalogItemModelImpl();
    }

    /**
     * Find the according node to a catalogItem.
     * 
     * @param model to be included
     * @return node wrapping the catalogItem
     */
    public DefaultMutableTreeNode getNode(final CatalogItemModel model) {
        // This is a linear search over every node; it returns null if the item is not in the tree.
        for (DefaultMutableTreeNode node : nodes) {
            if (node.getUserObject().equals(model)) {
                return node;
            }

        }

        return null;
    }

    /**
     * Wenn ein catalogItem nur über seine id gegeben ist,
     * muss es aus der in-memory-DB rekonstruiert wer-
     * den.
     * 
     * @param id of CatalogItemModel
     * @return catalogItem with this id, null if not existing
     */
    public CatalogItemModel getItemByID(final Long id) {
        for (CatalogItemModel model : models) {
            // The id is dereferenced here, so passing a null id throws NullPointerException.
            if (id.equals(model.getID())) {
                return model;
            }
        }

        return null;
    }

    /**
     * Let a name relate to its CatalogItem.
     * 
     * @param name of item
     * @return stored catalogItem
     */
    public CatalogItemModel getItemByName(final String name) {
        // The name match is exact and case-sensitive, and it returns the first hit.
        for (DefaultMutableTreeNode node : nodes) {
            CatalogItemModel model = (CatalogItemModel) node.getUserObject();
            if (model.getName().equals(name)) {
                return model;
            }
        }

        return null;
    }

    /**
     * Receive all IDs from within a branch of the tree
     * recursivly. The returned list contains the
     * root-node.
     * 
     * @param m catalog-model to retrieve all children from
     * @return all catalog-ids (root node too) from all children
     */
    public Collection<Long> getChildrenIDsRecursive(final CatalogItemModel m) {
        // getNode returns null for an item that is not in the tree, so an unknown item causes a
        // NullPointerException on node.children().
        DefaultMutableTreeNode node = getNode(m);
        Set<Long> IDs = new HashSet<Long>();
        IDs.add(m.getID());
        Enumeration e = node.children();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            IDs.addAll(getChildrenIDsRecursive(child));
        }

        return IDs;
    }

    /**
     * Receive all children from within a branch of the tree
     * recursivly. The returned list contains the
     * root-node.
     * 
     * @param m catalog-model to retrieve all children from
     * @return all catalog-items (root node too) from all children
     */
    public Collection<CatalogItemModel> getChildrenRecursive(final CatalogItemModel m) {
        DefaultMutableTreeNode node = getNode(m);
        Set<CatalogItemModel> IDs = new HashSet<CatalogItemModel>();
        IDs.add(m);
        Enumeration e = node.children();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();

            CatalogItemModel childItem = (CatalogItemModel) child.getUserObject();
            IDs.addAll(getChildrenRecursive(childItem));
        }

        return IDs;
    }

    /**
     * Receive all IDs from within a branch of the tree
     * recursivly. The returned list contains the
     * root-node.
     * 
     * @param node to start from
     * @return all catalog-ids (root node too) from all children
     */
    public Collection<Long> getChildrenIDsRecursive(final DefaultMutableTreeNode node) {
        // Every node in this branch must wrap a CatalogItemModel, so the "root" node cannot be
        // passed in.
        CatalogItemModel model = (CatalogItemModel) node.getUserObject();
        Set<Long> IDs = new HashSet<Long>();
        IDs.add(model.getID());
        Enumeration e = node.children();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            IDs.addAll(getChildrenIDsRecursive(child));
        }

        return IDs;
    }

    /**
     * Get the IDs of the direct children of this node. The returned
     * list contains the root-node.
     * 
     * @param m catalog-model to retrieve the children from
     * @return catalog-ids of the root node and its direct children
     */
    public Collection<Long> getChildrenIDs(final CatalogItemModel m) {
        DefaultMutableTreeNode node = getNode(m);
        Set<Long> IDs = new HashSet<Long>();
        IDs.add(m.getID());
        Enumeration e = node.children();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            CatalogItemModel mm = (CatalogItemModel) child.getUserObject();
            IDs.add(mm.getID());
        }

        return IDs;
    }

    /**
     * Get the direct children of this node.
     * 
     * @param m catalog-model to retrieve the children from
     * @return catalog-items of the direct children
     */
    public Collection<CatalogItemModel> getChildren(final CatalogItemModel m) {
        DefaultMutableTreeNode node = getNode(m);
        Set<CatalogItemModel> children = new HashSet<CatalogItemModel>();
        Enumeration e = node.children();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            CatalogItemModel mm = (CatalogItemModel) child.getUserObject();
            children.add(mm);
        }

        return children;
    }

    /**
     * Reload all items from persistence. All children
     * will be appended correctly to the itemElement.
     */
    public void refresh() {
        // The tree and the node index are both cleared before rebuilding, so no old nodes stay in
        // getNode lookups.
        root.removeAllChildren();
        nodes.clear();

        models = PersistUtil.getInstance().getAll(CatalogItemModel.class);
        // The items are sorted by name ignoring case, so first-level items appear in alphabetical
        // order.
        Collections.sort(models, new CatalogItemModelComparator());

        rebuildTree();

        // reload() tells listeners the whole tree changed; without it, views would show the old
        // structure.
        model.reload();
    }

    /**
     * Build a view from our in-memory-object-model.
     */
    private void rebuildTree() {
        // add first-level-items to tree-model
        createFirstLevelItems();

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        Enumeration e = root.children();

        // iterate over first-level-items...
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            nodes.add(node);
            // and contruct all children
            attachChildren(node);
        }
    }

    /**
     * Insert all children into the tree.
     * Assume that there is a corresponding view-element
     * already inserted in the tree-model.
     * 
     * @param node corresponding branch to parent model
     */
    private void attachChildren(final DefaultMutableTreeNode node) {
        CatalogItemModel model = (CatalogItemModel) node.getUserObject();

        List<CatalogItemModel> children = new LinkedList<CatalogItemModel>();
        // The children are copied into a new list, so sorting them does not change the model's own
        // collection.
        children.addAll(model.getChildren());
        Collections.sort(children, new CatalogItemModelComparator());

        for (CatalogItemModel child : children) {
            DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
            // A child whose parent was not reached from a first-level item never enters the tree.
            node.add(childNode);

            nodes.add(childNode);

            attachChildren(childNode);
        }
    }

    /**
     * Insert all first-level-items into the tree-model. This
     * method does not procede recursivly to build up the tree
     * on a complete.
     */
    private void createFirstLevelItems() {
        for (CatalogItemModel m : models) {
            if (m.getParent() == null) {
                // where no parent is available
                // we have a first-level-item

                DefaultMutableTreeNode node = new DefaultMutableTreeNode(m);

                ((DefaultMutableTreeNode) model.getRoot()).add(node);
            }
        }
    }

    /**
     * Helper class to order the catalog-items.
     */
    private class CatalogItemModelComparator implements Comparator<CatalogItemModel> {
        public int compare(final CatalogItemModel o1, final CatalogItemModel o2) {
            // Both names are lowercased with the default locale; a null name throws
            // NullPointerException.
            return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
        }

    }

}
