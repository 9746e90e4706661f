/*
 * Tests the note workflow end to end. The test loads a customer into the main frame, runs
 * CreateNoteAction, and finds the resulting note editor frame among the registered editors. It
 * fills subject and body and clicks "Speichern", then checks the saved note after the frame is
 * disposed. Next it prints all notes with NotePrinter and waits for the generator threads. It
 * finds the new PL_*.pdf in the temp directory and checks its text for customer name, subject and
 * body.
 */
package de.garvirel.pleasure.mainwindow.customer.note;

import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.find;
import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.Editor;
import de.garvirel.pleasure.editor.customer.NoteEditor;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.menu.action.CreateNoteAction;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.AfterClass;
import org.junit.Test;

/**
 * Notizen: Ablage ▸ Neu ▸ Notiz legt über den Notiz-Editor eine Notiz an; "Alle drucken"
 * erzeugt ein PDF mit Betreff und Text.
 */
public class NotePrinterTest {

	/**
	 * Shuts the shared main-window setup down once after all tests in the class.
	 */
	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	@Test
	public void noteIsCreatedAndPrinted() throws Exception {
		MainFrame main = MainWindowTestSupport.start();
		CustomerModel customer = MainWindowTestSupport.customer("Notiz " + System.nanoTime() + " AG");
		new CustomerLoader(customer.getID());
		// CreateNoteAction runs only after the frame shows this customer.
		waitFor(() -> main.getCurrentModel() != null && customer.getID().equals(main.getCurrentModel().getID()));

		SwingUtilities.invokeAndWait(() -> new CreateNoteAction().actionPerformed(null));
		// Returns the frame of the first registered NoteEditor, or null so waitFor keeps polling
		// until the editor exists.
		JFrame frame = waitFor(() -> {
			for (Editor e : Application.getMainFrame().getRegisteredEditors()) {
				if (e instanceof NoteEditor) {
					return ((AbstractEditor<?>) e).getFrame();
				}
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> {
			// Subject field and body area are told apart by their sizes (24 columns, 18 rows);
			// get() fails the test if neither matches.
			find(frame.getContentPane(), JTextField.class).stream().filter(f -> f.getColumns() == 24).findFirst().get().setText("Telefonat");
			// The body holds &, < and >, so the assertions cover these characters through saving
			// and into the PDF text.
			find(frame.getContentPane(), JTextArea.class).stream().filter(a -> a.getRows() == 18).findFirst().get().setText("Rückruf & Angebot <bald>");
			for (AbstractButton b : find(frame.getContentPane(), AbstractButton.class)) {
				if ("Speichern".equals(b.getText())) {
					b.doClick();
				}
			}
		});
		// A frame that is no longer displayable has been disposed, which the test takes as the end
		// of the save.
		waitFor(() -> !frame.isDisplayable());
		CustomerModel saved = ModelHelper.getCustomer(customer.getID());
		NoteModel note = saved.getNotes().iterator().next();
		assertEquals("Telefonat", note.getSubject());
		assertEquals("Rückruf & Angebot <bald>", note.getBody());

		File tmp = new File(System.getProperty("java.io.tmpdir"));
		// Names of PDFs already present are recorded, so an older file is not mistaken for the new
		// one.
		Set<String> before = pdfs(tmp).stream().map(File::getName).collect(Collectors.toSet());
		NotePrinter printer = new NotePrinter(saved);
		printer.addAll(saved.getNotes());
		printer.createPDF();
		// Each thread named TmpPDFGenerator alive at this moment is joined for at most 120
		// seconds.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("TmpPDFGenerator".equals(thread.getName())) {
				thread.join(120000);
			}
		}
		File pdf = waitFor(() -> {
			for (File f : pdfs(tmp)) {
				// A file counts only if it is new and non-empty, which skips one that is still
				// empty.
				if (!before.contains(f.getName()) && f.length() > 0) {
					return f;
				}
			}
			return null;
		});
		try (PDDocument document = PDDocument.load(pdf)) {
			String text = new PDFTextStripper().getText(document);
			assertTrue(text, text.contains(saved.getName()));
			assertTrue(text, text.contains("Telefonat"));
			assertTrue(text, text.contains("Rückruf & Angebot <bald>"));
		}
	}

	private static List<File> pdfs(File dir) {
		// Lists files named PL_*.pdf directly inside dir.
		return Arrays.stream(dir.listFiles((d, name) -> name.startsWith("PL_") && name.endsWith(".pdf"))).collect(Collectors.toList());
	}
}
