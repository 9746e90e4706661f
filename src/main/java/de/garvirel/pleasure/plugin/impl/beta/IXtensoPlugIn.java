/*
 * Registers three import actions, for customers, persons and newsletter links. Each action asks
 * for a file and, if one is chosen, runs the matching importer on a new single-thread executor, so
 * the import does not block the event thread.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

/**
 * Registers the iXtenso CSV import actions.
 */
public class IXtensoPlugIn implements Plugin {

	/**
	 * (Non javadoc)
	 * @see Plugin#initialize(PluginContext)
	 */
	public void initialize(PluginContext context) {
		
		context.registerImportAction(new AbstractAction("iXtenso CSV Kunden-Import") {
			public void actionPerformed(ActionEvent e) {
				File file = FileChooserFactory.showFileOpenDialog();
				// A cancelled file dialog yields null and starts nothing.
				if (file != null) {
					Executors.newSingleThreadExecutor().execute(
							new IXtensoCustomerImporter(file));
				}
			}
		});

		context.registerImportAction(new AbstractAction("iXtenso CSV Personen-Import") {
			public void actionPerformed(ActionEvent e) {
				File file = FileChooserFactory.showFileOpenDialog();
				if (file != null) {
					Executors.newSingleThreadExecutor().execute(
							new IXtensoPersonImporter(file));
				}
			}
		});		

		// The newsletter importer's constructor runs here, on the event thread, so its catalog
		// item is created and saved before the background work begins.
		context.registerImportAction(new AbstractAction("iXtenso CSV Newsletter-Import") {
			public void actionPerformed(ActionEvent e) {
				File file = FileChooserFactory.showFileOpenDialog();
				if (file != null) {
					Executors.newSingleThreadExecutor().execute(
							new IXtensoPersonNewsletterImporter(file));
				}
			}
		});		
	}
	
}
