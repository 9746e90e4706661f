package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.service.MwstService;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.util.List;

import javax.swing.JComponent;

/**
 * Auswahlbox für die Mehrwertsteuersätze eines Unternehmens (ohne Unternehmen:
 * alle Sätze), mit leerem ersten Eintrag für "ohne MwSt".
 */
public class MwstComboBox extends WJComboBox
{
	private MwstService service = ModelHelper.getServices().getMwstService();

	public MwstComboBox()
	{
		super();
		// Without a corporation the box offers all rates.
		setCorporation(null);
	}

	public JComponent getView()
	{
		// Returns the box itself, so it can be placed like the selector classes that wrap a combo
		// box.
		return this;
	}

	/**
	 * Lists the rates of the corporation; the selection is kept while it is still listed.
	 */
	public void setCorporation(CorporationModel corporation)
	{
		// Read before setModel, because the new model drops the selection. contains() below
		// compares by equals.
		MwstModel selection = getSelectedItem();
		List<MwstModel> rates = (corporation == null) ? service.getAll() : service.getByCorporation(corporation);
		setModel(new SpecialComboBoxModel<MwstModel>(rates));
		setSelectedItem(rates.contains(selection) ? selection : null);
	}

	/**
	 * Null selects the empty entry.
	 */
	public void setSelectedItem(MwstModel mwst)
	{
		if (mwst == null) setSelectedIndex(0);
		else super.setSelectedItem(mwst);
	}

	/**
	 * Returns null for the empty entry.
	 */
	@Override
	public MwstModel getSelectedItem()
	{
		// The empty entry is a plain object, not a rate, and reads back as null.
		Object o = super.getSelectedItem();
		if (o instanceof MwstModel) return (MwstModel)o;
		return null;
	}
}
