/*
 * Registers an export menu action that runs at most one booking export at a time. The runner field
 * doubles as the "already running" flag: it is set when a run starts and cleared by that run's
 * finish listener. A click while it is non-null only beeps.
 */
package de.garvirel.pleasure.plugin.impl.bsbb.old;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.impl.beta.WinLineExportRunner;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BSBBAccountingExporter implements Plugin {
	private WinLineExportRunner runner = null;

	@Override
	public void initialize(PluginContext context) {
		context.registerExportAction(new MenuAction());
	}

	private class MenuAction extends AbstractAction {
		public MenuAction() {
			super("Buchungen exportieren");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (runner == null) {
				// export starten
				RessortModel[] ressort = { ModelHelper.getServices()
						.getRessortService().getAll().iterator().next() };

				runner = new WinLineExportRunner(ressort);
				runner.setStripInvoiceNumber(2);
				// Each VAT rate is mapped to an export code. Rates are given as fractions, so 0.19
				// stands for 19 percent.
				runner.addMwstMapping(0.19, "U#9");
				runner.addMwstMapping(0.16, "U#6");
				runner.addMwstMapping(0.07, "U#2");
				// Clearing runner when the run finishes is what lets a later click start a new
				// export.
				runner.addListener(new ProcessAdapter() {
					public void processFinished(ProcessEvent processEvent) {
						runner = null;

					}
				});
				runner.start();

			} else {
				// läuft schon
				Toolkit.getDefaultToolkit().beep();
			}
		}

	}
}
