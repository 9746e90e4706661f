/*
 * Builds the dashboard's header strip: a right-aligned row on the customer-name background color,
 * holding a white name label that DashboardView follows with its own controls. The two inner
 * classes supply an orange aqua color set with a fixed darker line color, and a button look that
 * paints only a fixed icon and sizes itself to it.
 */
package de.garvirel.pleasure.mainwindow.dashboard;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.CustomerNamePanel;
import de.garvirel.ui.swing.aqua.OrangeAquaColorSet;
import de.garvirel.util.WJResources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicButtonUI;

public class DashboardTopPanel extends JPanel {
	/**
	 * Starts as a single space so the label keeps a text line's height before any name is set.
	 */
	private JLabel nameLabel = new JLabel(" ");

	public DashboardTopPanel() {
		nameLabel.setFont(GUI.BIG_FONT.deriveFont(15f));
		nameLabel.setForeground(Color.white);
		nameLabel.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 0));
		
		// Components are right-aligned with no gaps, in the order they are added.
		setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		add(nameLabel);
		setOpaque(true);
		setBackground(CustomerNamePanel.DEFAULT_BG_COLOR);
		setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 4));		
	}
		
	private class ModifiedOrangeAquaColorSet extends OrangeAquaColorSet {
		/**
		 * This color is returned for lines in place of the inherited one.
		 */
		private Color borderColor = new Color(219, 115, 0);
				
		public Color getLineColor() {
			return borderColor;
		}
	}
	
	private class FilterTitleButtonUI extends BasicButtonUI implements ImageObserver {
		private Icon icon = WJResources.getLoader().getIcon("images/status/archivefilter.png");
		
		public void paint(Graphics g, JComponent c) {
			// Draws only the icon at the top-left corner; no text, border or pressed state is
			// painted.
			icon.paintIcon(c, g, 0, 0);
		}

		/**
		 * Returning false tells the image source that no further updates are wanted.
		 */
		public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
			return false;
		}

		/**
		 * Minimum, maximum and preferred size all equal the icon's size, so layouts cannot stretch
		 * or shrink the button.
		 */
		public Dimension getMinimumSize(JComponent c) {
			return getPreferredSize(c);
		}

		public Dimension getMaximumSize(JComponent c) {
			return getPreferredSize(c);
		}
		
		public Dimension getPreferredSize(JComponent c) {
			return new Dimension(icon.getIconWidth(), icon.getIconHeight());
		}
	}
}
