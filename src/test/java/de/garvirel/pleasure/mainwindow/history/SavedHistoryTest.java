package de.garvirel.pleasure.mainwindow.history;

import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.customer;
import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.waitFor;

import de.garvirel.pleasure.application.UserSettings;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Verlauf nach einem Neustart: der aus history.xml gelesene Verlauf wird vom neuesten Kunden
 * an durchblättert (eigene Klasse, da der Test einen zweiten Verlauf anlegt und Kunden lädt).
 */
public class SavedHistoryTest {

	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	@Test
	public void savedHistoryIsNavigatedFromTheNewestEntry() throws Exception {
		MainFrame main = MainWindowTestSupport.start();
		CustomerModel older = customer("Verlauf Alt AG");
		CustomerModel newer = customer("Verlauf Neu AG");
		// history.xml führt den neuesten Kunden zuerst, wie beim letzten Programmende gespeichert
		File file = new File(UserSettings.getInstance().getServerDirectory(), "history.xml");
		// Written before the controller is created, so the new controller reads this content.
		Files.write(file.toPath(), ("<history><customer id=\"" + newer.getID() + "\">Verlauf Neu AG</customer>"
				+ "<customer id=\"" + older.getID() + "\">Verlauf Alt AG</customer></history>").getBytes("UTF-8"));
		// The private constructor gives a second, fresh controller alongside the singleton from
		// getInstance.
		Constructor<HistoryController> constructor = HistoryController.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		HistoryController history = constructor.newInstance();

		// "Vorheriger" führt vom neuesten zum älteren Kunden
		SwingUtilities.invokeAndWait(history::back);
		// Loading runs in the background, so the current model is polled.
		waitFor(() -> main.getCurrentModel() != null && older.getID().equals(main.getCurrentModel().getID()));
	}
}
