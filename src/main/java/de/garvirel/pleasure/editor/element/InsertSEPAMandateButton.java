/*
 * Offers the SEPA mandates of a customer bank, filtered by corporation, in a popup menu, and
 * copies the chosen mandate's token and creation date into the two fields given at construction.
 * Both setters recompute the enabled state from the same filter that builds the menu, so the
 * button can only be clicked while at least one mandate matches.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.SEPAMandateModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Knopf, der die vorhandenen SEPA-Mandate der gewählten Kundenbank für das
 * Unternehmen anbietet; das gewählte Mandat wird mit Mandats-ID und Datum in die
 * Felder übernommen.
 */
public class InsertSEPAMandateButton extends JButton implements ActionListener
{
	private WJTextField idField;
	private WJDateField dateField;
	private CustomerBankModel bank;
	private CorporationModel corporation;

	public InsertSEPAMandateButton(WJTextField idField, WJDateField dateField)
	{
		this.idField = idField;
		this.dateField = dateField;
		setIcon(WJResources.getLoader().getIcon("images/toolbar2/options.png"));
		setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
		setOpaque(false);
		addActionListener(this);
		// No bank is set yet, so nothing matches and the button starts disabled.
		updateEnabled();
	}

	public void setBankModel(CustomerBankModel bank)
	{
		this.bank = bank;
		updateEnabled();
	}

	public void setCorporation(CorporationModel corporation)
	{
		this.corporation = corporation;
		updateEnabled();
	}

	/**
	 * The mandates of the customer bank issued for the corporation; empty without a bank.
	 */
	public Collection<SEPAMandateModel> getMatchingMandates()
	{
		Collection<SEPAMandateModel> mandates = new LinkedList<SEPAMandateModel>();
		if (bank != null)
		{
			for (SEPAMandateModel mandate : bank.getSepaMandates())
			{
				// A null corporation does not filter, so every mandate of the bank is offered.
				if (corporation == null || corporation.equals(mandate.getCorporation())) mandates.add(mandate);
			}
		}
		return mandates;
	}

	private void updateEnabled()
	{
		setEnabled(!getMatchingMandates().isEmpty());
	}

	public void actionPerformed(ActionEvent e)
	{
		JPopupMenu menu = new JPopupMenu();
		for (final SEPAMandateModel mandate : getMatchingMandates())
		{
			// Each entry shows the token and the formatted creation date; choosing it overwrites
			// both fields.
			menu.add(new AbstractAction(mandate.getToken() + " vom " + DateUtilities.format(mandate.getCreated()))
			{
				public void actionPerformed(ActionEvent event)
				{
					idField.setText(mandate.getToken());
					dateField.setDate(mandate.getCreated());
				}
			});
		}
		// The menu is rebuilt on each click, so it reflects the current bank and corporation, and
		// it opens 23 pixels below the button's top edge.
		menu.show(this, 0, 23);
	}
}
