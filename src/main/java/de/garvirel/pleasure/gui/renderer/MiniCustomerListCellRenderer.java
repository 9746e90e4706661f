/*
 * Renders each customer row of a JList with one reused panel: a bold name above a grey KundenNr
 * line, with a "gesperrt" marker beside the number. getListCellRendererComponent passes
 * MiniCustomerModel values to setModel. setModel sets texts, colours, the icon and the marker's
 * visibility from isActive, then paintBg picks the background from the active and selected state.
 * Every row shares these components, so each call must reset every property that can differ
 * between rows.
 */
package de.garvirel.pleasure.gui.renderer;

import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class MiniCustomerListCellRenderer implements ListCellRenderer {
	private Color _grey = new Color(100, 100, 100);
	
	private JLabel _mainLabel = new JLabel();
	private JLabel _subLabel = new JLabel();
	private JLabel _deaktLabel = new JLabel();
	

	private JPanel _mainPanel = new JPanel();
	
	/**
	 * Loaded once for each renderer and shown before the names of locked customers.
	 */
	private Icon _lockedIcon = WJResources.getLoader().getIcon("images/toolbar/stop.png");
	

	public MiniCustomerListCellRenderer() {
		_deaktLabel.setText("gesperrt");
		_deaktLabel.setVisible(false);
		
		_mainLabel.setFont(_mainLabel.getFont().deriveFont(Font.BOLD));
		
		_subLabel.setForeground(_grey);
		_deaktLabel.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
		

		// Zero gaps and a 2-pixel strut keep the marker right after the number.
		JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		subPanel.add(_subLabel);
		subPanel.add(Box.createHorizontalStrut(2));
		subPanel.add(_deaktLabel);
		subPanel.setOpaque(false);
		
		JPanel content = new JPanel(new BorderLayout());
		content.add(_mainLabel, BorderLayout.CENTER);
		content.add(subPanel, BorderLayout.SOUTH);
		content.setOpaque(false);
		content.setBorder(BorderFactory.createEmptyBorder(0,2,2,2));
		
		
		_mainPanel.setLayout(new BorderLayout(0, 0));
		_mainPanel.add(content, BorderLayout.CENTER);
		
		// The panel is opaque and its children are not, so only the background set by paintBg
		// shows.
		_mainPanel.setOpaque(true);
		
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellhasFocus) {

		// Values of any other type leave the panel unchanged, so the row repeats the previous
		// row's content.
		if (value instanceof MiniCustomerModel) {
			MiniCustomerModel model = (MiniCustomerModel) value;
			setModel(model, isSelected);
		}

		return _mainPanel;
	}

	public void setModel(MiniCustomerModel model, boolean isSelected) {
		String name = model.getName();
		// Same truncation as the drag label, so a 34-character name becomes 30 characters plus
		// "...".
		if (name.length() > 33)
			name = name.substring(0, 30) + "...";
		_mainLabel.setText(name);
		_subLabel.setText("KundenNr: " + String.valueOf(model.getID()));
		
		
		// Both branches set the icon, both foregrounds and the marker's visibility, because the
		// previous row drawn may have been in the other state.
		if (model.isActive()) {
			_mainLabel.setIcon(null);
			_mainLabel.setForeground(Color.black);
			
			_subLabel.setForeground(_grey);
			
			_deaktLabel.setVisible(false);
		}
		else {
			_mainLabel.setIcon(_lockedIcon);
			_mainLabel.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
			
			_subLabel.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
			
			_deaktLabel.setVisible(true);
		}
		
		paintBg(model.isActive(), isSelected);
	}
	
	/**
	 * Unselected rows are white in both states. Selected inactive rows get the negative-signal
	 * background instead of the usual selection colour.
	 */
	private void paintBg(boolean isActive, boolean isSelected) {
		if (isActive)
			_mainPanel.setBackground(isSelected ? GUI.SELECTION_BG_COLOR : Color.white);
		else
			_mainPanel.setBackground(isSelected ? GUI.NEGATIVE_SIGNAL_BG_COLOR : Color.white);
	}
}
