/*
 * Gives the two text rows of a bank-code list cell: code and name, then BIC and city, joined by a
 * bullet.
 */
package de.garvirel.pleasure.editor.element.blz;

import de.garvirel.pleasure.backend.service.BLZModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class BLZCellRenderer extends TwoRowListCellRenderer {

	@Override
	protected String getMainLabelText(Object model) {
		if (model instanceof BLZModel) {
			BLZModel blzModel = (BLZModel)model;
			return blzModel.getBlz() + " \u2022 " + blzModel.getName();
		} else {
			return "123456789 \u2022 Dummy";
		}
	}

	@Override
	protected String getSubLabelText(Object model) {
		if (model instanceof BLZModel) {
			BLZModel blzModel = (BLZModel)model;
			return blzModel.getBic() + " \u2022 " + blzModel.getCity();
		} else {
			return "ABCD \u2022 EFGHIJ";
		}
	}

}
