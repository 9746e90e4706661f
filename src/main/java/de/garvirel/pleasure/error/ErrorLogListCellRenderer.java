/*
 * Renders each ErrorLogItem in the error list as one shared panel, with the formatted date on the
 * left and the bold message filling the rest. The same panel, labels and border object are reused
 * for every row, and each call only resets their text and the border background.
 */
package de.garvirel.pleasure.error;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.ComponentBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class ErrorLogListCellRenderer implements ListCellRenderer {
	private JLabel dateLabel;
	private JLabel messageLabel;
	private JPanel panel;
	private ComponentBorder border;
	private SimpleDateFormat dateFormat;

	public ErrorLogListCellRenderer() {
		dateLabel = new JLabel();
		messageLabel = new JLabel();
		panel = new JPanel();
		border = new ComponentBorder();
		// Day.month.year and 24-hour hours:minutes, applied to the item's date on each render.
		dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");

		// The outer empty border leaves a 2-pixel gap around the coloured ComponentBorder, so
		// neighbouring rows don't touch.
		CompoundBorder mixedBorder = new CompoundBorder(new EmptyBorder(2, 2, 2, 2), border);

		panel.setOpaque(false);
		panel.setLayout(new BorderLayout(4, 4));
		panel.add(dateLabel, BorderLayout.WEST);
		panel.add(messageLabel, BorderLayout.CENTER);
		panel.setBorder(mixedBorder);

	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// Every value in the list must be an ErrorLogItem; any other value fails this cast with a
		// ClassCastException.
		ErrorLogItem model = (ErrorLogItem) value;

		dateLabel.setText(dateFormat.format(model.getDate()));
		messageLabel.setText(model.getMessage());
		messageLabel.setFont(GUI.CONTENT_BOLD_FONT);

		// Because the border instance is shared by all rows, its background has to be set on every
		// call, or a row would keep the colour of the last row drawn.
		if (isSelected) {
			border.setBackground(ComponentBorder.getSelectedBackgroundColor());
		} else {
			border.setBackground(ComponentBorder.getBackgroundColor());
		}

		return panel;
	}
}
