/*
 * Draws a product list row on one panel that is reused for every cell. The stock number sits in a
 * fixed 100-pixel column, with the bold title beside it and the description in a second row under
 * the title. Because the same panel is returned for every row, each call resets the labels and
 * background for the row it is asked to draw.
 */
package de.garvirel.pleasure.gui.dialog.product;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.apache.commons.lang.StringUtils;

public class ProductCellRenderer implements ListCellRenderer {
	private JLabel _mainLabel;

	private JLabel _descriptionLabel;

	private JPanel _mainPanel;

	private JLabel _stockNoLabel = new JLabel();

	public ProductCellRenderer() {
		_mainLabel = new JLabel();
		_descriptionLabel = new JLabel();
		_mainLabel.setFont(GUI.CONTENT_BOLD_FONT);
		_descriptionLabel.setForeground(GUI.SUB_INFO_COLOR);
		// Columns are the 100-pixel stock number, a 1-dialog-unit gap, and the title and
		// description at their preferred width. The rows are the title line and the description
		// line.
		FormLayout layout = new FormLayout(
				"100px, 1dlu, p",
				"p, p");
		CellConstraints cc = new CellConstraints();
		_mainPanel = new JPanel(layout);
		_mainPanel.add(_stockNoLabel, cc.xy(1, 1));
		_mainPanel.add(_mainLabel, cc.xy(3, 1));
		_mainPanel.add(_descriptionLabel, cc.xy(3, 2));
		_mainPanel.setOpaque(true);
		_mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 1, 2, 1));
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellhasFocus) {
		if (value instanceof ProductModel) {
			Color backgroundColor;

			// Selection takes priority over striping. Unselected rows alternate by index: even
			// rows (0, 2, 4…) get ALTERNATE_BACKGROUND and odd rows get DEFAULT_BACKGROUND.
			if (isSelected) {
				backgroundColor = WJAbstractTableCellRenderer.SELECTED_BACKGROUND;
			} else if (index % 2 == 0) {
				backgroundColor = WJAbstractTableCellRenderer.ALTERNATE_BACKGROUND;
			} else {
				backgroundColor = WJAbstractTableCellRenderer.DEFAULT_BACKGROUND;
			}

			ProductModel model = (ProductModel) value;
			_stockNoLabel.setText(model.getStockNo());
			_mainLabel.setText(model.getTitle());
			// A single space instead of empty text keeps the description row at full text height,
			// so products without a description render as tall as the others.
			if (StringUtils.isBlank(model.getDescription())) {
				_descriptionLabel.setText(" ");
			} else {
				_descriptionLabel.setText(model.getDescription());
			}
			_mainPanel.setBackground(backgroundColor);
		} else {
			_mainLabel.setText("someOrderNo: " + value);
		}
		return _mainPanel;
	}
}
