/*
 * Pairs an action button, drawn with the standalone toolbar button UI, with a bold label in a
 * left-aligned panel returned by getView. The selected object is only stored: setSelectedObject
 * and setText are independent, so the caller's action must update both to keep label and value in
 * step. setEnabled switches button and label together.
 */
package de.garvirel.ui.swing;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.ButtonUI;

public class WJSimpleSelector {
	private JButton button = new JButton();
	private JLabel label = new JLabel();
	private JPanel panel = new JPanel();
	private Object selectedObject = null;
	
	public WJSimpleSelector(Action action) {
		ButtonUI ui = new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE);
		button.setUI(ui);
		button.setAction(action);
		panel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		panel.add(button);
		panel.add(Box.createHorizontalStrut(4));
		panel.add(label);
		panel.setOpaque(false);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
	}
	
	public Component getButtonComponent() {
		return button;
	}

	public void setEnabled(boolean enabled) {
		label.setEnabled(enabled);
		button.setEnabled(enabled);
	}
	
	public Object getSelectedObject() {
		return selectedObject;
	}

	public void setSelectedObject(Object selectedObject) {
		this.selectedObject = selectedObject;
	}

	public void setText(String text) {
		label.setText(text);
	}
	
	public JComponent getView() {
		return panel;
	}

}
