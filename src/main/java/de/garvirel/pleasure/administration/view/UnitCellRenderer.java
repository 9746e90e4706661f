/*
 * Renders a UnitModel by its title, with its unit group's title and its factor as the sub row.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.model.global.UnitModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class UnitCellRenderer extends TwoRowListCellRenderer {

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		UnitModel unit = (UnitModel)value;
		return unit.getTitle();
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getSubLabelText(java.lang.Object)
	 */
	@Override
	public String getSubLabelText(Object value) {
		UnitModel unit = (UnitModel)value;
		// For example, a unit in group "Gewicht" with factor 1000 gives "Gruppe: Gewicht, Faktor:
		// 1000"; the factor is appended in its default text form.
		StringBuffer sb = new StringBuffer();
		sb.append("Gruppe: ");
		sb.append(unit.getUnitGroup().getTitle());
		sb.append(", Faktor: ");
		sb.append(unit.getFactor());
		return sb.toString();
	}
}
