/*
 * Renders an AddonModel as its name followed by its value, formatted either as an amount or as a
 * percentage, and gives "Aktiv" or "Inaktiv" as the sub row.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.model.global.AddonModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

import java.text.NumberFormat;

public class AddonCellRenderer extends TwoRowListCellRenderer {

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		AddonModel addon = (AddonModel)value;
		StringBuffer sb = new StringBuffer();
		sb.append(addon.getName());
		sb.append(" ");
		// Fixed prices use the application's default number format. Otherwise the value is a
		// fraction, and NumberFormat's percent instance multiplies it by 100, so 0.15 shows as 15
		// percent in the default locale's style.
		if (addon.isFixedPrice())
			sb.append(GUI.getDefaultNumberformat().format(addon.getValue()));
		else
			sb.append(NumberFormat.getPercentInstance().format(addon.getValue()));
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getSubLabelText(java.lang.Object)
	 */
	@Override
	public String getSubLabelText(Object value) {
		AddonModel addon = (AddonModel)value;
		if (addon.isActive())
			return "Aktiv";
		return "Inaktiv";
	}
}
