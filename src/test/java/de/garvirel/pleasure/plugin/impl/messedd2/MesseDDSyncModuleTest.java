/*
 * Tests the Messe synchronisation plugin in two ways. The first is a full run through the GUI with
 * a generated .xls file; for that run the plugin is registered as a PluginModel, which is deleted
 * again in finally. The others are direct checks of CommunicationProcessor for a fax imported
 * twice and of ExcelToXMLConverter for a header gap and a corrupt file. Stored customers are found
 * through the XA number, which serves as the import reference.
 */
package de.garvirel.pleasure.plugin.impl.messedd2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.PluginModel;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.backend.service.PluginService;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.util.misc.ExcelToXMLConverter;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * "Messedaten synchronisieren": eine Aussteller-Excel-Datei wird zu Kunde mit Person, Anschrift und
 * XA-Nummer als Import-Referenz.
 */
public class MesseDDSyncModuleTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		MainWindowTestSupport.start();
	}

	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	private static Frame frame(String title) throws InterruptedException {
		// Polls until a showing frame has the given title and returns it.
		return MainWindowTestSupport.waitFor(() -> {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && title.equals(f.getTitle())) {
					return f;
				}
			}
			return null;
		});
	}

	@Test
	public void importsExhibitorFromExcel() throws Exception {
		// The XA number is unique for each run. It is the import reference and also part of the
		// company name.
		String xa = "XA" + System.nanoTime();
		// Row 0 is the header, row 1 the exhibitor and row 2 a duplicate. The assertions show that
		// Land "0" is stored as DE and PN-Sex "M" as MALE.
		String[][] cells = { { "XA-Nr", "Name1", "PN-Name", "PN-Vorname", "PN-Sex", "Strasse1", "PLZ", "Ort", "Land", "Tel" },
				{ xa, "Messebau " + xa, "Muster", "Max", "M", "Messeweg 3", "40474", "Düsseldorf", "0", "0211 4560" },
				// derselbe Aussteller unter anderer XA-Nummer: eine Dublette
				{ xa + "-2", "Messebau " + xa, "Muster", "Max", "M", "Messeweg 3", "40474", "Düsseldorf", "0", "0211 4560" } };
		File xls = folder.newFile("aussteller.xls");
		// Apache POI HSSF writes the binary .xls format. Try-with-resources closes both the
		// workbook and the stream once the file is written.
		try (HSSFWorkbook workbook = new HSSFWorkbook(); OutputStream out = new FileOutputStream(xls)) {
			HSSFSheet sheet = workbook.createSheet("Aussteller");
			for (int r = 0; r < cells.length; r++) {
				HSSFRow row = sheet.createRow(r);
				for (int c = 0; c < cells[r].length; c++) {
					row.createCell(c).setCellValue(cells[r][c]);
				}
			}
			workbook.write(out);
		}

		PluginService plugins = ModelHelper.getServices().getPluginService();
		PluginModel plugin = plugins.create();
		plugin.setName("Messe");
		plugin.setClassName(MesseDDSyncModule.class.getName());
		// The plugin model is saved and then added to the service, and its "Messedaten
		// synchronisieren" action is looked up in the import actions below.
		assertTrue(plugin.save());
		plugins.add(plugin);
		try {
			// Unlike perform in StandardPluginTest, this loop raises no error when the action is
			// missing, and it runs every action with a matching name.
			for (Action action : Application.getPluginHandler().getContext().getImportActions()) {
				if ("Messedaten synchronisieren".equals(action.getValue(Action.NAME))) {
					SwingUtilities.invokeAndWait(() -> action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, null)));
				}
			}
			Frame options = frame("Messedaten synchronisieren");
			for (JButton button : MainWindowTestSupport.find(options, JButton.class)) {
				if ("Synchronisieren".equals(button.getText())) {
					SwingUtilities.invokeAndWait(button::doClick);
				}
			}
			// The options button opens the open dialog. Setting the folder and the file and then
			// hiding the dialog selects the workbook.
			FileDialog chooser = (FileDialog) MainWindowTestSupport.dialog("Öffnen");
			SwingUtilities.invokeAndWait(() -> {
				chooser.setDirectory(folder.getRoot().getPath() + File.separator);
				chooser.setFile(xls.getName());
				chooser.setVisible(false);
			});
			CustomerModel customer = MainWindowTestSupport.waitFor(() -> ModelHelper.getCustomerByImportRef(xa));
			// Finding the customer does not yet show that its person, address and communications
			// are readable, so the test waits on a freshly loaded copy until all three are there.
			MainWindowTestSupport.waitFor(() -> {
				CustomerModel loaded = ModelHelper.getCustomer(customer.getID());
				return loaded.getPersons().size() == 1 && loaded.getMainAddress() != null && !loaded.getCommunications().isEmpty();
			});
			CustomerModel loaded = ModelHelper.getCustomer(customer.getID());
			assertEquals("Messebau " + xa, loaded.getName());
			PersonModel person = loaded.getPersons().iterator().next();
			assertEquals("Max", person.getFirstName());
			assertEquals(Sex.MALE, person.getSex());
			assertEquals("DE", loaded.getMainAddress().getCountry().getISO());
			assertEquals("Düsseldorf", loaded.getMainAddress().getCity());
			assertTrue(loaded.isActive());
			// die Dublette wird deaktiviert
			MainWindowTestSupport.waitFor(() -> {
				CustomerModel c = ModelHelper.getCustomerByImportRef(xa + "-2");
				return c != null && !c.isActive();
			});
		} finally {
			// Runs even when an assertion fails, so the plugin and its actions do not stay
			// registered for later tests.
			assertTrue(plugin.delete());
			plugins.remove(plugin);
		}
	}

	@Test
	public void reimportedFaxIsNotAddedTwice() throws Exception {
		CustomerModel customer = ModelHelper.createCustomer();
		customer.setName("Messebau Fax " + System.nanoTime());
		assertTrue(customer.save());
		Element row = DocumentHelper.createElement("row");
		row.addElement("fax").setText("[FAX: 0211 4561]");
		// Each run builds a new visitor on the same row and a freshly loaded customer, the way two
		// separate imports would. After the second run there is still only one Fax communication.
		for (int run = 0; run < 2; run++) {
			ImportVisitor visitor = new ImportVisitor(row);
			visitor.setModel(ModelHelper.getCustomer(customer.getID()));
			new CommunicationProcessor().process(visitor);
		}
		assertEquals(1, ModelHelper.getCustomer(customer.getID()).getCommunicationsByType("Fax").size());
	}

	@Test
	public void emptyHeaderColumnKeepsLaterColumnNames() throws Exception {
		File xls = folder.newFile("luecke.xls");
		try (HSSFWorkbook workbook = new HSSFWorkbook(); OutputStream out = new FileOutputStream(xls)) {
			HSSFSheet sheet = workbook.createSheet("Aussteller");
			// Spalte 1 ist leer, auch im Kopf
			HSSFRow header = sheet.createRow(0);
			header.createCell(0).setCellValue("XA-Nr");
			header.createCell(2).setCellValue("Ort");
			HSSFRow row = sheet.createRow(1);
			row.createCell(0).setCellValue("XA1");
			row.createCell(2).setCellValue("Düsseldorf");
			workbook.write(out);
		}
		ExcelToXMLConverter converter = new ExcelToXMLConverter();
		converter.process(xls);
		// The first document's first row must hold the value under "ort", the header "Ort" in
		// lower case, even though a header column before it is missing.
		Element xrow = converter.getDocuments().iterator().next().getRootElement().element("row");
		assertEquals("Düsseldorf", xrow.elementText("ort"));
	}

	@Test
	public void corruptExcelFileIsReported() throws Exception {
		File xls = folder.newFile("kaputt.xls");
		// The .xls name does not help: the content is text, so the converter must show the
		// "Fehler" frame and produce no documents.
		Files.write(xls.toPath(), "keine Excel-Datei".getBytes(StandardCharsets.UTF_8));
		ExcelToXMLConverter converter = new ExcelToXMLConverter();
		converter.process(xls);
		// die Fehlermeldung erscheint, und es bleibt nichts zu importieren
		frame("Fehler").dispose();
		assertTrue(converter.getDocuments().isEmpty());
	}
}
