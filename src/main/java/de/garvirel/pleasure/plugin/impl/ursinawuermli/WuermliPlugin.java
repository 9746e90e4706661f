/*
 * Plugin whose initialize call registers a new EngelShopDashboardModule with the given plugin
 * context.
 */
package de.garvirel.pleasure.plugin.impl.ursinawuermli;

import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;

public class WuermliPlugin implements Plugin {


	public WuermliPlugin() {
	}

	
	public void initialize(PluginContext context) {
		context.registerDashboardModule( new EngelShopDashboardModule() );
	} 


}
