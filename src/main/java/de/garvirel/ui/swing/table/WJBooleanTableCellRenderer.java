/*
 * Shows a Boolean cell as one of two icons, loaded at construction and replaceable through the
 * setters, then applies the inherited selection painting.
 */
package de.garvirel.ui.swing.table;

import de.garvirel.util.WJResourceLoader;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

public class WJBooleanTableCellRenderer extends WJAbstractTableCellRenderer {
	
	private Icon icon;
	private Icon selectedIcon;
	
	public WJBooleanTableCellRenderer() {
		super();
		setHorizontalAlignment(CENTER);
		
		WJResourceLoader rl = new WJResourceLoader(WJBooleanTableCellRenderer.class);
		icon = rl.getIcon("checkbox.png");
		selectedIcon = rl.getIcon("checkbox-selected.png");
	}
	
	public void setDefaultIcon(Icon icon) {
		this.icon = icon;
	}
	
	public void setSelectedIcon(Icon selectedIcon) {
		this.selectedIcon = selectedIcon;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value == null) {
			// Null leaves the cell with no icon.
			setIcon(null);
		} else {
			Boolean b = (Boolean)value;
			// True shows selectedIcon and false shows icon; a non-Boolean value makes the cast
			// throw ClassCastException.
			setIcon(b.booleanValue() ? selectedIcon : icon);
		}
		paintSelection(table, value, isSelected, hasFocus, row, column);
		return this;
	}
}
