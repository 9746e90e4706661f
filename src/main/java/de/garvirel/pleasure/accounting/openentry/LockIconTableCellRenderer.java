/*
 * Boolean cell renderer that shows a small lock icon as its selected icon and no default icon.
 */
package de.garvirel.pleasure.accounting.openentry;

import de.garvirel.ui.swing.table.WJBooleanTableCellRenderer;
import de.garvirel.util.WJResources;

public class LockIconTableCellRenderer extends WJBooleanTableCellRenderer {

	public LockIconTableCellRenderer() {
		setDefaultIcon(null);
		setSelectedIcon(WJResources.getLoader().getIcon("images/toolbar2/lock-mini.png"));
	}
	
}
