package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJEditableComboBox;

/**
 * Auswahl der Kundenquelle aus den bereits vergebenen Quellen. Editierbar kann
 * auch eine neue Quelle eingegeben werden.
 */
public class CustomerSourceComboBox extends WJEditableComboBox
{
	public CustomerSourceComboBox(boolean editable)
	{
		// The sources are read from the cache once, here; a source added later appears only in a
		// new box.
		super(new SpecialComboBoxModel<String>(ModelHelper.getCustomerSourceCache().getAll()));
		setEditable(editable);
		setOpaque(false);
	}

	/**
	 * The typed text when editable, otherwise the chosen entry; null when nothing is chosen.
	 */
	public String getSelectedSource()
	{
		// The typed text is returned even when it matches no listed source.
		if (isEditable()) return getText();
		Object o = getSelectedItem();
		if (o instanceof String) return (String)o;
		return null;
	}
}
