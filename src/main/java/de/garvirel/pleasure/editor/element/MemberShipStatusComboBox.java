/*
 * Lets the user pick a registration status from all statuses, with an empty first entry that
 * stands for null when setting and when reading.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.model.event.RegistrationStatus;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

/**
 * Auswahl des Anmeldestatus einer Veranstaltungsteilnahme, mit leerem ersten
 * Eintrag.
 */
public class MemberShipStatusComboBox extends WJComboBox
{
	public MemberShipStatusComboBox()
	{
		super();
		setModel(new SpecialComboBoxModel<RegistrationStatus>(RegistrationStatus.getAll()));
	}

	/**
	 * Null selects the empty entry.
	 */
	public void setSelectedModel(RegistrationStatus status)
	{
		if (status == null) setSelectedIndex(0);
		else setSelectedItem(status);
	}

	public RegistrationStatus getSelectedModel()
	{
		Object o = getSelectedItem();
		// The empty entry is not a status, so it reads back as null.
		if (o instanceof RegistrationStatus) return (RegistrationStatus)o;
		return null;
	}
}
