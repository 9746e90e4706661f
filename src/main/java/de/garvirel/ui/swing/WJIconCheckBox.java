/*
 * Combines a check box and a label in a transparent, left-aligned flow panel, so that text and an
 * icon can sit beside the box. Clicking the label toggles the box, which makes the label act as
 * part of the control. Selection state and item listeners belong to the check box, and getView
 * gives the panel to add to a container.
 */
package de.garvirel.ui.swing;

import java.awt.FlowLayout;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WJIconCheckBox {

	private WJCheckBox checkBox = new WJCheckBox();
	private JLabel label = new JLabel();
	private JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
	public WJIconCheckBox(String text, Icon icon) {
		label.setText(text);
		label.setIcon(icon);
		label.addMouseListener(new MouseAdapter() {
			// Toggling through setSelected fires the check box's item listeners, just like a click
			// on the box.
			public void mouseClicked(MouseEvent e) {
				checkBox.setSelected(!checkBox.isSelected());
			}
		});
		// The box and the panel are not opaque, so the parent's background shows behind them.
		checkBox.setOpaque(false);
		panel.add(checkBox);
		panel.add(label);
		panel.setOpaque(false);
	}
	public JComponent getView() {
		return panel;
	}
	public WJIconCheckBox(String text) {
		// A null icon leaves the label showing only text.
		this(text,null);
	}
	public WJIconCheckBox(Icon icon) {
		this(null,icon);
	}
	public void setIconTextGap(int g) {
		label.setIconTextGap(g);
	}
	public void setText(String text) {
		label.setText(text);
	}
	public void setIcon(Icon icon) {
		label.setIcon(icon);
	}
	public boolean isSelected() {
		return checkBox.isSelected();
	}

	public void setSelected(boolean c) {
		checkBox.setSelected(c);
	}

	/**
	 * Listeners go on the check box, so they also see toggles made by clicking the label.
	 */
	public void addItemListener(ItemListener l) {
		checkBox.addItemListener(l);
	}

	public void removeItemListener(ItemListener l) {
		checkBox.removeItemListener(l);
	}
}
