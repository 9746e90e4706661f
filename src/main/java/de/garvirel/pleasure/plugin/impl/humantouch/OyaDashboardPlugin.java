/*
 * Registers the trial-issue dashboard module only for users whose login name is in a fixed set, so
 * every other user never gets that module.
 */
package de.garvirel.pleasure.plugin.impl.humantouch;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.impl.humantouch.oya.probeheft.OyaProbeheftDashboardModule;

import java.util.Collection;
import java.util.HashSet;

public class OyaDashboardPlugin implements Plugin {
	
	@Override
	public void initialize(final PluginContext context) {
		Collection<String> users = new HashSet<>();
		users.add("al");
		users.add("as");
		users.add("cp");
		users.add("cr");
		users.add("ls");
		users.add("bk");
		users.add("rgp");
		users.add("mf");
		users.add("lm");
		users.add("js");
		users.add("cf");
		users.add("mmuster");
		
		// The check is exact and case-sensitive, because HashSet.contains compares strings with
		// equals.
		if (users.contains(Application.getUser().getLoginName())) {
			context.registerDashboardModule(new OyaProbeheftDashboardModule());
		}
	}
}
