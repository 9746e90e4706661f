/*
 * Lets the user choose between discount and surcharge, turning a boolean into one of two fixed
 * labels and back.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.ui.swing.WJComboBox;

/**
 * Auswahl zwischen Rabatt und Zuschlag.
 */
public class DiscountSurchargeComboBox extends WJComboBox
{
	private static final String DISCOUNT = "Rabatt";
	private static final String SURCHARGE = "Zuschlag";

	public DiscountSurchargeComboBox()
	{
		super(new String[] {DISCOUNT, SURCHARGE});
	}

	public void setIsDiscount(boolean discount)
	{
		setSelectedItem(discount ? DISCOUNT : SURCHARGE);
	}

	public boolean getIsDiscountSelected()
	{
		// Any selection other than the discount label, including no selection, counts as
		// surcharge.
		return DISCOUNT.equals(getSelectedItem());
	}
}
