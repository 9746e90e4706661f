/*
 * Plugin entry point that registers three import actions, two workflow actions and a web-shop
 * dashboard module with the plugin context. Each anonymous action builds its controller or
 * converter only when triggered, so initialization itself does no import or conversion work. The
 * dashboard module used here is the one from the humantouch package, not the identically named
 * grossengaden class.
 */
package de.garvirel.pleasure.plugin.impl.humantouch;

import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.impl.humantouch.agnd.single.WebShopDashboardModule;
import de.garvirel.pleasure.plugin.impl.humantouch.geomantie.subscription.GeomantieOrderImportController;
import de.garvirel.pleasure.plugin.impl.humantouch.geomantie.textad.TextAdImportController;
import de.garvirel.pleasure.plugin.impl.humantouch.geomantie.textad.TextAdMenuAction;
import de.garvirel.pleasure.plugin.impl.humantouch.oya.OYAAboXMLConverter;
import de.garvirel.pleasure.plugin.impl.humantouch.oya.abo.subscription.OyaOrderImportController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class HumanTouchPlugin implements Plugin {

	@Override
	public void initialize(PluginContext context) {
		// The new controller is not stored anywhere, so anything the import does has to be started
		// by its constructor.
		context.registerImportAction(new AbstractAction("Oya Abo & Einzelheft") {
			@Override
			public void actionPerformed(ActionEvent e) {
				new OyaOrderImportController();
			}
		});
		context.registerImportAction(new AbstractAction("geomantie.net Bestellung") {
			@Override
			public void actionPerformed(ActionEvent e) {
				new GeomantieOrderImportController();
			}
		});
		context.registerImportAction(new AbstractAction("geomantie.net Kleinanzeige") {
			@Override
			public void actionPerformed(ActionEvent e) {
				new TextAdImportController();
			}
		});
		
		// A new converter is created and started for each click.
		context.registerWorkflowAction(new AbstractAction("OYA-Abodatei (XML) für Bechtle konvertieren") {
			@Override
			public void actionPerformed(ActionEvent e) {
				new OYAAboXMLConverter().start();
			}
		});
		context.registerWorkflowAction(new TextAdMenuAction());
		
		// Added straight to the context's module list, whereas OyaDashboardPlugin goes through
		// registerDashboardModule.
		context.getDashboardModules().add(new WebShopDashboardModule());
	}
}
