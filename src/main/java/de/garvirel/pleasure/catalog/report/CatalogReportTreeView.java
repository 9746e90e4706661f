/*
 * Wraps a catalog report tree model in a scrolling JTree panel with single selection and a hidden
 * root. Each selection change in the JTree, including clearing it, is passed to the registered
 * CatalogReportTreeSelectionListener objects as the selected entity or null. Programmatic
 * selection goes back through the model's getNode to turn entities into tree paths, so the model
 * must hold the current nodes. A key listener copies the selected entity's ID to the system
 * clipboard on the menu-shortcut copy key.
 */
package de.garvirel.pleasure.catalog.report;

import de.garvirel.pleasure.backend.model.misc.impl.CatalogReportModelImpl;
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The tree-view for a catalog report-tree.
 * 
 */
public class CatalogReportTreeView {

	/**
	 * Used only for debug output of the paths being selected.
	 */
	private Log log = LogFactory.getLog(getClass());

	protected JTree tree;
	protected JPanel panel;

	protected CatalogReportTreeModel model;
	/**
	 * Listeners are kept in insertion order; addSelectionListener keeps each one at most once.
	 */
	protected Vector<CatalogReportTreeSelectionListener> listeners;

	public CatalogReportTreeView(CatalogReportTreeModel m) {
		panel = new JPanel(new BorderLayout());
		listeners = new Vector<CatalogReportTreeSelectionListener>();

		model = m;

		DefaultTreeSelectionModel selModel = new DefaultTreeSelectionModel();
		// Single selection means getSelectedItem and the listener callback only ever deal with one
		// entity.
		selModel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		// construct all tree components and put them together
		tree = new JTree(model.getModel());
		// The root is the placeholder "root" string node, so hiding it shows the first-level
		// entities as top rows, with handles from setShowsRootHandles.
		tree.setRootVisible(false);
		tree.setSelectionModel(selModel);
		// Lets setSelectedItem select a deeply nested entity and have its collapsed ancestors
		// expand.
		tree.setExpandsSelectedPaths(true);
		tree.setShowsRootHandles(true);
		tree.setRowHeight(18);

		tree.addTreeSelectionListener(new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// Fires on every change, including clearSelection, in which case listeners receive
				// null.
				fireCatalogTreeSelection(getSelectedItem());
			}
		});

		tree.addKeyListener(new CopyListener());
		JScrollPane scroll = new JScrollPane(tree);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setPreferredSize(new Dimension(300, 600));
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		panel.add(scroll, BorderLayout.CENTER);

		// Registration is needed for the tree to show tooltips from whatever cell renderer is set.
		ToolTipManager.sharedInstance().registerComponent(tree);
	}

	/**
	 * Selection is cleared before the swap, so listeners get null rather than a path from the old
	 * model.
	 */
	public void setModel(CatalogReportTreeModel m) {
		this.model = m;
		tree.clearSelection();
		tree.setModel(m.getModel());
	}

	public void setCellRenderer(TreeCellRenderer renderer) {
		tree.setCellRenderer(renderer);
	}

	/**
	 * Null, or an entity with no node in the current model, clears the selection; otherwise the
	 * full path from the root is selected and scrolled into view.
	 */
	public void setSelectedItem(CatalogReportModelImpl m) {
		if (m != null) {
			DefaultMutableTreeNode node = model.getNode(m);
			if (node != null) {
				TreeNode[] nodes = model.getModel().getPathToRoot(node);
				TreePath path = new TreePath(nodes);
				tree.setSelectionPath(path);
				log.debug("selecting: " + path);
				tree.scrollPathToVisible(path);
			}
			else {
				tree.clearSelection();
			}
		}
		else {
			tree.clearSelection();
		}
	}

	/**
	 * Builds one path per entity through getNode. Because the selection mode is single, the
	 * selection model keeps just one of these paths, picked in the set's iteration order.
	 */
	public void setSelectedItems(Set<CatalogReportModelImpl> models) {
		if (models != null) {

			TreePath[] pathes = new TreePath[models.size()];
			int index = 0;
			for (CatalogReportModelImpl catalogItemModel : models) {
				DefaultMutableTreeNode node = model.getNode(catalogItemModel);
				TreeNode[] nodes = model.getModel().getPathToRoot(node);
				pathes[index++] = new TreePath(nodes);
			}
			tree.setSelectionPaths(pathes);
			log.debug("selecting: " + Arrays.asList(pathes));
		}
		else {
			tree.clearSelection();
		}
		tree.repaint();
	}

	public void addMouseListener(MouseListener l) {
		tree.addMouseListener(l);
	}

	/**
	 * The contains check prevents the same listener from being notified twice per selection.
	 */
	public void addSelectionListener(CatalogReportTreeSelectionListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeSelectionListener(CatalogReportTreeSelectionListener l) {
		if (listeners.contains(l)) {
			listeners.remove(l);
		}
	}

	/**
	 * The last path component is the selected node; its user object is the entity, since the
	 * hidden root cannot be selected by the user.
	 */
	public CatalogReportModelImpl getSelectedItem() {
		TreePath path = tree.getSelectionPath();
		if (path != null) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			return (CatalogReportModelImpl) node.getUserObject();
		}
		return null;
	}

	/**
	 * Returns an empty set, never null, when nothing is selected.
	 */
	public Set<CatalogReportModelImpl> getSelectedItems() {
		Set<CatalogReportModelImpl> itemModels = new HashSet<CatalogReportModelImpl>();
		TreePath[] pathes = tree.getSelectionPaths();
		if (pathes != null) {
			for (TreePath path : pathes) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				itemModels.add((CatalogReportModelImpl) node.getUserObject());
			}
		}
		return itemModels;
	}

	public JComponent getView() {
		return panel;
	}

	/**
	 * Listeners are called in registration order on the thread that fired the Swing event.
	 */
	private void fireCatalogTreeSelection(CatalogReportModelImpl item) {
		for (CatalogReportTreeSelectionListener listener : listeners) {
			listener.catalogItemSelected(item);
		}
	}

	private class CopyListener implements KeyListener {

		@Override
		public void keyTyped(KeyEvent e) {
		}

		@Override
		public void keyPressed(KeyEvent e) {
			// Modifiers must equal the platform menu shortcut exactly, so for example Shift plus
			// the shortcut plus C does not copy.
			if (e.getKeyCode() == KeyEvent.VK_C && e.getModifiers() == AppUtilities.getMenuShortcut()) {
				CatalogReportModelImpl cti = getSelectedItem();
				if (cti != null) {
					Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
					// Copies the numeric ID as text, for example 42 becomes "42".
					StringSelection trans = new StringSelection(String.valueOf(cti.getID()));
					clip.setContents(trans, null);
				}
			}
		}

		@Override
		public void keyReleased(KeyEvent e) {
		}

	}

}
