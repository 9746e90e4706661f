/*
 * Renders a DunningLevelModel as "Mahnstufe" plus its level number. The sub row lists its days,
 * its charge in the default number format, and the default currency code.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.DunningLevelModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class DunningLevelCellRenderer extends TwoRowListCellRenderer {

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		DunningLevelModel model = (DunningLevelModel)value;
		return "Mahnstufe " + model.getLevel();
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getSubLabelText(java.lang.Object)
	 */
	@Override
	public String getSubLabelText(Object value) {
		DunningLevelModel model = (DunningLevelModel)value;
		// The result has the form "<days> Tage, <charge> <code> Gebühr"; for example, 14 days
		// gives "14 Tage, " followed by the formatted charge, the code and "Gebühr".
		StringBuffer sb = new StringBuffer();
		sb.append(model.getDays()).append(" Tage");
		sb.append(", ");
		sb.append(GUI.getDefaultNumberformat().format(model.getCharge()));
		// The currency is not stored on the level: on every render the currency service is asked
		// for the default currency.
		sb.append(" ").append(ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode());
		sb.append(" Gebühr");
		return sb.toString();
	}
}
