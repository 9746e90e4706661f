/*
 * Sets up the order administration entry for one corporation as six editor tabs: number sequences,
 * business areas, accounts, VAT, banks and dunning levels. Each tab is a DefaultEditComponent that
 * combines an editor panel, its service from ModelHelper and a list renderer. After the tabs are
 * added, the corporation is passed to the inherited setCurrentCorporation, and its name also
 * appears in the title.
 */
package de.garvirel.pleasure.administration.component.top;

import de.garvirel.pleasure.administration.component.sub.DefaultEditComponent;
import de.garvirel.pleasure.administration.view.AccountCellRenderer;
import de.garvirel.pleasure.administration.view.BankCellRenderer;
import de.garvirel.pleasure.administration.view.DefaultableCellRenderer;
import de.garvirel.pleasure.administration.view.DunningLevelCellRenderer;
import de.garvirel.pleasure.administration.view.MwstCellRenderer;
import de.garvirel.pleasure.administration.view.SequenceCellRenderer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.editor.view.AccountPanel;
import de.garvirel.pleasure.editor.view.BankPanel;
import de.garvirel.pleasure.editor.view.DunningLevelPanel;
import de.garvirel.pleasure.editor.view.MwstPanel;
import de.garvirel.pleasure.editor.view.RessortPanel;
import de.garvirel.pleasure.editor.view.SequencePanel;
import de.garvirel.util.WJResources;

import javax.swing.Icon;

public class OrderTopComponent extends AbstractTabbedTopComponent {
	
	/**
	 * Never null once construction succeeds, which getTitle relies on.
	 */
	private CorporationModel corporation;
	
	public OrderTopComponent(CorporationModel corporation) {
		this.corporation = corporation;
		
		addTabComponent(new DefaultEditComponent<>(
				"Nummernkreise", new SequencePanel(), ModelHelper
						.getServices().getSequenceService(),
				new SequenceCellRenderer()));
		addTabComponent(new DefaultEditComponent<>(
				"Geschäftsbereiche", new RessortPanel(),
				ModelHelper.getServices().getRessortService(),
				new DefaultableCellRenderer()));
		addTabComponent(new DefaultEditComponent<>("Konten",
				new AccountPanel(), ModelHelper.getServices()
						.getAccountService(), new AccountCellRenderer()));
		addTabComponent(new DefaultEditComponent<>("MwSt",
				new MwstPanel(), ModelHelper.getServices().getMwstService(),
				new MwstCellRenderer()));
		addTabComponent(new DefaultEditComponent<>("Banken",
				new BankPanel(), ModelHelper.getServices().getBankService(),
				new BankCellRenderer()));
		addTabComponent(new DefaultEditComponent<>("Mahnstufen",
				new DunningLevelPanel(), ModelHelper.getServices()
						.getDunningLevelService(), new DunningLevelCellRenderer()));
	
		// The check runs only after all six tabs have been built, so a null argument still creates
		// them before the IllegalArgumentException is thrown; setCurrentCorporation is called only
		// after every tab is in place.
		if(corporation != null)
			setCurrentCorporation(corporation);
		else
			throw new IllegalArgumentException("corporation must be not null");
	}
	
	@Override
	public String getTitle() {
		// For a corporation named "Nord" the title is "Aufträge - Nord".
		return "Aufträge - " + corporation.getName();
	}
	
	@Override
	public Icon getIcon() {
		return WJResources.getLoader().getIcon("images/adm/tax_32.png");
	}
}
