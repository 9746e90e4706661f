/*
 * A plugin that adds an export menu entry which starts a WinLineExportRunner for two ressorts
 * loaded by ID. The runner field works as a guard: while an export runs, further clicks only beep.
 * The finish listener clears the field so the next click can start a new run. Before starting, the
 * runner gets an invoice-number setting and a table that pairs three tax rates with code strings.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.service.RessortService;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class GHEAccountingExporter implements Plugin {

	/**
	 * Non-null only while an export runs; the finish listener sets it back to null.
	 */
	private WinLineExportRunner runner = null;

	public void initialize(PluginContext context) {
		context.registerExportAction(new MenuAction());
	}

	private class MenuAction extends AbstractAction {

		public MenuAction() {
			super("Buchungen exportieren (GHE)");
		}

		public void actionPerformed(ActionEvent e) {
			// A second click while a runner is active starts nothing and only sounds a beep.
			if (runner == null) {
				RessortService service = ModelHelper.getServices().getRessortService();
				RessortModel[] ressorts = new RessortModel[] {
						service.getByID(new Long(40)),
						service.getByID(new Long(110)) };
				runner = new WinLineExportRunner(ressorts);
				runner.setStripInvoiceNumber(5);
				runner.addMwstMapping(0.19, "U#19");
				runner.addMwstMapping(0.16, "U#8");
				runner.addMwstMapping(0.07, "U#2");
				runner.addListener(new ProcessAdapter() {
					public void processFinished(ProcessEvent processEvent) {
						runner = null;
					}
				});
				runner.start();
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
}
