/*
 * Renders a ProcedureFooterModel by its name, with an empty string as the sub row;
 * ProcedureFooterCellRenderer in this package produces the same two texts.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.model.global.ProcedureFooterModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class PrcFooterCellRenderer extends TwoRowListCellRenderer {

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		ProcedureFooterModel footer = (ProcedureFooterModel)value;
		return footer.getName();
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getSubLabelText(java.lang.Object)
	 */
	@Override
	public String getSubLabelText(Object value) {
		return "";
	}
}
