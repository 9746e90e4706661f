package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJEditableComboBox;

/**
 * Auswahl der Funktion einer Person aus den bereits vergebenen Funktionen.
 * Editierbar kann auch eine neue Funktion eingegeben werden.
 */
public class PersonFunctionComboBox extends WJEditableComboBox
{
	public PersonFunctionComboBox(boolean editable)
	{
		// The functions are read from the cache once, here; later additions need a new box.
		super(new SpecialComboBoxModel<String>(ModelHelper.getPersonFunctionCache().getAll()));
		setEditable(editable);
		setOpaque(false);
	}

	/**
	 * The typed text when editable, otherwise the chosen entry; null when nothing is chosen.
	 */
	public String getSelectedFunction()
	{
		// The typed text is returned even when it is not a known function.
		if (isEditable()) return getText();
		Object o = getSelectedItem();
		if (o instanceof String) return (String)o;
		return null;
	}
}
