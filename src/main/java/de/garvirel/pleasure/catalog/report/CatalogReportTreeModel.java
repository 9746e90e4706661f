/*
 * Loads every catalog report entity through the persistence layer and shows them as a Swing tree
 * under a hidden "root" string node. refresh empties the root and the node set, loads and sorts
 * the entities, then rebuildTree hangs each parentless entity under the root and attachChildren
 * recurses through each entity's own child collection. The depth of the tree therefore comes from
 * the entities' parent/child links, not from the order of the loaded list. Every entity node is
 * also kept in the nodes set, which getNode searches to map an entity back to its node; all child
 * queries start from that lookup.
 */
package de.garvirel.pleasure.catalog.report;

import de.garvirel.pleasure.backend.model.misc.impl.CatalogReportModelImpl;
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
 * The model for the catalog report-tree.
 * 
 */
public class CatalogReportTreeModel {

	private DefaultMutableTreeNode root;
	/**
	 * Swing model wrapping root; views share it via getModel, so reload here updates every JTree
	 * bound to it.
	 */
	private DefaultTreeModel model;
	private List<CatalogReportModelImpl> models;
	/**
	 * Every node that holds an entity, excluding root; getNode depends on it being filled in step
	 * with the tree.
	 */
	private Collection<DefaultMutableTreeNode> nodes;

	public CatalogReportTreeModel() {
		this.root = new DefaultMutableTreeNode("root");
		this.model = new DefaultTreeModel(root);
		this.nodes = new HashSet<DefaultMutableTreeNode>();
		refresh();
	}

	public DefaultTreeModel getModel() {
		return model;
	}

	/**
	 * Scans every node and compares user objects with equals, so the cost grows with the tree
	 * size; returns null when no node holds an equal entity.
	 */
	public DefaultMutableTreeNode getNode(CatalogReportModelImpl model) {
		for (DefaultMutableTreeNode node : nodes) {
			if (node.getUserObject().equals(model)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Returns m itself plus all of its descendants, found by recursing through the tree nodes
	 * rather than the entities. m must be present in the tree, since the node from getNode is used
	 * without a check.
	 */
	public Collection<CatalogReportModelImpl> getChildrenRecursive(CatalogReportModelImpl m) {
		DefaultMutableTreeNode node = getNode(m);

		Set<CatalogReportModelImpl> IDs = new HashSet<CatalogReportModelImpl>();
		IDs.add(m);
		Enumeration e = node.children();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
			CatalogReportModelImpl childItem = (CatalogReportModelImpl) child.getUserObject();
			IDs.addAll(getChildrenRecursive(childItem));
		}
		return IDs;
	}

	/**
	 * Same as getChildrenRecursive but starts from a node and collects IDs; the set removes
	 * duplicate IDs.
	 */
	public Collection<Long> getChildrenIDsRecursive(DefaultMutableTreeNode node) {
		CatalogReportModelImpl model = (CatalogReportModelImpl) node.getUserObject();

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
	 * Only one level deep: the ID of m and the IDs of its direct children, not grandchildren.
	 */
	public Collection<Long> getChildrenIDs(CatalogReportModelImpl m) {
		DefaultMutableTreeNode node = getNode(m);
		Set<Long> IDs = new HashSet<Long>();
		IDs.add(m.getID());
		Enumeration e = node.children();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
			CatalogReportModelImpl mm = (CatalogReportModelImpl) child.getUserObject();
			IDs.add(mm.getID());
		}
		return IDs;
	}

	/**
	 * Direct children of m only, and unlike getChildrenIDs without m itself.
	 */
	public Collection<CatalogReportModelImpl> getChildren(CatalogReportModelImpl m) {
		DefaultMutableTreeNode node = getNode(m);
		Set<CatalogReportModelImpl> children = new HashSet<CatalogReportModelImpl>();
		Enumeration e = node.children();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
			CatalogReportModelImpl mm = (CatalogReportModelImpl) child.getUserObject();
			children.add(mm);
		}
		return children;
	}

	/**
	 * Order matters: nodes must be cleared before rebuildTree adds new ones, and reload must come
	 * last so views see the finished tree.
	 */
	public void refresh() {
		root.removeAllChildren();
		nodes.clear();

		models = (List<CatalogReportModelImpl>) PersistUtil.getInstance().getAll(CatalogReportModelImpl.class);
		System.out.println(models.size() + " loaded");
		// Sorting here fixes the order of the first-level nodes, because createFirstLevelItems
		// walks models in list order.
		Collections.sort(models, new CatalogReportModelComparator());
		rebuildTree();
		model.reload();
	}

	private void rebuildTree() {
		createFirstLevelItems();
		// This local root is the same node as the field, read back through the model.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		Enumeration e = root.children();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			nodes.add(node);
			attachChildren(node);
		}
	}

	/**
	 * Children come from the entity's own child collection and are sorted by name before being
	 * added; each new node is registered in nodes before recursing.
	 */
	private void attachChildren(DefaultMutableTreeNode node) {
		CatalogReportModelImpl model = (CatalogReportModelImpl) node.getUserObject();
		List<CatalogReportModelImpl> children = new LinkedList<CatalogReportModelImpl>();
		children.addAll(model.getChildren());
		Collections.sort(children, new CatalogReportModelComparator());
		for (CatalogReportModelImpl child : children) {
			DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
			node.add(childNode);
			nodes.add(childNode);
			attachChildren(childNode);
		}
	}

	private void createFirstLevelItems() {
		for (CatalogReportModelImpl m : models) {
			if (m.getParent() == null) {
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(m);
				((DefaultMutableTreeNode) model.getRoot()).add(node);
			}
		}
	}

	/**
	 * Orders by name ignoring case by lowercasing both names, so "beta" sorts after "Alpha".
	 */
	private class CatalogReportModelComparator implements Comparator<CatalogReportModelImpl> {

		@Override
		public int compare(CatalogReportModelImpl o1, CatalogReportModelImpl o2) {
			return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
		}

	}
}
