/*
 * Adds one entry to the host's export menu. Choosing it looks up the corporation with ID 40 and
 * passes it to an MBExportRunner thread, so the export runs outside the Swing event thread.
 */
package de.garvirel.pleasure.plugin.impl.garvirel;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.util.MBExportRunner;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class GarviRelPlugin implements Plugin
{
	@Override
	public void initialize(PluginContext context)
	{
		context.registerExportAction(new MenuAction());
	}
	
	private class MenuAction extends AbstractAction
	{
		public MenuAction()
		{
			super("Beispielsoft: Buchungen exportieren");
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			CorporationModel corporation = ModelHelper.getServices().getCorporationService().getByID(40);
			// The corporation lookup above still runs on the event thread. Each click starts its
			// own export thread.
			Thread runner = new MBExportRunner(corporation);
			runner.start();
		}
	}
}
