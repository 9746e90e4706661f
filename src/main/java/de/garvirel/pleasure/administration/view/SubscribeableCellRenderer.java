/*
 * Renders a SubscribeableModel by its name in the main row and supplies null as the sub row text.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class SubscribeableCellRenderer extends TwoRowListCellRenderer {

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		SubscribeableModel group = (SubscribeableModel)value;
		return group.getName();
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getSubLabelText(java.lang.Object)
	 */
	@Override
	public String getSubLabelText(Object value) {
		SubscribeableModel group = (SubscribeableModel)value;
        // The cast above still rejects a value of another type with ClassCastException before null
        // is returned.
        return null;
	}
}
