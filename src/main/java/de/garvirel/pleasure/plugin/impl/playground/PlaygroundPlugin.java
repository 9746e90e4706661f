/*
 * Plugin whose initialize method registers one export action, the playground invoice export, with
 * the plugin context.
 */
package de.garvirel.pleasure.plugin.impl.playground;

import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;

public class PlaygroundPlugin implements Plugin
{
   public PlaygroundPlugin()
   {
      
   }

   public void initialize(PluginContext context)
   {
      context.registerExportAction(new PlaygroundAccountingExporterAction());
   }
}
