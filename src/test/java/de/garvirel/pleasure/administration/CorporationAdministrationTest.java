/*
 * Creates a corporation through the admin view, finds it in the corporation service, and then
 * opens its order window through the matching edit action. In the first tab it adds a number
 * sequence and saves. After a refresh, the sequence is read back and its prefix, number format and
 * owning corporation are checked.
 */
package de.garvirel.pleasure.administration;

import static de.garvirel.pleasure.administration.AdminTestSupport.button;
import static de.garvirel.pleasure.administration.AdminTestSupport.field;
import static org.junit.Assert.assertEquals;

import de.garvirel.pleasure.administration.component.sub.order.OrderAdminController;
import de.garvirel.pleasure.administration.component.top.CorporationTopComponent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.SequenceModel;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;
import de.garvirel.pleasure.editor.element.CountryComboBox;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;

import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Administration ▸ "Mandanten": ein Mandant wird angelegt; über Fenster ▸ "Mandant
 * bearbeiten ..." ▸ Mandant bekommt er im Reiter "Nummernkreise" einen eigenen Nummernkreis.
 */
public class CorporationAdministrationTest {

	@Test
	public void corporationAndItsSequenceAreSaved() throws Exception {
		DatabaseTestSupport.start();
		AdminTestSupport.resources();
		// The nanosecond suffix keeps the name unique, so the lookups by name below find only this
		// run's records.
		String name = "Mandant " + System.nanoTime();
		CorporationTopComponent corporations = new CorporationTopComponent();
		JComponent view = corporations.getView();
		// All UI steps run in one block on the event thread, so the save has finished before the
		// service is queried.
		SwingUtilities.invokeAndWait(() -> {
			corporations.init();
			button(view, "Neu").doClick();
			field(view, "Titel", JTextField.class).setText(name);
			field(view, "Ort", JTextField.class).setText("Bern");
			field(view, "Land", CountryComboBox.class).setSelectedCountry(
					ModelHelper.getServices().getCountryService().getByISOCode("CH"));
			button(view, "Speichern").doClick();
		});
		// If the save failed, nothing matches, corporation stays null, and the isNew call below
		// throws.
		CorporationModel corporation = null;
		for (CorporationModel c : ModelHelper.getServices().getCorporationService().getAll()) {
			if (name.equals(c.getName())) {
				corporation = c;
			}
		}
		// isNew returning false shows the record was persisted.
		assertEquals(false, corporation.isNew());

		// Fenster ▸ "Mandant bearbeiten ..." ▸ der neue Mandant
		for (Action action : OrderAdminController.getEditActions()) {
			// Each edit action is named after its corporation; only the new one's action is fired,
			// on the event thread.
			if (name.equals(action.getValue(Action.NAME))) {
				SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
			}
		}
		// The window opens asynchronously and is found by its title, which is built from the
		// corporation name.
		Window frame = OrderTestSupport.window("Aufträge - " + name);
		JTabbedPane tabs = OrderTestSupport.find((Container) frame, JTabbedPane.class);
		SwingUtilities.invokeAndWait(() -> {
			Container sequences = (Container) tabs.getComponentAt(0);
			// Asserting the title guards the tab index used above.
			assertEquals("Nummernkreise", tabs.getTitleAt(0));
			button(sequences, "Neu").doClick();
			field(sequences, "Titel", JTextField.class).setText("Rechnungen " + name);
			// The component after the "Prefix-Format-Suffix" label is a container of text fields;
			// index 0 takes the prefix and index 1 the number format.
			List<JTextField> format = MainWindowTestSupport.find(
					field(sequences, "Prefix-Format-Suffix", Container.class), JTextField.class);
			format.get(0).setText("RE-");
			format.get(1).setText("00000");
			button(sequences, "Speichern").doClick();
		});
		((JFrame) frame).dispose();

		// The service is refreshed first so that getAll reflects the save made through the UI.
		ModelHelper.getServices().getSequenceService().refresh();
		SequenceModel saved = null;
		for (SequenceModel s : ModelHelper.getServices().getSequenceService().getAll()) {
			if (("Rechnungen " + name).equals(s.getName())) {
				saved = s;
			}
		}
		assertEquals("RE-", saved.getPrefix());
		assertEquals("00000", saved.getNumberFormat());
		// IDs are compared because the corporation object from each service need not be the same
		// instance.
		assertEquals(corporation.getID(), saved.getCorporation().getID());
	}
}
