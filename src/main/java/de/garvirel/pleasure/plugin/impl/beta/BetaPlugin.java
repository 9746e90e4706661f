/*
 * Registers the beta plugin's menu actions with the plugin context: one export action and four
 * workflow actions (two spreadsheet exports, a VVA file conversion and CP subscription creation).
 * It also lets three importers initialize themselves with the same context. Each action checks for
 * a catalog choice or a fitting selected set where it needs one, then hands the work to an object
 * it starts with start().
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.catalog.Catalog;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.impl.bsbb.BSBBExcelExportThread;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BetaPlugin implements Plugin {

	@Override
	public void initialize(PluginContext context) {

		context.registerExportAction(new BetaAccountingExporter2009Action());
		context.registerWorkflowAction(new ExportToExcelAction());
		context.registerWorkflowAction(new ExportSetToExcelAction());		
		context.registerWorkflowAction(new AbstractAction("Abodatei für VVA konvertieren") {
			public void actionPerformed(ActionEvent e) {
				new VVAAboXMLConverter().start();
			}
		});
		context.registerWorkflowAction(new AbstractAction("CP-Abos erstellen") {
			public void actionPerformed(ActionEvent e) {
				CustomerSet set = SetUtil.getManager().getSelectedCustomerSet();
				// With no customer set selected, the action beeps and shows a caution dialog
				// instead of starting the creator.
				if (set == null) {
					Toolkit.getDefaultToolkit().beep();
					DialogFactory.showCautionDialog("Bitte wählen Sie ein Set.", "");					
				}
				else {					
					new CreateCrisisPreventionAboCreator(set).start();
				}
			}
		});

		// Each importer receives the same context through its own initialize call instead of being
		// registered here as an action.
		new BetaDGWMP_WM_Importer().initialize(context);
		new BetaDGWMP_WMM_Importer().initialize(context);
		new BetaSKA_WMM_Importer().initialize(context);
	}



	/**
	 * Lets the user pick a catalog item and exports it on a BSBBExcelExportThread; a null choice
	 * from the dialog does nothing.
	 */
	private class ExportToExcelAction extends AbstractAction {

		public ExportToExcelAction() {
			super("Teilnehmerdaten als Excel exportieren ...");
		}

		public void actionPerformed(ActionEvent e) {
			CatalogItemModel cti = Catalog.showChooseDialog();
			if (cti == null) {
				return;
			}
			Thread t = new BSBBExcelExportThread(cti);
			t.start();
		}

	}

	private class ExportSetToExcelAction extends AbstractAction {

		public ExportSetToExcelAction() {
			super("Teilnehmerdaten-Set als Excel exportieren ...");
		}

		public void actionPerformed(ActionEvent e) {
			ModelSet set = SetUtil.getManager().getSelectedSet();
			// Only a selected PersonSet can be exported; no selection or any other set type makes
			// the action return silently.
			if (set == null || !(set instanceof PersonSet)) {
				return;
			}
			PersonSet persons = (PersonSet)set;			
			Thread t = new BetaSetExcelExportThread(persons);
			t.start();
		}

	}	


}
