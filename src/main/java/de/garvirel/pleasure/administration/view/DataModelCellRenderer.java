/*
 * Renders a DataModelDescription by its name. Only the main row is overridden, so the sub row text
 * comes from TwoRowListCellRenderer's own getSubLabelText.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.model.global.DataModelDescription;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class DataModelCellRenderer extends TwoRowListCellRenderer {
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		DataModelDescription descr = (DataModelDescription)value;
		return descr.getName();
	}
}
