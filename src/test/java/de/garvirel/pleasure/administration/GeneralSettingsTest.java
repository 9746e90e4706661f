/*
 * Checks two parts of the general administration settings. The first test builds the general and
 * locale tabs as the administration window does, turns on a business locale, and tests an SMTP
 * server started locally with GreenMail. It then picks a fax gateway, saves, and requires that the
 * preferences table holds a single row with all three settings. The second test checks that the
 * checkbox list reports each selection on the event thread and moves selected values to the top.
 */
package de.garvirel.pleasure.administration;

import static de.garvirel.pleasure.administration.AdminTestSupport.button;
import static de.garvirel.pleasure.administration.AdminTestSupport.field;
import static de.garvirel.pleasure.administration.AdminTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import de.garvirel.pleasure.administration.component.sub.GeneralComponent;
import de.garvirel.pleasure.administration.component.sub.LocalesSelectorComponent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.impl.PreferencesModelImpl;
import de.garvirel.pleasure.backend.model.misc.FaxGateway;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.editor.element.FaxGatewayComboBox;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.test.checkboxlist.WJDivisibleCheckBoxList;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Administration ▸ Allgemein. Eine Geschäftssprache wird eingeschaltet, der SMTP-Server mit
 * "Prüfen" gegen GreenMail getestet, Fax-Gateway gewählt und gespeichert: alle Reiter schreiben in
 * dieselbe Zeile der Einstellungen.
 */
public class GeneralSettingsTest {

	@Test
	public void smtpTestAndSaveGoToTheOnePreferencesRow() throws Exception {
		PersistUtil util = DatabaseTestSupport.start();
		// wie im Fenster der Administration sind alle Reiter gebaut, bevor etwas gespeichert wird
		GeneralComponent general = new GeneralComponent();
		LocalesSelectorComponent locales = new LocalesSelectorComponent();
		locales.init();
		Locale locale = Locale.forLanguageTag("fr-CH");
		// ein früherer Lauf kann sie schon zur Standard-Sprache gemacht haben
		String name = locale.getDisplayName() + (locale.equals(ModelHelper.getPreferences().getDefaultLocale()) ? "   [Standard]" : "");
		SwingUtilities.invokeAndWait(() -> {
			// A click toggles the box, so it is only clicked when the locale is not already
			// selected.
			if (!button(locales.getView(), name).isSelected()) {
				button(locales.getView(), name).doClick();
			}
		});
		// Turning the locale on updates the preferences in the background; general.init follows
		// only once they contain it.
		waitFor(() -> ModelHelper.getPreferences().getLocales().contains(locale));

		// zurück zum Reiter "Allgemein": die Auswahl der Standard-Sprache kennt nun die Sprache
		general.init();
		JComponent view = general.getView();
		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			SwingUtilities.invokeAndWait(() -> {
				field(view, "SMTP-Server", JTextField.class).setText("127.0.0.1");
				button(view, "Prüfen").doClick();
			});
			waitFor(() -> findText(view, "Verbindung erfolgreich."));
		} finally {
			smtp.stop();
		}
		SwingUtilities.invokeAndWait(() -> {
			field(view, "Fax-Gateway", FaxGatewayComboBox.class).setSelectedModel(FaxGateway.INTERFAX);
			button(view, "Speichern").doClick();
		});

		// All three settings come from different tabs yet must land in one single preferences row.
		List<?> rows = util.getAll(PreferencesModelImpl.class);
		assertEquals(1, rows.size());
		PreferencesModelImpl saved = (PreferencesModelImpl) rows.get(0);
		assertEquals("127.0.0.1", saved.getSmtpServer());
		assertEquals(FaxGateway.INTERFAX, saved.getFaxGateway());
		assertEquals(true, saved.getLocales().contains(locale));
	}

	/** Die Sprachliste stellt gewählte Einträge nach oben und meldet jede Wahl auf dem Swing-Thread. */
	@Test
	public void checkBoxListArrangesAndReportsOnTheEventThread() throws Exception {
		WJDivisibleCheckBoxList<String> list = new WJDivisibleCheckBoxList<>(new Dimension(360, 500));
		List<Boolean> onEventThread = new CopyOnWriteArrayList<>();
		// Records for every item event whether it arrived on the event dispatch thread.
		list.addItemListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
		SwingUtilities.invokeAndWait(() -> {
			list.setAvailableValues(Arrays.asList("eins", "zwei", "drei"));
			list.setSelectedValues(Arrays.asList("zwei", "drei"));
		});
		// Selecting two values must produce exactly two events, both on the event thread.
		waitFor(() -> onEventThread.size() == 2);
		assertEquals(Arrays.asList(true, true), onEventThread);
		// The selected values come first, in selection order, followed by the rest.
		SwingUtilities.invokeAndWait(() -> assertEquals(Arrays.asList("zwei", "drei", "eins"),
				MainWindowTestSupport.find(list.getView(), JCheckBox.class).stream().map(JCheckBox::getText).collect(Collectors.toList())));

		// in der sichtbaren Liste rückt ein gewählter Eintrag auch auf dem Bildschirm nach oben
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.add(list.getView());
			frame.pack();
			frame.setVisible(true);
		});
		Thread.sleep(500); // das Fenster kommt erst zur Ruhe
		SwingUtilities.invokeAndWait(() -> button(list.getView(), "eins").doClick());
		waitFor(() -> onEventThread.size() == 3);
		// After the click, the newly selected entry sits above an earlier selected one on screen,
		// compared by y position.
		SwingUtilities.invokeAndWait(() -> assertEquals(true, button(list.getView(), "eins").getY() < button(list.getView(), "zwei").getY()));
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	/**
	 * Depth-first search for a JLabel with exactly this text.
	 */
	private static Boolean findText(java.awt.Component root, String text) {
		if (root instanceof JLabel && text.equals(((JLabel) root).getText())) {
			return true;
		}
		if (root instanceof java.awt.Container) {
			for (java.awt.Component child : ((java.awt.Container) root).getComponents()) {
				if (findText(child, text)) {
					return true;
				}
			}
		}
		return false;
	}
}
