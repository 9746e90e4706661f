/*
 * Registers an import action with the host. When the action is chosen it asks for a file and, if
 * one is picked, starts a CsvProductImporter thread on it, so the import runs off the Swing event
 * thread.
 */
package de.garvirel.pleasure.plugin.impl.tuchwerkstatt;

import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

public class TuchwerkstattPlugin implements Plugin
{
	
	public void initialize(PluginContext context)
	{
		context.registerImportAction(new ImportMenuAction());
	}
	
	private class ImportMenuAction extends AbstractAction
	{
		public ImportMenuAction()
		{
			super("CSV-Produkte Import");
		}

		public void actionPerformed(ActionEvent ev)
		{
			File file = FileChooserFactory.showFileOpenDialog();
			
			if (file != null)
			{
				CsvProductImporter importer = new CsvProductImporter(file);
				importer.start();
			}
		}
		
	}

}
