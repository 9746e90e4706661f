package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.util.LinkedList;
import java.util.List;

/**
 * Auswahlbox für die Bankverbindungen der Unternehmen, mit leerem ersten Eintrag
 * für "keine Bank".
 */
public class BankComboBox extends WJComboBox
{
	private boolean nullable;

	public BankComboBox()
	{
		// By default the box is nullable and shows the empty entry.
		this(true);
	}

	protected BankComboBox(boolean nullable)
	{
		super();
		// Set before refresh, which reads it to pick the combo model.
		this.nullable = nullable;
		refresh();
	}

	/**
	 * Lists the banks of all corporations.
	 */
	public void refresh()
	{
		refreshFor(null);
	}

	/**
	 * Lists only the banks of the corporation (all banks for null). The selection is kept while it
	 * is still listed.
	 */
	public void refreshFor(CorporationModel corporation)
	{
		// Read before the model is replaced, since the new model does not carry the old selection.
		BankModel selection = getSelectedModel();
		List<BankModel> banks = new LinkedList<BankModel>();
		for (BankModel bank : ModelHelper.getServices().getBankService().getAll())
		{
			// A bank without corporation is listed only when no corporation is given.
			if (corporation == null || corporation.equals(bank.getCorporation())) banks.add(bank);
		}
		if (nullable)
			setModel(new SpecialComboBoxModel<BankModel>(banks));
		else
			setModel(new CollectionComboBoxModel<BankModel>(banks));
		// A bank no longer listed falls back to the first entry.
		setSelectedModel(banks.contains(selection) ? selection : null);
	}

	/**
	 * Null selects the first entry (the empty one if present).
	 */
	public void setSelectedModel(BankModel bank)
	{
		// On a non-nullable box null selects the first bank; with no entries,
		// setSelectedItem(null) is used.
		if (bank == null && getModel().getSize() > 0) setSelectedIndex(0);
		else setSelectedItem(bank);
	}

	public BankModel getSelectedModel()
	{
		Object o = getSelectedItem();
		if (o instanceof BankModel) return (BankModel)o;
		return null;
	}
}
