/*
 * Shows an Icon cell value centred in a transparent panel, and clears the icon for any other
 * value, including null. The same panel and label are returned for every cell.
 */
package de.garvirel.pleasure.mainwindow.customer.table;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class IconTableRenderer implements TableCellRenderer {

	private JLabel _label = new JLabel();
	/**
	 * The centring FlowLayout keeps its default 5-pixel gaps around the label.
	 */
	private JPanel _panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	
	public IconTableRenderer() {
		_label.setOpaque(false);
		_label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		_panel.add(_label);
		_panel.setOpaque(false);
		_panel.setBorder(null);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if(value instanceof Icon) {
			_label.setIcon((Icon) value);
		} else {
			_label.setIcon(null);
		}
		return _panel;
	}

}
