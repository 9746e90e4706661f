/*
 * Renders a CurrencyModel with its currency's code as the main row and its rate as the sub row.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.model.global.CurrencyModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class CurrencyCellRenderer extends TwoRowListCellRenderer {

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		CurrencyModel currencyModel = (CurrencyModel)value;
		return currencyModel.getCurrency().getCurrencyCode();
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getSubLabelText(java.lang.Object)
	 */
	@Override
	public String getSubLabelText(Object value) {
		CurrencyModel currencyModel = (CurrencyModel)value;
		// String.valueOf writes the rate in Java's default text form, not in the locale number
		// format that other renderers use. A rate of 1.5 therefore shows as "1.5", with no
		// grouping or locale decimal sign.
		return String.valueOf(currencyModel.getRate());
	}
}
