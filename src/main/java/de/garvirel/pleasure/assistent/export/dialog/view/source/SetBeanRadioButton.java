package de.garvirel.pleasure.assistent.export.dialog.view.source;

import de.garvirel.pleasure.backend.set.CustomerSet;

import javax.swing.JRadioButton;

/**
 * Beans-Button-Helfer.
 *
 */
public class SetBeanRadioButton extends JRadioButton {

	private CustomerSet _set;

	/**
	 * Standardkonstruktor.
	 *
	 * @param set zu kapselndes Adress-Set
	 */
	public SetBeanRadioButton(CustomerSet set) {
		_set = set;
		// The label shows the set name followed by its size in grey, for example "Name (12
		// Kunden)".
		setText("<html>" + _set.getName() + " <font color=\"#808080\">(" + _set.size() + " Kunden)</b></html>");
		setOpaque(false);
	}

	/**
	 * Liefert das Adressset.
	 *
	 * @return Adressset
	 */
	public CustomerSet getSet() {
		return _set;
	}

	/**
	 * Gibt das gekapselte Adressset frei.
	 *
	 */
	public void destroy() {
		// After destroy, getSet returns null and the text is left as it was.
		_set = null;
	}
}
