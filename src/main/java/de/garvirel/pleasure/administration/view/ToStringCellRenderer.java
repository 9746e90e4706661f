/*
 * Shows any value by its toString() in the main row, so a null value throws NullPointerException;
 * DefaultableCellRenderer builds its icons on top of this.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class ToStringCellRenderer extends TwoRowListCellRenderer {

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		return value.toString();
	}
}
