package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.service.MwstService;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JComponent;

/**
 * Auswahl eines Mehrwertsteuersatzes aus den Sätzen eines Unternehmens (ohne
 * Unternehmen: alle Sätze). Nullable bietet einen leeren Eintrag für "ohne MwSt".
 */
public class MwstSelector2
{
	private MwstService service = ModelHelper.getServices().getMwstService();
	private WJComboBox comboBox = new WJComboBox();
	private boolean nullable;
	private CorporationModel corporation;

	public MwstSelector2(boolean nullable)
	{
		this.nullable = nullable;
		// The corporation is still null at this point, so all rates are loaded at first.
		refreshModel();
	}

	public JComponent getView()
	{
		return comboBox;
	}

	public void setCorporation(CorporationModel corporation)
	{
		this.corporation = corporation;
		refreshModel();
	}

	/**
	 * Reloads the rates of the current corporation; the selection is kept while it is still
	 * listed.
	 */
	public void refreshModel()
	{
		MwstModel selection = getMwst();
		List<MwstModel> rates = (corporation == null) ? service.getAll() : service.getByCorporation(corporation);
		// Only the nullable variant uses SpecialComboBoxModel; CollectionComboBoxModel lists the
		// rates alone.
		if (nullable)
			comboBox.setModel(new SpecialComboBoxModel<MwstModel>(rates));
		else
			comboBox.setModel(new CollectionComboBoxModel<MwstModel>(rates));
		// A rate the new corporation does not have falls back to null, which setMwst maps to the
		// first entry.
		setMwst(rates.contains(selection) ? selection : null);
	}

	/**
	 * Selects the empty entry, or the first rate if null is not allowed.
	 */
	public void reset()
	{
		setMwst(null);
	}

	public void setMwst(MwstModel mwst)
	{
		// The size check is needed because setSelectedIndex(0) throws on an empty model. With no
		// rates, null is passed to setSelectedItem instead.
		if (mwst == null && comboBox.getModel().getSize() > 0) comboBox.setSelectedIndex(0);
		else comboBox.setSelectedItem(mwst);
	}

	public MwstModel getMwst()
	{
		Object o = comboBox.getSelectedItem();
		if (o instanceof MwstModel) return (MwstModel)o;
		return null;
	}

	public void addItemListener(ItemListener l)
	{
		comboBox.addItemListener(l);
	}

	public void setEnabled(boolean enabled)
	{
		comboBox.setEnabled(enabled);
	}
}
