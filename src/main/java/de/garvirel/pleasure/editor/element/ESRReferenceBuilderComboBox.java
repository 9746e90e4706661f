package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.accounting.payment.esr.ESRReferenceBuilder;
import de.garvirel.pleasure.accounting.payment.esr.ESRUtility;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

/**
 * Auswahl des ESR-Referenz-Typs einer Bank, mit leerem ersten Eintrag für
 * "kein ESR".
 */
public class ESRReferenceBuilderComboBox extends WJComboBox
{
	public ESRReferenceBuilderComboBox()
	{
		super();
		setModel(new SpecialComboBoxModel<ESRReferenceBuilder>(ESRUtility.getInstance().getBuilderList()));
	}

	/**
	 * Null or an unknown ID selects the empty entry.
	 */
	public void setSelectedBuilderID(Integer id)
	{
		// Null is checked first, so no lookup is made without an ID.
		ESRReferenceBuilder builder = (id == null) ? null : ESRUtility.getInstance().getBuilderByID(id);
		if (builder == null) setSelectedIndex(0);
		else setSelectedItem(builder);
	}

	public Integer getSelectedBuilderID()
	{
		Object o = getSelectedItem();
		// Only a real builder has an ID; the empty entry reads back as null, which matches what
		// setSelectedBuilderID takes for "kein ESR".
		if (o instanceof ESRReferenceBuilder) return ((ESRReferenceBuilder)o).getID();
		return null;
	}
}
