/*
 * Renders an MwstModel by its name; the sub row text is always null, whatever value is passed.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class MwstCellRenderer extends TwoRowListCellRenderer {

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		MwstModel mwst = (MwstModel)value;
		return mwst.getName();
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getSubLabelText(java.lang.Object)
	 */
	@Override
	public String getSubLabelText(Object value) {
        return null;
	}
}
