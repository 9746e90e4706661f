/*
 * Registers three tools with the plugin context. A workflow action repairs sequences off the Swing
 * event thread. Two import actions each construct a CSV or Excel-XML importer and keep no
 * reference to it, relying on construction alone.
 */
package de.garvirel.pleasure.plugin.impl;

import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.impl.excel.ExcelImportController;
import de.garvirel.pleasure.plugin.impl.general.GeneralCSVImporter;
import de.garvirel.pleasure.plugin.impl.tools.CreateMissingSequences;

import java.awt.event.ActionEvent;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

public class StandardPlugin implements Plugin  {

	public void initialize(PluginContext context) {
		context.registerWorkflowAction(new AbstractAction("Sequenzen reparieren") {
			public void actionPerformed(ActionEvent e) {
				// Each click creates a new single-thread executor and runs the repair on it.
				Executors.newSingleThreadExecutor().execute(new CreateMissingSequences());
			}
		});
		context.registerImportAction(new AbstractAction("Standard CSV-Import") {
			public void actionPerformed(ActionEvent e) {
				new GeneralCSVImporter();
			}
		});
		context.registerImportAction(new AbstractAction("Excel-XML Import") {
			public void actionPerformed(ActionEvent e) {
				new ExcelImportController();
			}
		});
	}
}
