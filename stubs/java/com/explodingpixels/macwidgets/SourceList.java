/*
 * Replaces com.explodingpixels.macwidgets.SourceList of mac_widgets 0.9.5 (the only version on
 * Maven Central), which has no getJTree(), while SourceViewImpl3, SourceListDropTarget and
 * ProjectListViewImpl2 call it. Written from the callers in the project and in the jar (its
 * signatures only); the rest of mac_widgets stays the served jar. This class comes before the
 * jar's copy (compiled sources win, target/classes precedes the jars).
 * A JTree shows the categories of a SourceListModel with their items (and items of items); only
 * items can be selected.
 */
package com.explodingpixels.macwidgets;

import com.explodingpixels.macwidgets.plaf.SourceListTreeUI;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SourceList {
	private final SourceListModel model;
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private final DefaultTreeModel treeModel = new DefaultTreeModel(root);
	private final JTree tree;
	private final JPanel component = new JPanel(new BorderLayout());
	private final List<SourceListSelectionListener> selectionListeners = new CopyOnWriteArrayList<SourceListSelectionListener>();
	private final List<SourceListClickListener> clickListeners = new CopyOnWriteArrayList<SourceListClickListener>();
	private SourceListContextMenuProvider contextMenuProvider;
	private SourceListColorScheme colorScheme;

	public SourceList() {
		this(new SourceListModel());
	}

	public SourceList(SourceListModel model) {
		this.model = model;
		tree = new JTree(treeModel) {
			public void updateUI() {
				// keeps the source list look when the look and feel changes
				SourceListTreeUI ui = new SourceListTreeUI();
				if (colorScheme != null) {
					ui.setColorScheme(colorScheme);
				}
				setUI(ui);
				invalidate();
			}
		};
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setSelectionModel(new DefaultTreeSelectionModel() {
			public void setSelectionPaths(TreePath[] paths) {
				if (onlyItems(paths)) {
					super.setSelectionPaths(paths);
				}
			}

			public void addSelectionPaths(TreePath[] paths) {
				if (onlyItems(paths)) {
					super.addSelectionPaths(paths);
				}
			}
		});
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(e -> {
			SourceListItem item = getSelectedItem();
			for (SourceListSelectionListener listener : selectionListeners) {
				listener.sourceListItemSelected(item);
			}
		});
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showContextMenu(e);
			}

			public void mouseReleased(MouseEvent e) {
				showContextMenu(e);
			}

			public void mouseClicked(MouseEvent e) {
				fireClicked(e);
			}
		});

		for (SourceListCategory category : model.getCategories()) {
			addCategoryNode(category, root.getChildCount());
		}
		tree.expandPath(new TreePath(root));
		model.addSourceListModelListener(new SourceListModelListener() {
			public void categoryAdded(SourceListCategory category, int index) {
				addCategoryNode(category, index);
			}

			public void categoryRemoved(SourceListCategory category) {
				removeChildNode(root, category);
			}

			public void itemAddedToCategory(SourceListItem item, SourceListCategory category, int index) {
				addItemNode(item, nodeFor(category), index);
			}

			public void itemRemovedFromCategory(SourceListItem item, SourceListCategory category) {
				removeChildNode(nodeFor(category), item);
			}

			public void itemAddedToItem(SourceListItem item, SourceListItem parentItem, int index) {
				addItemNode(item, nodeFor(parentItem), index);
			}

			public void itemRemovedFromItem(SourceListItem item, SourceListItem parentItem) {
				removeChildNode(nodeFor(parentItem), item);
			}

			public void itemChanged(SourceListItem item) {
				DefaultMutableTreeNode node = nodeFor(item);
				if (node != null) {
					treeModel.nodeChanged(node);
				}
			}
		});

		JScrollPane scrollPane = new JScrollPane(tree);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		component.add(scrollPane, BorderLayout.CENTER);
	}

	private static boolean onlyItems(TreePath[] paths) {
		if (paths != null) {
			for (TreePath path : paths) {
				if (path != null && !(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() instanceof SourceListItem)) {
					return false;
				}
			}
		}
		return true;
	}

	private void addCategoryNode(SourceListCategory category, int index) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(category);
		for (SourceListItem item : category.getItems()) {
			node.add(createItemNode(item));
		}
		treeModel.insertNodeInto(node, root, Math.max(0, Math.min(index, root.getChildCount())));
		tree.expandPath(new TreePath(node.getPath()));
	}

	private static DefaultMutableTreeNode createItemNode(SourceListItem item) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);
		for (SourceListItem child : item.getChildItems()) {
			node.add(createItemNode(child));
		}
		return node;
	}

	/**
	 * A category gets expanded when its first item arrives, since an empty one cannot be.
	 */
	private void addItemNode(SourceListItem item, DefaultMutableTreeNode parent, int index) {
		boolean wasEmpty = parent.getChildCount() == 0;
		treeModel.insertNodeInto(createItemNode(item), parent, Math.max(0, Math.min(index, parent.getChildCount())));
		if (wasEmpty && parent.getUserObject() instanceof SourceListCategory) {
			tree.expandPath(new TreePath(parent.getPath()));
		}
	}

	private void removeChildNode(DefaultMutableTreeNode parent, Object userObject) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
			if (child.getUserObject() == userObject) {
				treeModel.removeNodeFromParent(child);
				return;
			}
		}
	}

	private DefaultMutableTreeNode nodeFor(Object userObject) {
		Enumeration<TreeNode> nodes = root.breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			if (node.getUserObject() == userObject) {
				return node;
			}
		}
		return null;
	}

	private Object objectAt(MouseEvent e) {
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		return path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
	}

	private void showContextMenu(MouseEvent e) {
		if (!e.isPopupTrigger() || contextMenuProvider == null) {
			return;
		}
		Object object = objectAt(e);
		JPopupMenu menu;
		if (object instanceof SourceListItem) {
			menu = contextMenuProvider.createContextMenu((SourceListItem) object);
		} else if (object instanceof SourceListCategory) {
			menu = contextMenuProvider.createContextMenu((SourceListCategory) object);
		} else {
			menu = contextMenuProvider.createContextMenu();
		}
		if (menu != null) {
			menu.show(tree, e.getX(), e.getY());
		}
	}

	private void fireClicked(MouseEvent e) {
		if (e.getButton() < MouseEvent.BUTTON1 || e.getButton() > MouseEvent.BUTTON3) {
			return;
		}
		SourceListClickListener.Button button = SourceListClickListener.Button.getButton(e.getButton());
		Object object = objectAt(e);
		for (SourceListClickListener listener : clickListeners) {
			if (object instanceof SourceListItem) {
				listener.sourceListItemClicked((SourceListItem) object, button, e.getClickCount());
			} else if (object instanceof SourceListCategory) {
				listener.sourceListCategoryClicked((SourceListCategory) object, button, e.getClickCount());
			}
		}
	}

	public void installSourceListControlBar(SourceListControlBar controlBar) {
		component.add(controlBar.getComponent(), BorderLayout.SOUTH);
		component.revalidate();
	}

	public void setSourceListContextMenuProvider(SourceListContextMenuProvider provider) {
		contextMenuProvider = provider;
	}

	public SourceListItem getSelectedItem() {
		TreePath path = tree.getSelectionPath();
		Object object = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		return object instanceof SourceListItem ? (SourceListItem) object : null;
	}

	/**
	 * Selects the item, which must be in the model, and scrolls it into view; null clears the
	 * selection.
	 */
	public void setSelectedItem(SourceListItem item) {
		if (item == null) {
			tree.clearSelection();
			return;
		}
		model.validateItemIsInModel(item);
		TreePath path = new TreePath(nodeFor(item).getPath());
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
	}

	public void setFocusable(boolean focusable) {
		tree.setFocusable(focusable);
	}

	public void setColorScheme(SourceListColorScheme colorScheme) {
		this.colorScheme = colorScheme;
		((SourceListTreeUI) tree.getUI()).setColorScheme(colorScheme);
	}

	public void setExpanded(SourceListCategory category, boolean expanded) {
		setExpanded(nodeFor(category), expanded);
	}

	public void setExpanded(SourceListItem item, boolean expanded) {
		setExpanded(nodeFor(item), expanded);
	}

	private void setExpanded(DefaultMutableTreeNode node, boolean expanded) {
		TreePath path = new TreePath(node.getPath());
		if (expanded) {
			tree.expandPath(path);
		} else {
			tree.collapsePath(path);
		}
	}

	public JComponent getComponent() {
		return component;
	}

	public SourceListModel getModel() {
		return model;
	}

	public JTree getJTree() {
		return tree;
	}

	public void addSourceListSelectionListener(SourceListSelectionListener listener) {
		selectionListeners.add(listener);
	}

	public void addSourceListClickListener(SourceListClickListener listener) {
		clickListeners.add(listener);
	}
}
