/*
 * Renders a SequenceModel by its name, with either a preview of its output or a note that it is
 * disabled as the sub row.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.model.global.SequenceModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class SequenceCellRenderer extends TwoRowListCellRenderer {

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		SequenceModel sequenceModel = (SequenceModel)value;
		return sequenceModel.getName();
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getSubLabelText(java.lang.Object)
	 */
	@Override
	public String getSubLabelText(Object value) {
		String out; 
		SequenceModel sequenceModel = (SequenceModel)value;
		// Active sequences show "Vorschau: " followed by getExample(). Inactive ones show
		// "Deaktiviert", and for them getExample is not called at all.
		if (sequenceModel.getActive())
			out = "Vorschau: " + sequenceModel.getExample();
		else
			out = "Deaktiviert";
		return out;	
	}
}
