package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.service.AccountService;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.util.List;

import javax.swing.JComponent;

/**
 * Auswahl eines Kontos aus den Konten eines Unternehmens (ohne Unternehmen: alle
 * Konten). Nullable bietet einen leeren Eintrag für "kein Konto".
 */
public class AccountSelector
{
	private AccountService service = ModelHelper.getServices().getAccountService();
	private WJComboBox comboBox = new WJComboBox();
	private boolean nullable;
	private CorporationModel corporation;

	public AccountSelector()
	{
		this(false);
	}

	public AccountSelector(boolean nullable)
	{
		this.nullable = nullable;
		// No corporation yet, so all accounts are listed.
		refresh();
	}

	public JComponent getView()
	{
		return comboBox;
	}

	/**
	 * Lists the accounts of this corporation; the selection is kept while it is still listed.
	 */
	public void setCorporation(CorporationModel corporation)
	{
		this.corporation = corporation;
		refresh();
	}

	private void refresh()
	{
		// Read before the model is replaced, since the new model does not carry the old selection.
		AccountModel selection = getAccount();
		List<AccountModel> accounts = (corporation == null) ? service.getAll() : service.getByCorporation(corporation);
		if (nullable)
			comboBox.setModel(new SpecialComboBoxModel<AccountModel>(accounts));
		else
			comboBox.setModel(new CollectionComboBoxModel<AccountModel>(accounts));
		// An account missing from the new list falls back to null, which is the empty entry on a
		// nullable selector.
		setAccount(accounts.contains(selection) ? selection : null);
	}

	public AccountModel getAccount()
	{
		Object o = comboBox.getSelectedItem();
		// The empty entry is not an AccountModel and reads as null.
		if (o instanceof AccountModel) return (AccountModel)o;
		return null;
	}

	/**
	 * Null clears the selection (the empty entry of a nullable selector).
	 */
	public void setAccount(AccountModel account)
	{
		// Index 0 is the empty entry of a nullable selector.
		if (account == null && nullable) comboBox.setSelectedIndex(0);
		else comboBox.setSelectedItem(account);
	}

	public Integer getAccountNo()
	{
		AccountModel account = getAccount();
		return (account == null) ? null : account.getNumber();
	}

	/**
	 * Selects the listed account with this number; an unknown number or null clears the
	 * selection.
	 */
	public void setAccountNo(Integer number)
	{
		AccountModel match = null;
		for (int i = 0; i < comboBox.getModel().getSize(); i++)
		{
			Object o = comboBox.getModel().getElementAt(i);
			// A null number matches nothing and so clears; equals compares Integer values, so 1200
			// matches 1200 even for distinct Integer objects.
			if (o instanceof AccountModel && number != null && number.equals(((AccountModel)o).getNumber()))
			{
				match = (AccountModel)o;
				break;
			}
		}
		setAccount(match);
	}

	public void addEditListener(EditListener l)
	{
		// Registered as an item listener, so selection changes made by setAccount or refresh reach
		// it too.
		comboBox.addItemListener(l);
	}

	public void setEnabled(boolean enabled)
	{
		comboBox.setEnabled(enabled);
	}
}
