/*
 * Prepares the preferences so that the default locale is not a business locale. In one
 * event-thread block it then fills and saves three tabs of the style admin view in order: a style
 * with XSL, a footer text, and a newsletter type. The newsletter type is linked to the new style,
 * which is chosen by name. Each record is then read back by its suffixed name and checked.
 */
package de.garvirel.pleasure.administration;

import static de.garvirel.pleasure.administration.AdminTestSupport.button;
import static de.garvirel.pleasure.administration.AdminTestSupport.field;
import static org.junit.Assert.assertEquals;

import de.garvirel.pleasure.administration.component.top.StyleTopComponent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.backend.model.global.ProcedureFooterModel;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.editor.element.LocaleComboBox;
import de.garvirel.pleasure.editor.element.StyleComboBox;
import de.garvirel.pleasure.editor.element.StyleTypeComboBox;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Administration ▸ "Stile & Templates": ein Stil mit XSL, ein Fußtext und ein Newsletter-Typ
 * werden in ihren Reitern angelegt und gespeichert.
 */
public class StyleAdministrationTest {

	@Test
	public void styleFooterAndNewsletterTypeAreSaved() throws Exception {
		DatabaseTestSupport.start();
		AdminTestSupport.resources();
		String suffix = " " + System.nanoTime();
		// wie auf einer frisch geladenen Datenbank: die Standardsprache (Locale.GERMANY) ist keine Geschäftssprache
		PreferencesModel preferences = ModelHelper.getPreferences();
		// The stored default is cleared first, so getDefaultLocale on the next line gives its
		// fallback, and that locale is removed from the list. The save must succeed, or the test
		// would run on the old preferences.
		preferences.setDefaultLocale(null);
		preferences.getLocales().remove(preferences.getDefaultLocale());
		assertEquals(true, preferences.save());
		StyleTopComponent component = new StyleTopComponent();
		// The view is placed in a real frame that is packed and shown, so the tabs get bounds and
		// select() can click into them.
		JFrame frame = new JFrame();
		JTabbedPane tabs = MainWindowTestSupport.find(component.getView(), JTabbedPane.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			frame.setContentPane(component.getView());
			frame.pack();
			frame.setVisible(true);
			component.init();
			// Tab 0 holds styles, tab 1 footers and tab 2 newsletter types; the order of saves
			// matters because the newsletter type needs the saved style.
			Component styles = tabs.getComponentAt(0);
			button(styles, "Neu").doClick();
			// der Stil-Typ im Editor und im Filter der Werkzeugleiste
			for (StyleTypeComboBox type : MainWindowTestSupport.find((java.awt.Container) styles, StyleTypeComboBox.class)) {
				type.setSelectedItem(StyleType.NEWSLETTER);
			}
			field(styles, "Sprache", LocaleComboBox.class).setSelectedItem(Locale.GERMANY);
			field(styles, "Titel", JTextField.class).setText("Stil" + suffix);
			field(styles, "Code", JTextField.class).setText("S1");
			// The first text area takes the XSL body.
			MainWindowTestSupport.find((java.awt.Container) styles, JTextArea.class).get(0).setText("<xsl:stylesheet/>");
			button(styles, "Speichern").doClick();

			// The tab is switched by a simulated mouse click, not by setSelectedIndex.
			select(tabs, 1);
			Component footers = tabs.getComponentAt(1);
			button(footers, "Neu").doClick();
			field(footers, "Bezeichnung", JTextField.class).setText("Fußtext" + suffix);
			MainWindowTestSupport.find((java.awt.Container) footers, JTextArea.class).get(0).setText("Zahlbar in 30 Tagen.");
			button(footers, "Speichern").doClick();

			select(tabs, 2);
			Component newsletters = tabs.getComponentAt(2);
			button(newsletters, "Neu").doClick();
			field(newsletters, "Bezeichnung", JTextField.class).setText("Newsletter" + suffix);
			// The sample configuration is filled in before the style is chosen; the exact label
			// text is needed for the match.
			button(newsletters, "Beispiel Konfigration einfüllen").doClick();
			StyleComboBox styleBox = MainWindowTestSupport.find((java.awt.Container) newsletters, StyleComboBox.class).get(0);
			// The new style is picked by name; it is only found if the combo box lists the style
			// saved in tab 0.
			for (int i = 0; i < styleBox.getItemCount(); i++) {
				if (("Stil" + suffix).equals(((StyleModel) styleBox.getItemAt(i)).getName())) {
					styleBox.setSelectedIndex(i);
				}
			}
			button(newsletters, "Speichern").doClick();
		});
		frame.dispose();

		StyleModel style = null;
		for (StyleModel s : ModelHelper.getServices().getStyleService().getAll()) {
			if (("Stil" + suffix).equals(s.getName())) {
				style = s;
			}
		}
		assertEquals("<xsl:stylesheet/>", style.getXsl());
		ProcedureFooterModel footer = null;
		for (ProcedureFooterModel f : ModelHelper.getServices().getProcedureFooterService().getAll()) {
			if (("Fußtext" + suffix).equals(f.getName())) {
				footer = f;
			}
		}
		assertEquals("Zahlbar in 30 Tagen.", footer.getBody());
		NewsletterTypeModel newsletter = null;
		for (NewsletterTypeModel n : ModelHelper.getServices().getNewsletterTypeService().getAll()) {
			if (("Newsletter" + suffix).equals(n.getName())) {
				newsletter = n;
			}
		}
		// IDs are compared because the newsletter type's style may be another instance of the same
		// record.
		assertEquals(style.getID(), newsletter.getStyle().getID());
		assertEquals(false, newsletter.isNew());
	}

	/** Ein Klick auf den Reiter, wie ihn ComponentTabPane abfängt. */
	private static void select(JTabbedPane tabs, int index) {
		// The click lands in the centre of the tab's bounds; this needs the laid-out frame from
		// above.
		Rectangle r = tabs.getBoundsAt(index);
		tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				r.x + r.width / 2, r.y + r.height / 2, 1, false));
		// The assertion proves the click really switched tabs before the test types into that tab.
		assertEquals(index, tabs.getSelectedIndex());
	}
}
