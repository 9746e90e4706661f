package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.model.misc.FaxGateway;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

/**
 * Auswahl des Fax-Dienstes, mit leerem ersten Eintrag für "kein Fax-Versand".
 */
public class FaxGatewayComboBox extends WJComboBox
{
	public FaxGatewayComboBox()
	{
		super();
		setModel(new SpecialComboBoxModel<FaxGateway>(FaxGateway.getList()));
	}

	/**
	 * Null selects the empty entry.
	 */
	public void setSelectedModel(FaxGateway gateway)
	{
		if (gateway == null) setSelectedIndex(0);
		else setSelectedItem(gateway);
	}

	public FaxGateway getSelectedModel()
	{
		Object o = getSelectedItem();
		if (o instanceof FaxGateway) return (FaxGateway)o;
		return null;
	}
}
