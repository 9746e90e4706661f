/*
 * Registers a web shop dashboard module, configured with DVWebShopSettings, when the plugin is
 * initialized and the logged-in user's login name is one of two fixed names.
 */
package de.garvirel.pleasure.plugin.impl.drachenverlag;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.impl.drachenverlag.webshop.DVWebShopSettings;
import de.garvirel.pleasure.plugin.impl.drachenverlag.webshop.WebShopDashboardModule;

import java.util.Collection;
import java.util.HashSet;

public class DrachenVerlagPlugin implements Plugin {

	public void initialize(PluginContext context) {

		// the web shop dashboard is only shown to these users
		Collection<String> users = new HashSet<String>();
		users.add("user_a");
		users.add("user_b");

		// Checked only once, at initialize, against the user logged in at that moment;
		// HashSet.contains compares with equals, so names must match exactly, including case.
		if (users.contains(Application.getUser().getLoginName())) {
			context.registerDashboardModule(new WebShopDashboardModule(new DVWebShopSettings()));
		}
	}
}
