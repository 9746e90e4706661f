/*
 * Base for table renderers. It provides one shared, transparent JLabel with 2-pixel side padding,
 * plus that label's default font and a bold variant for subclasses to switch between.
 */
package de.garvirel.pleasure.mainwindow.customer.table;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

public abstract class AbstractTableCellRenderer implements TableCellRenderer {

	protected JLabel label = new JLabel();

	protected Font font = label.getFont();
	protected Font boldFont = font.deriveFont(Font.BOLD);

	public AbstractTableCellRenderer() {
		label.setOpaque(false);
		label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
	}

}
