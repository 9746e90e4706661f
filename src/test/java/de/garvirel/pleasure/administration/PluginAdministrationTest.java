/*
 * Adds a plugin through the "Plugins & Daten" view on the event thread. It reloads the plugin
 * service and finds the entry by its unique name. It checks the stored class name and that the
 * entry is persisted, then deletes the entry.
 */
package de.garvirel.pleasure.administration;

import static de.garvirel.pleasure.administration.AdminTestSupport.button;
import static de.garvirel.pleasure.administration.AdminTestSupport.field;
import static org.junit.Assert.assertEquals;

import de.garvirel.pleasure.administration.component.top.DataTopComponent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.PluginModel;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Administration ▸ "Plugins & Daten" ▸ Plugins: ein Plugin mit Bezeichnung und Klassen-Name
 * wird gespeichert und steht im Plugin-Service.
 */
public class PluginAdministrationTest {

	@Test
	public void newPluginIsSaved() throws Exception {
		DatabaseTestSupport.start();
		AdminTestSupport.resources();
		DataTopComponent component = new DataTopComponent();
		JComponent view = component.getView();
		// A nanosecond suffix makes the name unique, so the lookup below matches only this run's
		// plugin.
		String name = "Plugin " + System.nanoTime();
		SwingUtilities.invokeAndWait(() -> {
			component.init();
			button(view, "Neu").doClick();
			field(view, "Bezeichnung", JTextField.class).setText(name);
			field(view, "Klassen-Name", JTextField.class).setText("de.garvirel.pleasure.plugin.impl.TestPlugin");
			button(view, "Speichern").doClick();
		});

		// The refresh makes getAll see the row saved through the view.
		ModelHelper.getServices().getPluginService().refresh();
		PluginModel saved = null;
		for (PluginModel plugin : ModelHelper.getServices().getPluginService().getAll()) {
			if (name.equals(plugin.getName())) {
				saved = plugin;
			}
		}
		// If no plugin matched, saved is null and this line throws instead of reporting a wrong
		// value.
		assertEquals("de.garvirel.pleasure.plugin.impl.TestPlugin", saved.getClassName());
		assertEquals(false, saved.isNew());
		// andere Tests sollen das Plugin nicht laden
		saved.delete();
	}
}
