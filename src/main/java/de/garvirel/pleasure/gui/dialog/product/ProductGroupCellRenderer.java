/*
 * Draws a product group row on one reused panel: the group name in bold, the product count in grey
 * after a 5-pixel gap, and an icon on the right. The background is GUI.SELECTION_BG_COLOR for the
 * selected group and white otherwise.
 */
package de.garvirel.pleasure.gui.dialog.product;

import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class ProductGroupCellRenderer implements ListCellRenderer {
	private JLabel _mainLabel;

	private JLabel _subLabel;

	private JPanel _mainPanel;

	/**
	 * The icon is loaded once per renderer instance, and every row shares it.
	 */
	private Icon _arrowIcon = WJResources.getLoader().getIcon("images/messages/offline.png");

	private JLabel _iconLabel = new JLabel(_arrowIcon);

	public ProductGroupCellRenderer() {
		_mainLabel = new JLabel();
		_subLabel = new JLabel();
		JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		subPanel.add(_mainLabel);
		subPanel.add(Box.createHorizontalStrut(5));
		subPanel.add(_subLabel);
		subPanel.setOpaque(false);

		subPanel.setBorder(BorderFactory.createEmptyBorder(2, 1, 2, 1));
		_subLabel.setForeground(GUI.SUB_INFO_COLOR);
		_mainLabel.setFont(GUI.CONTENT_BOLD_FONT);
		_mainPanel = new JPanel();
		_mainPanel.setLayout(new BorderLayout());
		_mainPanel.add(subPanel, BorderLayout.CENTER);
		_mainPanel.add(_iconLabel, BorderLayout.EAST);
		_mainPanel.setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellhasFocus) {
		if (value instanceof ProductGroupModel) {
			ProductGroupModel model = (ProductGroupModel) value;
			_mainLabel.setText(model.getName());
			Set products = model.getProducts();
			// A null or empty product set shows "(leer)". Otherwise the size is shown in
			// parentheses, for example "(3)" for three products.
			if (products == null || products.size() == 0) {
				_subLabel.setText("(leer)");
			} else {
				_subLabel.setText("(" + products.size() + ")");
			}
			// Only the ProductGroupModel branch sets the background, so the colour of the shared
			// panel follows the last group row drawn.
			_mainPanel.setBackground(isSelected ? GUI.SELECTION_BG_COLOR : Color.white);
		} else {
			_mainLabel.setText(String.valueOf(value));
			_subLabel.setText("(123)");
			_iconLabel.setIcon(_arrowIcon);
		}
		return _mainPanel;
	}
}
