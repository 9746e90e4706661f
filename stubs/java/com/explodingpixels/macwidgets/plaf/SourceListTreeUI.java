/*
 * Replaces com.explodingpixels.macwidgets.plaf.SourceListTreeUI of mac_widgets 0.9.5 (the only
 * version on Maven Central), whose fonts are private and final, while Application.main and
 * TestFrame assign CATEGORY_FONT, ITEM_FONT and ITEM_SELECTED_FONT. Written from the callers and
 * the jar's signatures; the rest of mac_widgets stays the served jar. This class comes before the
 * jar's copy (compiled sources win, target/classes precedes the jars).
 * Look: categories in CATEGORY_FONT, items with icon, font by selection and a count badge, rows
 * selected with the color scheme's painter, no tree lines.
 */
package com.explodingpixels.macwidgets.plaf;

import com.explodingpixels.macwidgets.SourceListCategory;
import com.explodingpixels.macwidgets.SourceListColorScheme;
import com.explodingpixels.macwidgets.SourceListCountBadgeRenderer;
import com.explodingpixels.macwidgets.SourceListItem;
import com.explodingpixels.macwidgets.SourceListStandardColorScheme;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class SourceListTreeUI extends BasicTreeUI {
	/** Read at each paint, so assigning them before the lists are shown changes all lists. */
	public static Font CATEGORY_FONT = new Font(Font.DIALOG, Font.BOLD, 11);
	public static Font ITEM_FONT = new Font(Font.DIALOG, Font.PLAIN, 12);
	public static Font ITEM_SELECTED_FONT = new Font(Font.DIALOG, Font.BOLD, 12);

	private SourceListColorScheme colorScheme = new SourceListStandardColorScheme();

	public SourceListTreeUI() {
	}

	protected void completeUIInstall() {
		super.completeUIInstall();
		tree.setRowHeight(0);
		applyColorScheme();
	}

	public SourceListColorScheme getColorScheme() {
		return colorScheme;
	}

	public void setColorScheme(SourceListColorScheme colorScheme) {
		if (colorScheme == null) {
			throw new IllegalArgumentException("colorScheme must not be null");
		}
		this.colorScheme = colorScheme;
		if (tree != null) {
			applyColorScheme();
			tree.repaint();
		}
	}

	private void applyColorScheme() {
		tree.setBackground(colorScheme.getActiveBackgroundColor());
		setExpandedIcon(colorScheme.getUnselectedExpandedIcon());
		setCollapsedIcon(colorScheme.getUnselectedCollapsedIcon());
		tree.setCellRenderer(new SourceListCellRenderer());
	}

	/**
	 * Paints the selection across the whole row, then the rows themselves.
	 */
	public void paint(Graphics g, JComponent c) {
		int[] rows = tree.getSelectionRows();
		if (rows != null) {
			for (int row : rows) {
				Rectangle bounds = tree.getRowBounds(row);
				if (bounds != null) {
					Graphics2D rowGraphics = (Graphics2D) g.create(0, bounds.y, tree.getWidth(), bounds.height);
					(tree.hasFocus() ? colorScheme.getActiveFocusedSelectedItemPainter()
							: colorScheme.getActiveUnfocusedSelectedItemPainter())
							.paint(rowGraphics, tree, tree.getWidth(), bounds.height);
					rowGraphics.dispose();
				}
			}
		}
		super.paint(g, c);
	}

	protected void paintHorizontalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds,
			TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
		// no tree lines
	}

	protected void paintVerticalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, TreePath path) {
		// no tree lines
	}

	private class SourceListCellRenderer extends JPanel implements TreeCellRenderer {
		private final JLabel label = new JLabel();
		private final SourceListCountBadgeRenderer badge = new SourceListCountBadgeRenderer(
				colorScheme.getSelectedBadgeColor(), colorScheme.getActiveUnselectedBadgeColor(),
				colorScheme.getInativeUnselectedBadgeColor(), colorScheme.getBadgeTextColor());

		SourceListCellRenderer() {
			super(new BorderLayout(4, 0));
			setOpaque(false);
			label.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
			add(label, BorderLayout.CENTER);
			add(badge.getComponent(), BorderLayout.EAST);
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			Object object = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : value;
			badge.getComponent().setVisible(false);
			if (object instanceof SourceListCategory) {
				label.setText(((SourceListCategory) object).getText());
				label.setIcon(null);
				label.setFont(CATEGORY_FONT);
				label.setForeground(colorScheme.getCategoryTextColor());
			} else if (object instanceof SourceListItem) {
				SourceListItem item = (SourceListItem) object;
				label.setText(item.getText());
				label.setIcon(item.getIcon());
				label.setFont(selected ? ITEM_SELECTED_FONT : ITEM_FONT);
				label.setForeground(selected ? colorScheme.getSelectedItemTextColor() : colorScheme.getUnselectedItemTextColor());
				if (item.getCounterValue() > 0) {
					badge.setState(item.getCounterValue(), selected);
					badge.getComponent().setVisible(true);
				}
			} else {
				label.setText(object == null ? "" : object.toString());
				label.setIcon(null);
			}
			return this;
		}
	}
}
