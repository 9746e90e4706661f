/*
 * Exercises customer sets through the set-menu actions and checks them both in memory and in the
 * modelset table, read directly over JDBC. Each test starts from the main window and the
 * SetManager. added runs an action on the event thread and picks up the set it adds. row reads a
 * column expression of a set's row, with datajson rewritten into the sorted id list that json
 * builds in the same form. After each test, rows of the current user are deleted once the
 * AutoSaveListener has had time to write them.
 */
package de.garvirel.pleasure.mainwindow.sets;

import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.customer;
import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.find;
import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.gui.element.ModelSetComboBox;
import de.garvirel.pleasure.license.LicenseModel;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.sets.action.CloneAction;
import de.garvirel.pleasure.mainwindow.sets.action.CombineAction;
import de.garvirel.pleasure.mainwindow.sets.action.CreateCustomerSetAction;
import de.garvirel.pleasure.mainwindow.sets.action.RefreshFromSearchParametersAction;
import de.garvirel.pleasure.mainwindow.sets.action.RenameAction;
import de.garvirel.pleasure.mainwindow.sets.action.SaveAction;
import de.garvirel.pleasure.mainwindow.sets.action.ToggleLockAction;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Kunden-Sets im Set-Manager und Set-Dateien über die Aktionen des Set-Menüs; die
 * Sets speichert der AutoSaveListener in der Tabelle modelset.
 */
public class SetManagerTest {

	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	/**
	 * Gives each test a fresh folder for set files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SetManager manager;

	/**
	 * Runs before each test: deletes sets of the user with login test, starts the main window and
	 * keeps the manager for the test.
	 */
	@Before
	public void openMainWindow() throws Exception {
		// Sets, die andere Tests dem Testbenutzer hinterlassen, lädt der Manager sonst nebenher
		try (Connection c = connect(); Statement s = c.createStatement()) {
			s.executeUpdate("delete from modelset where owner_user_id in (select ID from users where loginName = 'test')");
		}
		MainWindowTestSupport.start();
		manager = SetUtil.getManager();
	}

	@After
	public void removeSets() throws Exception {
		Thread.sleep(2500); // der AutoSaveListener speichert ein Set je Sekunde
		try (Connection c = connect(); Statement s = c.createStatement()) {
			// Only rows owned by the user logged in for this run are removed.
			s.executeUpdate("delete from modelset where owner_user_id = " + Application.getUser().getID());
		}
	}

	@Test
	public void setsAreCreatedChangedCombinedAndSaved() throws Exception {
		Long a = customer("Set Muster AG").getID();
		Long b = customer("Set Beispiel GmbH").getID();
		// The unique token lets the smart set below match only customer c.
		String token = "Smart" + System.nanoTime();
		Long c = customer(token + " KG").getID();

		// The new set is the one that the create action adds to the manager.
		CustomerSet set = (CustomerSet) added(() -> new CreateCustomerSetAction().actionPerformed(null));
		set.add(Arrays.asList(a, b));
		run(new ToggleLockAction(set));
		// invokeLater returns at once, so the rename dialog can be found and filled from the test
		// thread.
		SwingUtilities.invokeLater(() -> new RenameAction(set).actionPerformed(null));
		Dialog dialog = MainWindowTestSupport.dialog("Bitte geben Sie diesem Set einen Namen:");
		SwingUtilities.invokeAndWait(() -> {
			find(dialog, JTextField.class).get(0).setText("Stammkunden");
			button(dialog, "Speichern").doClick();
		});
		// The row must show the name, a locked flag of true and the sorted ids; for ids 17 and 5
		// this is Stammkunden/true/[5,17].
		waitFor(() -> ("Stammkunden/true/" + json(a, b)).equals(row(set.getID(), "name||'/'||locked||'/'||datajson")));
		assertEquals("Stammkunden/true/" + json(a, b), row(set.getID(), "name||'/'||locked||'/'||datajson"));

		ModelSet copy = added(() -> new CloneAction(set).actionPerformed(null));
		assertEquals("Stammkunden Kopie", copy.getName());
		assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(copy.elements()));

		// intelligentes Set: Firmenname enthält den Suchbegriff
		ModelSet smart = SetUtil.createCustomerSet("Intelligent");
		// The set's content comes from running this search through the refresh action below.
		smart.setSearchXML("<search><union><customername>" + token + "</customername></union></search>");
		SwingUtilities.invokeAndWait(() -> manager.add(smart));
		run(new RefreshFromSearchParametersAction(smart));
		waitFor(() -> smart.contains(c));
		// Only c may match, since no other customer carries the token.
		assertEquals(Arrays.asList(c), new ArrayList<>(smart.elements()));

		// Vereinigung der Kopie mit dem intelligenten Set
		ModelSet union = added(() -> {
			// The combine action opens the Set-Operationen frame; the second set combo gets the
			// smart set, the first toggle button is pressed and Vereinigung builds the new set,
			// all in one event-thread task.
			new CombineAction(copy).actionPerformed(null);
			Frame frame = null;
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && "Set-Operationen".equals(f.getTitle())) {
					frame = f;
				}
			}
			find(frame, ModelSetComboBox.class).get(1).setSelectedItem(smart);
			find(frame, JToggleButton.class).get(0).doClick();
			button(frame, "Vereinigung").doClick();
		});
		assertEquals(new HashSet<>(Arrays.asList(a, b, c)), new HashSet<>(union.elements()));

		// gelöscht wird erst, wenn der AutoSaveListener die Kopie gespeichert hat
		waitFor(() -> row(copy.getID(), "name"));
		Thread.sleep(1500);
		manager.deleteAndRemove(copy);
		assertFalse(manager.getModelSets().contains(copy));

		// ein temporäres Set wird erst mit "Speichern" gespeichert
		ModelSet temporary = SetUtil.createCustomerSet("Suche");
		temporary.setTemporary(true);
		SwingUtilities.invokeAndWait(() -> manager.add(temporary));
		run(new SaveAction(temporary));
		waitFor(() -> row(temporary.getID(), "temporary::text"));
		// The saved temporary set's row must read false in its temporary column, which the query
		// casts to text.
		assertEquals("false", row(temporary.getID(), "temporary::text"));
		// The copy's row must be gone after deleteAndRemove, so the query finds no row.
		assertEquals(null, row(copy.getID(), "name"));
	}

	@Test
	public void setFileIsExportedAndImported() throws Exception {
		Long a = customer("Export AG").getID();
		Long b = customer("Export GmbH").getID();
		ModelSet set = SetUtil.createCustomerSet("Messe");
		set.add(Arrays.asList(a, b));
		File file = folder.newFile("Messe.set");
		// The set is written to a file and then fed to the import queue, which must add a new set
		// with the same name and ids.
		SetUtil.save(set, file);

		// wie das Öffnen einer .set-Datei im Finder (OSXApplicationHandler)
		ModelSet imported = added(() -> SetUtil.getImportQueue().add(file));
		assertEquals("Messe", imported.getName());
		assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(imported.elements()));
		waitFor(() -> row(imported.getID(), "datajson"));
		assertEquals(json(a, b), row(imported.getID(), "datajson"));

		File old = folder.newFile("alt.set");
		// A file in the older XML form with type locked and a single id must still load as a
		// locked set holding only a.
		java.nio.file.Files.write(old.toPath(), ("<?xml version=\"1.0\"?>\n<!DOCTYPE set PUBLIC \"-//GarviRel/Pleasure CustomerSet DTD 1.0//EN\" "
				+ "\"http://www.vendor.example/dtd/pleasure-set-1.0.dtd\">\n<set name=\"Alt\" type=\"locked\"><id>" + a + "</id></set>").getBytes("UTF-8"));
		ModelSet oldSet = SetUtil.createSet(old);
		assertTrue(oldSet.isLocked());
		assertEquals(Arrays.asList(a), new ArrayList<>(oldSet.elements()));
	}

	/** Führt die Aktion auf dem Event-Thread aus und liefert das neu hinzugekommene Set. */
	private ModelSet added(Runnable action) throws Exception {
		// Snapshot taken before the action; the first set in the manager's list that is missing
		// from it is returned, polling until one appears.
		List<ModelSet> before = new ArrayList<>(manager.getModelSets());
		SwingUtilities.invokeAndWait(action);
		return waitFor(() -> {
			for (ModelSet s : manager.getModelSets()) {
				if (!before.contains(s)) {
					return s;
				}
			}
			return null;
		});
	}

	private static void run(javax.swing.Action action) throws Exception {
		// Runs the action on the event thread with a null event and waits until it has finished.
		SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
	}

	/**
	 * Unlike OrderTestSupport.button, fails with an AssertionError when no button has the text.
	 */
	private static AbstractButton button(java.awt.Container container, String text) {
		for (AbstractButton b : find(container, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("kein Knopf " + text);
	}

	/**
	 * Sorts the ids numerically and drops the spaces of List.toString, so 17 and 5 give [5,17],
	 * the same form row builds from datajson.
	 */
	private static String json(Long... ids) {
		List<Long> sorted = new ArrayList<>(Arrays.asList(ids));
		sorted.sort(null);
		return sorted.toString().replace(" ", "");
	}

	/** Ein Ausdruck der Zeile des Sets, mit sortierter ID-Liste für datajson; null ohne Zeile. */
	private static String row(Long id, String expression) {
		// Each occurrence of datajson in the expression becomes a subquery that expands the stored
		// JSON array, orders the elements as int8 and joins them with commas inside brackets. The
		// expression and the id are concatenated into the SQL. Failures are rethrown as
		// IllegalStateException.
		try (Connection c = connect(); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery("select " + expression.replace("datajson",
						"(select '['||string_agg(x,',' order by x::int8)||']' from json_array_elements_text(datajson::json) x)")
						+ " from modelset where id = " + id)) {
			return rs.next() ? rs.getString(1) : null;
		} catch (Exception exc) {
			throw new IllegalStateException(exc);
		}
	}

	private static Connection connect() throws Exception {
		// Opens a new PostgreSQL connection from the host, port, database and credentials of the
		// test license model; every caller closes it with try-with-resources.
		LicenseModel m = DatabaseTestSupport.licenseModel();
		return DriverManager.getConnection("jdbc:postgresql://" + m.getHost() + ":" + m.getPort() + "/" + m.getDatabase(), m.getUser(), m.getPassword());
	}
}
