/*
 * Renders a StyleModel by its name; the sub row text is inherited from TwoRowListCellRenderer.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class StyleCellRenderer extends TwoRowListCellRenderer {

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		StyleModel style = (StyleModel)value;
		return style.getName();
	}
}
