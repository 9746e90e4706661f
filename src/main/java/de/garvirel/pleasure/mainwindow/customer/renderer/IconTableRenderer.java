/*
 * Renders an Icon value centred in a transparent panel, so the table's own background shows around
 * it.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Icon-Renderer
 */
public class IconTableRenderer implements TableCellRenderer {
	
	private JLabel _label;
	private JPanel _panel;

	/**
	 * One label and one panel are built once and returned for every cell.
	 */
	public IconTableRenderer() {
		_label = new JLabel();
		_panel = new JPanel( new FlowLayout(FlowLayout.CENTER) );
		
		_label.setOpaque( false );
		_panel.add( _label );
		_panel.setOpaque( false );
		_panel.setBorder( null );
	}

	/* (Kein Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A non-Icon value, including null, clears the icon, so the previous cell's icon does not
		// carry over.
		if( value instanceof Icon )
			_label.setIcon( (Icon) value );
		else
			_label.setIcon(null);
		return _panel;
	}
	
}
