/*
 * Base for list-dialog items that wrap a model in a fixed-width white card: a vertical stack of
 * labels with an icon bar kept at the bottom. The constructor stores the model and then builds the
 * view, calling the subclass hook for content labels and then the hook for icons, so both hooks
 * run before any subclass field is initialized. Helper methods build labels that hide themselves
 * when empty, and clickable icons with hover images. suicide runs whatever removal callback the
 * owning dialog installed.
 */
package de.garvirel.pleasure.mainwindow.dialogitems;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.ui.border.LineBorder;
import de.garvirel.ui.layout.VFlowLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractDialogItem<T extends DefaultModel> implements DialogItem<T> {

	private T model;
	private JPanel panel;
	private JPanel iconPanel;
	/**
	 * Removal callback set by the owning dialog; while it is null, suicide does nothing.
	 */
	protected Runnable harakiri = null;

	public AbstractDialogItem(T model) {
		this.model = model;
		createView();
	}

	private void createView() {
		Border line = new LineBorder(false, false, true, false);
		Border space = BorderFactory.createEmptyBorder(10, 6, 6, 6);
		Border b = BorderFactory.createCompoundBorder(line, space);
		// Width is pinned to 350 while height still follows the layout, so all cards share one
		// width.
		panel = new JPanel() {

			@Override
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				d.width = 350;
				return d;
			}
		};
		panel.setLayout(new VFlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setBorder(b);
		panel.setOpaque(true);
		panel.setBackground(Color.WHITE);
		iconPanel = new JPanel(new FlowLayout());
		iconPanel.setOpaque(false);
		// The icon bar is the first child added, and addComponent inserts above it so it stays
		// last.
		panel.add(iconPanel);
		// Content hooks run before icon hooks, so addComponent still sees the icon bar as the last
		// child before addIcon appends any popup menu.
		addComponentsToView();
		addIconsToIconbar();
	}

	protected abstract void addComponentsToView();

	protected abstract void addIconsToIconbar();

	protected void addComponent(Component component) {
		if (component != null) {
			int count = panel.getComponentCount();
			// keep the icon bar as the last component
			if (count > 0) {
				// With only the icon bar present, count is 1 and the component goes to index 0;
				// the next one goes to index 1, pushing the bar to index 2.
				panel.add(component, count - 1);
			} else {
				panel.add(component);
			}
		}
	}

	protected JLabel getHeaderLabel(String header, MouseListener listener) {
		JLabel headerLabel = new JLabel();
		if (StringUtils.isNotBlank(header)) {
			headerLabel.setFont(GUI.CONTENT_BOLD_FONT);
			headerLabel.setText(header);
			if (listener != null) {
				headerLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
				headerLabel.addMouseListener(listener);
			}
		} else {
			// Blank text still yields a label, only hidden, so callers can add the result without
			// checking it.
			headerLabel.setVisible(false);
		}
		return headerLabel;
	}

	protected JLabel getCustomerLabel(Long id) {
		JLabel customerNameLabel = new JLabel();
		// Hidden unless the id resolves in the customer cache, so a null id or an unknown customer
		// leaves an invisible label.
		customerNameLabel.setVisible(false);
		if (id != null) {
			MiniCustomerModel customer = ModelHelper.getCustomerCache().get(id);
			if (customer != null) {
				String custName = customer.getName();
				// Names over 37 characters keep their first 35 plus an ellipsis, so a 40-character
				// name becomes 38 characters.
				if (custName.length() > 37) {
					custName = custName.substring(0, 35) + "...";
				}
				customerNameLabel.setText("Kunde: " + custName);
				customerNameLabel.setVisible(true);
				customerNameLabel.addMouseListener(new MouseAdapter() {

					@Override
					public void mouseClicked(MouseEvent e) {
						new CustomerLoader(customer.getID());
					}
				});
				customerNameLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
				customerNameLabel.setOpaque(false);
			}
		}
		return customerNameLabel;
	}

	protected JLabel getInfoLabel(String info) {
		JLabel infoLabel = new JLabel();
		if (StringUtils.isNotBlank(info)) {
			infoLabel.setText(info);
			infoLabel.setForeground(GUI.COMPONENT_LABEL_COLOR);
		} else {
			infoLabel.setVisible(false);
		}
		return infoLabel;
	}

	protected void addIcon(final Icon icon, final Icon overIcon, String tooltip, MouseListener listener, final JPopupMenu popupMenu) {
		final JLabel label = new JLabel();
		if (StringUtils.isNotBlank(tooltip)) {
			label.setToolTipText(tooltip);
		}
		label.setCursor(new Cursor(Cursor.HAND_CURSOR));
		// Without an icon nothing goes into the icon bar, but a given popup menu is still attached
		// to the card.
		if (icon != null) {
			label.setIcon(icon);
			if (overIcon != null) {
				// Hovering swaps in overIcon, and leaving restores the normal icon.
				label.addMouseListener(new MouseAdapter() {

					@Override
					public void mouseEntered(MouseEvent e) {
						label.setIcon(overIcon);
					}

					@Override
					public void mouseExited(MouseEvent e) {
						label.setIcon(icon);
					}

				});
			}
			if (listener != null) {
				label.addMouseListener(listener);
			}
			iconPanel.add(label);
		}
		if (popupMenu != null) {
			// The popup is appended to the card panel, after the icon bar.
			panel.add(popupMenu);
		}
	}

	@Override
	public JComponent getView() {
		return panel;
	}

	@Override
	public T getModel() {
		return model;
	}

	@Override
	public void setSuicideAction(Runnable harakiri) {
		this.harakiri = harakiri;
	}

	@Override
	public void suicide() {
		if (harakiri != null) {
			harakiri.run();
		}
	}

	@Override
	public boolean equals(Object o) {
		// Two items are equal when the other object is any DialogItem whose model equals this one;
		// ItemListDialog relies on this through contains to skip duplicates.
		if (DialogItem.class.isInstance(o) && ((DialogItem<?>) o).getModel().equals(getModel())) {
			return true;
		}
		return false;
	}

}
