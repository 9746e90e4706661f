/*
 * Drives tools of the standard plugin the way a user would: it looks up an action by name in the
 * program's plugin context, runs it, answers the dialogs it opens and then checks the database or
 * the dialog text. The main window is started once for the class and shared by all tests.
 * File-based imports go through open(), which fills the program's "Öffnen" dialog. Stored
 * customers are found with customers(), which the tests poll through MainWindowTestSupport.waitFor
 * until the import has written them. Names get a System.nanoTime() suffix so records left by
 * earlier runs or other tests never match.
 */
package de.garvirel.pleasure.plugin.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.StandInServer;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.SequenceModel;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.dom4j.Element;
import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Die Werkzeuge des immer geladenen StandardPlugin, über den Plugin-Kontext des Programms wie aus
 * den Menüs "Aktionen" und "Ablage ▸ Importieren" gestartet.
 */
public class StandardPluginTest {

	/**
	 * JUnit creates a new temporary folder for each test to hold the generated import files, and
	 * deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The plugin context and the dialogs need the main window, so it is started once before the
	 * first test and shut down after the last one.
	 */
	@BeforeClass
	public static void start() throws Exception {
		MainWindowTestSupport.start();
	}

	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	/** Führt die Aktion wie ein Menüeintrag im Event-Thread aus. */
	private static void perform(Iterable<Action> actions, String name) throws Exception {
		// Actions are matched on their NAME value, and only the first match runs.
		for (Action action : actions) {
			if (name.equals(action.getValue(Action.NAME))) {
				// The event carries no command string. invokeAndWait blocks the test thread until
				// actionPerformed has returned on the event thread.
				SwingUtilities.invokeAndWait(() -> action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, null)));
				return;
			}
		}
		// If no action has that name, the test fails with a message that names it.
		throw new AssertionError("keine Aktion " + name);
	}

	/** Wählt im Datei-Dialog "Öffnen" des Programms die Datei aus. */
	private static void open(File file) throws Exception {
		// The cast requires the program's open dialog to be an AWT FileDialog.
		FileDialog chooser = (FileDialog) MainWindowTestSupport.dialog("Öffnen");
		SwingUtilities.invokeAndWait(() -> {
			// The directory gets a trailing separator because the file name is set separately.
			// Hiding the dialog ends it, so the code that showed it goes on with this directory
			// and file.
			chooser.setDirectory(file.getParent() + File.separator);
			chooser.setFile(file.getName());
			chooser.setVisible(false);
		});
	}

	/** Die gespeicherten Kunden dieses Namens. */
	private static List<?> customers(String name) {
		// Each call opens a new Hibernate session and closes it in finally, even when the query
		// fails. Every poll therefore reads the current rows and not objects cached by an earlier
		// session.
		Session session = PersistUtil.getInstance().getConnector().openSession();
		try {
			// HQL on the entity CustomerModelImpl with a named parameter. It returns every
			// customer with exactly this name, or an empty list.
			return session.createQuery("from CustomerModelImpl where name = :name").setString("name", name).list();
		} finally {
			session.close();
		}
	}

	@Test
	public void repairsMissingSequences() throws Exception {
		SequenceModel sequence = ModelHelper.getServices().getSequenceService().create();
		// The nanoTime suffix keeps the sequence name unique for each run.
		sequence.setName("Reparatur-Test " + System.nanoTime());
		sequence.setNumberFormat("00000");
		sequence.setActive(true);
		assertTrue(sequence.save());
		PersistUtil persist = PersistUtil.getInstance();
		// die Datenbank-Sequenz legt afterInsert in einem eigenen Thread an
		MainWindowTestSupport.waitFor(() -> persist.sequenceExists(sequence));
		// Deleting only the database sequence while the model stays stored creates the gap that
		// the repair action has to close. The assertFalse checks that this precondition holds.
		persist.deleteSequence(sequence);
		assertFalse(persist.sequenceExists(sequence));

		perform(Application.getPluginHandler().getContext().getWorkflowActions(), "Sequenzen reparieren");

		Dialog info = MainWindowTestSupport.dialog("Info");
		// The text is taken from the third JLabel of the Info dialog. The regex removes every HTML
		// tag and every number followed by a space, so "<html>3 fehlende Sequenzen
		// repariert</html>" becomes "fehlende Sequenzen repariert" whatever the count.
		assertEquals("fehlende Sequenzen repariert", MainWindowTestSupport.find(info, JLabel.class).get(2).getText()
				.replaceAll("<[^>]*>|\\d+ ", ""));
		info.dispose();
		// After the repair the database sequence exists again for the same model.
		assertTrue(persist.sequenceExists(sequence));
	}

	@Test
	public void importsCustomersFromCsv() throws Exception {
		String company = "CSV-Import Test " + System.nanoTime();
		File csv = folder.newFile("kunden.csv");
		// The line has 25 tab-separated fields, all empty except those set below. The assertions
		// show the mapping: index 1 becomes the source, 5 the first name, 11 the country ISO code
		// and 13 the city.
		String[] line = new String[25];
		java.util.Arrays.fill(line, "");
		line[1] = "Messe";
		line[2] = "Frau";
		line[4] = "Muster";
		line[5] = "Erika";
		line[6] = company;
		line[10] = "Hauptstrasse 1";
		line[11] = "DE";
		line[12] = "10115";
		line[13] = "Berlin";
		// The phone here and the e-mail at index 18 are the two communications that the last
		// assertion counts.
		line[16] = "(030) 123 45/6";
		line[18] = "erika@muster.example";
		// The first line is a header placeholder and the customer is on the second. Both lines end
		// in a newline and the file is written as UTF-8.
		Files.write(csv.toPath(), ("Kopfzeile\n" + String.join("\t", line) + "\n").getBytes(StandardCharsets.UTF_8));

		perform(Application.getPluginHandler().getContext().getImportActions(), "Standard CSV-Import");
		open(csv);

		// The lambda returns null while no customer with this company name is stored, and the
		// first match as soon as one exists.
		CustomerModel customer = (CustomerModel) MainWindowTestSupport.waitFor(() -> {
			List<?> found = customers(company);
			return found.isEmpty() ? null : found.get(0);
		});
		// The query result was loaded in a session that customers() has already closed. Reloading
		// by ID lets the person, address and communications be read.
		customer = ModelHelper.getCustomer(customer.getID());
		assertEquals("Messe", customer.getSource());
		assertEquals("Erika", customer.getDefaultPerson().getFirstName());
		assertEquals("Berlin", customer.getMainAddress().getCity());
		assertEquals("DE", customer.getMainAddress().getCountry().getISO());
		assertEquals(2, customer.getCommunications().size());
	}

	@Test
	public void importsOverHttpBeforeAnyFileImport() throws Exception {
		String company = "HTTP-Import Test " + System.nanoTime();
		// The temp folder root holds 1.xml, a single row element whose name child carries the
		// unique company.
		Files.write(folder.newFile("1.xml").toPath(), ("<rows><row><name>" + company + "</name></row></rows>").getBytes(StandardCharsets.UTF_8));
		try (StandInServer server = new StandInServer("WebShop", folder.getRoot().getPath())) {
			// The anonymous importer supplies only the URL, the title and the per-row handling.
			// processRow puts each new customer into the inherited transaction field.
			AbstractHTTPXMLImporter importer = new AbstractHTTPXMLImporter() {
				protected String getURL() {
					return server.url("/transfer.xml.php?id=1");
				}

				protected String getTitle() {
					return "HTTP-Import";
				}

				protected void processRow(Element row) {
					CustomerModel customer = ModelHelper.createCustomer();
					customer.setName(row.elementText("name"));
					transaction.add(customer);
				}
			};
			// The menu action is called directly on the test thread with a null event.
			importer.getMenuAction().actionPerformed(null);
			// The test passes once a customer named like the XML row exists, which means the
			// fetched row was processed and saved.
			MainWindowTestSupport.waitFor(() -> !customers(company).isEmpty());
		}
	}

	@Test
	public void importsCustomersFromExcelXml() throws Exception {
		String company = "Excel-Import Test " + System.nanoTime();
		String item = "Excel-Messe " + System.nanoTime();
		// The header row names the columns and the data row fills them. Wien's cell has
		// ss:Index="6", so PLZ (column 5) stays empty and Wien lands under Ort.
		CustomerModel customer = importExcelXml(company,
				"<Row><Cell><Data ss:Type=\"String\">Firma</Data></Cell><Cell><Data ss:Type=\"String\">Nachname</Data></Cell>"
				+ "<Cell><Data ss:Type=\"String\">Anrede</Data></Cell><Cell><Data ss:Type=\"String\">Anschrift</Data></Cell>"
				+ "<Cell><Data ss:Type=\"String\">PLZ</Data></Cell><Cell><Data ss:Type=\"String\">Ort</Data></Cell>"
				+ "<Cell><Data ss:Type=\"String\">Land</Data></Cell><Cell><Data ss:Type=\"String\">Klassifizierung</Data></Cell></Row>"
				+ "<Row><Cell><Data ss:Type=\"String\">" + company + "</Data></Cell><Cell><Data ss:Type=\"String\">Muster</Data></Cell>"
				+ "<Cell><Data ss:Type=\"String\">Herr</Data></Cell><Cell><Data ss:Type=\"String\">Bahnhofstrasse 2</Data></Cell>"
				+ "<Cell ss:Index=\"6\"><Data ss:Type=\"String\">Wien</Data></Cell><Cell><Data ss:Type=\"String\">A</Data></Cell>"
				+ "<Cell><Data ss:Type=\"String\">" + item + "</Data></Cell></Row>");
		// Anrede "Herr" becomes Sex.MALE, Land "A" becomes ISO "AT", and the Klassifizierung text
		// becomes the catalog item of the customer's first attribute.
		assertEquals(Sex.MALE, customer.getDefaultPerson().getSex());
		assertEquals("Wien", customer.getMainAddress().getCity());
		assertEquals("AT", customer.getMainAddress().getCountry().getISO());
		assertEquals(item, customer.getAttributes().iterator().next().getCatalogItem().getName());
	}

	/** Importiert die Zeilen über "Excel-XML Import" und liefert den gespeicherten Kunden dieses Namens. */
	private CustomerModel importExcelXml(String company, String rows) throws Exception {
		// The rows are wrapped in a SpreadsheetML workbook with a single worksheet "Kunden". The
		// default and ss namespaces point to the same URN.
		File xml = folder.newFile("kunden.xml");
		Files.write(xml.toPath(), ("<?xml version=\"1.0\"?>\n"
				+ "<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">"
				+ "<Worksheet ss:Name=\"Kunden\"><Table>" + rows + "</Table></Worksheet></Workbook>").getBytes(StandardCharsets.UTF_8));

		perform(Application.getPluginHandler().getContext().getImportActions(), "Excel-XML Import");
		// Polls all frames until a showing one is titled "Importieren" and returns it.
		Frame frame = MainWindowTestSupport.waitFor(() -> {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && "Importieren".equals(f.getTitle())) {
					return f;
				}
			}
			return null;
		});
		for (JButton button : MainWindowTestSupport.find(frame, JButton.class)) {
			if ("Datei auswählen ...".equals(button.getText())) {
				// invokeLater only queues the click. The click opens a FileDialog, which is modal,
				// so the event-thread call would block until open() closes it, and waiting for
				// that call here would never return.
				SwingUtilities.invokeLater(button::doClick);
			}
		}
		open(xml);

		CustomerModel customer = (CustomerModel) MainWindowTestSupport.waitFor(() -> {
			List<?> found = customers(company);
			return found.isEmpty() ? null : found.get(0);
		});
		// The test waits until the import frame is gone, so the search for a showing "Importieren"
		// frame in a later call cannot pick up this one.
		MainWindowTestSupport.waitFor(() -> !frame.isShowing());
		return ModelHelper.getCustomer(customer.getID());
	}

	@Test
	public void importsExcelXmlWithEmptyHeaderColumn() throws Exception {
		// Only street and city are checked. They prove that Ort stays in column 4 even though
		// column 3 of the header is missing.
		String company = "Excel-Lücke Test " + System.nanoTime();
		// die leere dritte Spalte lässt Excel weg, die vierte trägt ss:Index
		CustomerModel customer = importExcelXml(company,
				"<Row><Cell><Data ss:Type=\"String\">Firma</Data></Cell><Cell><Data ss:Type=\"String\">Anschrift</Data></Cell>"
				+ "<Cell ss:Index=\"4\"><Data ss:Type=\"String\">Ort</Data></Cell></Row>"
				+ "<Row><Cell><Data ss:Type=\"String\">" + company + "</Data></Cell><Cell><Data ss:Type=\"String\">Ringstrasse 3</Data></Cell>"
				+ "<Cell ss:Index=\"4\"><Data ss:Type=\"String\">Linz</Data></Cell></Row>");
		assertEquals("Ringstrasse 3", customer.getMainAddress().getStreet());
		assertEquals("Linz", customer.getMainAddress().getCity());
	}
}
