package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Knopf neben einem Kontofeld: bietet die Buchhaltungskonten der Banken und
 * weitere Konten zur Auswahl an und trägt die gewählte Kontonummer ins Feld ein.
 */
public class AccountChooseButton extends JButton implements ActionListener
{
	/**
	 * Entries only accumulate; calling addBanks twice lists each bank twice.
	 */
	private JPopupMenu menu = new JPopupMenu();
	private WJTextField field;

	public AccountChooseButton(WJTextField field)
	{
		this.field = field;
		setIcon(WJResources.getLoader().getIcon("images/toolbar2/options.png"));
		setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
		setOpaque(false);
		addActionListener(this);
	}

	/**
	 * Adds one entry per bank that has a ledger account; the entry is titled with the bank.
	 */
	public void addBanks(List<BankModel> banks)
	{
		for (BankModel bank : banks)
		{
			// Banks without a ledger account are skipped, so no entry writes the text "null" into
			// the field.
			if (bank.getAccountingAccount() != null) add(bank.getTitle(), bank.getAccountingAccount());
		}
	}

	/**
	 * Adds an entry "title (account)" that writes the account number into the field.
	 */
	public void add(String title, final Integer account)
	{
		// Example: title "Bank A" and account 1200 give the entry "Bank A (1200)".
		menu.add(new AbstractAction(title + " (" + account + ")")
		{
			public void actionPerformed(ActionEvent e)
			{
				// Replaces the whole field text with the number, e.g. "1200".
				field.setText(String.valueOf(account));
			}
		});
	}

	public void addSeparator()
	{
		menu.addSeparator();
	}

	public void actionPerformed(ActionEvent e)
	{
		// Opens just below the button, like the other menu buttons.
		menu.show(this, 0, 23);
	}
}
