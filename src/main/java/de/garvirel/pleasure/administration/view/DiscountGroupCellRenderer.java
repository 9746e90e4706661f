/*
 * Renders a DiscountGroupModel with its name as the main row and its corporation's name as the sub
 * row.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class DiscountGroupCellRenderer extends TwoRowListCellRenderer {

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		DiscountGroupModel discountGroup = (DiscountGroupModel)value;
		return discountGroup.getName();
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getSubLabelText(java.lang.Object)
	 */
	@Override
	public String getSubLabelText(Object value) {
		DiscountGroupModel discountGroup = (DiscountGroupModel)value;
		// The chained call requires every discount group to have a corporation; a group without
		// one throws NullPointerException while its cell is rendered.
		return discountGroup.getCorporation().getName();
	}
}
