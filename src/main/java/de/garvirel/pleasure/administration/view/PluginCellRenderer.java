/*
 * Renders a PluginModel by its name in the main row; the sub row text comes unchanged from
 * TwoRowListCellRenderer.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.model.global.PluginModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class PluginCellRenderer extends TwoRowListCellRenderer {
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		PluginModel descr = (PluginModel)value;
		return descr.getName();
	}
}
