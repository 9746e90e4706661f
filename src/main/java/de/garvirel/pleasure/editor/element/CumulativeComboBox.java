package de.garvirel.pleasure.editor.element;

import de.garvirel.ui.swing.WJComboBox;

/**
 * Auswahl, ob ein Zu-/Abschlag kumulativ (auf den bereits veränderten Betrag)
 * oder nicht kumulativ (auf den Grundbetrag) berechnet wird.
 */
public class CumulativeComboBox extends WJComboBox
{
	/**
	 * The selection is compared by this display text, so the label also serves as the stored
	 * value.
	 */
	private static final String NOT_CUMULATIVE = "nicht kumulativ";
	private static final String CUMULATIVE = "kumulativ";

	public CumulativeComboBox()
	{
		super(new String[] {NOT_CUMULATIVE, CUMULATIVE});
	}

	public void setIsCumulative(boolean cumulative)
	{
		setSelectedItem(cumulative ? CUMULATIVE : NOT_CUMULATIVE);
	}

	public boolean isCumulativeSelected()
	{
		// False both for "nicht kumulativ" and when nothing is selected.
		return CUMULATIVE.equals(getSelectedItem());
	}
}
