/*
 * Lists every VAT rate from the VAT service after an empty first entry for no rate, and converts
 * between that entry and null.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

/**
 * Auswahl eines Mehrwertsteuersatzes mit leerem ersten Eintrag für "ohne MwSt".
 */
public class NullableMwstSelector extends WJComboBox
{
	public NullableMwstSelector()
	{
		super();
		setModel(new SpecialComboBoxModel<MwstModel>(ModelHelper.getServices().getMwstService().getAll()));
	}

	/**
	 * Null selects the empty entry.
	 */
	public void setSelectedModel(MwstModel mwst)
	{
		if (mwst == null) setSelectedIndex(0);
		else setSelectedItem(mwst);
	}

	public MwstModel getSelectedModel()
	{
		Object o = getSelectedItem();
		// Only a rate reads back as a model; the empty entry gives null.
		if (o instanceof MwstModel) return (MwstModel)o;
		return null;
	}
}
