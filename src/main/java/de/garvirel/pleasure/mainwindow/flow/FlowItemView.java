/*
 * Renders one FlowItem as a clickable card showing a circular user avatar, the item icon, type,
 * title, message, date and user name in a fixed-width form grid. setModel copies the item's values
 * into the labels once, so the card does not change if the item changes afterwards. A click tells
 * the owning FlowView to select this card, which updates the border of every card, and also runs
 * the item's own click action.
 */
package de.garvirel.pleasure.mainwindow.flow;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.ComponentBorder2;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.util.DateUtilities;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class FlowItemView {
	
	private JPanel panel;
	
	private JLabel userNameLabel = new JLabel();
	private JLabel dateLabel = new JLabel();
	private JLabel typeLabel = new JLabel();	
	private JLabel titleLabel = new JLabel();
	private JLabel messageLabel = new JLabel();
	private UserIcon userIconHolder = new UserIcon();
	private JLabel itemIconHolder = new JLabel();
	
	/**
	 * This object is the panel's border. setSelected toggles its state to show which card is
	 * selected.
	 */
	private ComponentBorder2 border = new ComponentBorder2();
	
	private FlowItem model;
	
	private FlowView parent;
	
	public FlowItemView(final FlowView parent) {
		this.parent = parent;
		
		// Columns are avatar 45px, gap, item icon 28px, gap, type 160px, title 220px, gap, then a
		// right-aligned 180px column for date and user name. Rows are three preferred-height lines
		// separated by 1dlu gaps, plus a last row that grows.
		FormLayout layout = new FormLayout(
			    "45px, " +
			    "2px, " +
			    "28px, " +
			    "6px, " +
			    "160px, " +
			    "220px, " +
			    "6px, " +
			    "right:180px",
			    "p, " +
			    "1dlu, " +
			    "p, " +
			    "1dlu, " +
			    "p, " +
			    "p:grow");
		
		WJFormBuilder builder = new WJFormBuilder(layout);
		
		builder.addWrapped(userIconHolder, 1, 1, 1, 6);
		builder.addWrapped(itemIconHolder, 3, 1, 1, 6);
		builder.add(dateLabel, 8, 1);
		builder.addLabelTopAlign(userNameLabel, 8, 3);
		builder.add(typeLabel, 5, 1);
		builder.add(titleLabel, 6, 1);
		// The message sits under the type and title and spans both columns 5 and 6.
		builder.add(messageLabel, 5, 3, 2, 1);
			
		JPanel innerPanel = builder.getPanel();
		innerPanel.setOpaque(false);
		innerPanel.setBorder(new EmptyBorder(4, 4, 4, 4));
		
		// The inner grid is wrapped in a left-aligned FlowLayout panel with no gaps, so the border
		// fits the grid's preferred size.
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setOpaque(false);
		panel.add(innerPanel);
		panel.setBorder(border);
		
		Font font = GUI.HEADLINE_FONT.deriveFont(12f);
		typeLabel.setFont(font);
		dateLabel.setFont(GUI.CONTENT_BOLD_FONT);
		userNameLabel.setForeground(GUI.SUB_INFO_COLOR);
		titleLabel.setForeground(GUI.SUB_INFO_COLOR);

		panel.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		panel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				FlowItemView.this.parent.setSelected(FlowItemView.this);
			}
		});
		
		// model is read at click time, so setModel must be called before the card can be clicked.
		panel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				FlowItemView.this.model.handleClick();
			}
		});
	}
	
	public void setSelected(boolean selected) {
		border.setSelected(selected);
		panel.repaint();
	}

	public void setModel(FlowItem model) {
		this.model = model;
		UserModel user = model.getUser();
		// With no user, only the name is cleared. The avatar keeps whatever image it had, which
		// for a newly built card is none.
		if (user == null) {
			userNameLabel.setText(null);
		} else {
			userIconHolder.setImage(user.getIcon());
			userNameLabel.setText(user.getFullName());
		}
		itemIconHolder.setIcon(model.getIcon());
		dateLabel.setText(DateUtilities.format(model.getDate()));
		typeLabel.setText(model.getType());
		titleLabel.setText(model.getTitle());
		messageLabel.setText(model.getMessage());
	}
	
	public JComponent getView() {
		return panel;
	}
	
	private class UserIcon extends JComponent {
		private Image image;
		
		private void setImage(Image image) {
			this.image = image;
		}
		
		public Dimension getPreferredSize() {
			// The size is fixed at 32x32 to match the buffer painted below, and the image is
			// scaled to fit it.
			return new Dimension(32, 32);
		}
		
		/**
		 * Paints the image cropped to a circle. A black antialiased disc is drawn into a
		 * transparent 32x32 buffer, then SrcIn draws the image only where the disc has alpha. This
		 * leaves the corners transparent and the edge smooth. With no image, nothing is painted.
		 */
		protected void paintComponent(Graphics g) {
			if (image != null) {
				BufferedImage buffer = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g2 = (Graphics2D) buffer.getGraphics();
				g2.setComposite(AlphaComposite.Src);
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
				g2.setColor(Color.BLACK);
				g2.fill(new Ellipse2D.Float(0, 0, 32, 32));
				g2.setComposite(AlphaComposite.SrcIn);
				g2.drawImage(image, 0, 0, 32, 32, null);
				g2.dispose();
				g.drawImage(buffer, 0, 0, 32, 32, null);
			}
		}
	}
}
