/*
 * Renders a CountryGroupModel by its name in the main row and supplies null as the sub row text.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.model.global.CountryGroupModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class CountryGroupCellRenderer extends TwoRowListCellRenderer {

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		CountryGroupModel countryGroup = (CountryGroupModel)value;
		return countryGroup.getName();
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getSubLabelText(java.lang.Object)
	 */
	@Override
	public String getSubLabelText(Object value) {
		CountryGroupModel countryGroup = (CountryGroupModel)value;
        // No sub row text is produced, whatever the group holds. The cast above still throws
        // ClassCastException for a value that is not a CountryGroupModel.
        return null;
	}
}
