package de.garvirel.pleasure.mainwindow.todo;

import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.find;
import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.misc.ToDoState;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoUnreadFilter;
import de.garvirel.pleasure.backend.service.ToDoService;
import de.garvirel.pleasure.editor.global.ToDoEditor;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Aufgaben: im Aufgaben-Editor eines Kunden anlegen, über den Filter der Aufgabenliste
 * finden und als PDF-Liste drucken.
 */
public class ToDoListPrinterTest {

	/**
	 * Shuts down the main-window test environment once, after every test in the class has run.
	 */
	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	@Test
	public void toDoIsCreatedFilteredAndPrinted() throws Exception {
		MainWindowTestSupport.start();
		CustomerModel customer = MainWindowTestSupport.customer("Aufgaben AG");
		String subject = "Angebot nachfassen " + System.nanoTime();

		// A one-element array lets the lambda on the event thread hand the created editor back to
		// the test thread.
		ToDoEditor[] editor = new ToDoEditor[1];
		SwingUtilities.invokeAndWait(() -> editor[0] = new ToDoEditor(customer.createToDo()));
		JFrame frame = editor[0].getFrame();
		SwingUtilities.invokeAndWait(() -> {
			for (JTextField field : find(frame.getContentPane(), JTextField.class)) {
				// The subject field is picked by its width of 35 columns, and every text field
				// with that width receives the subject.
				if (field.getColumns() == 35) {
					field.setText(subject);
				}
			}
			// The first text area found in the content pane gets the body text.
			find(frame.getContentPane(), JTextArea.class).get(0).setText("Anrufen");
			for (AbstractButton b : find(frame.getContentPane(), AbstractButton.class)) {
				if ("Speichern".equals(b.getText())) {
					b.doClick();
				}
			}
		});

		ToDoService service = ModelHelper.getServices().getToDoService();
		// The service is refreshed on every poll so the to-do saved by the editor becomes visible.
		// The lambda returns null until a to-do with the unique subject exists.
		UserToDoModel todo = waitFor(() -> {
			service.refresh();
			for (UserToDoModel m : service.getAll(new ToDoUnreadFilter())) {
				if (subject.equals(m.getSubject())) {
					return m;
				}
			}
			return null;
		});
		assertEquals(customer.getID(), todo.getCustomerID());
		assertEquals(Application.getUser().getLoginName(), todo.getToUser());
		assertEquals(ToDoState.UNREAD, todo.getState());

		File tmp = new File(System.getProperty("java.io.tmpdir"));
		// This snapshot of existing file names makes sure only a PDF created by this print counts
		// as new.
		Set<String> before = pdfs(tmp).stream().map(File::getName).collect(Collectors.toSet());
		ToDoListPrinter printer = new ToDoListPrinter();
		printer.addAll(Arrays.asList(todo));
		printer.createPDF();
		// der PDF-Erzeuger läuft in einem eigenen Thread; der erste FOP-Lauf der JVM dauert
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("TmpPDFGenerator".equals(thread.getName())) {
				// Waits at most 120000 ms, two minutes, for each thread with that name. If no such
				// thread is running yet, nothing is joined and the polling below does the waiting.
				thread.join(120000);
			}
		}
		File pdf = waitFor(() -> {
			for (File f : pdfs(tmp)) {
				// A file of zero length is not written yet, so it is skipped until content
				// appears.
				if (!before.contains(f.getName()) && f.length() > 0) {
					return f;
				}
			}
			return null;
		});
		// ISO-8859-1 maps each byte to exactly one char, so the first four chars are the first
		// four bytes of the file.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
		todo.delete();
	}

	/**
	 * Lists the files in dir whose names start with PL_ and end with .pdf.
	 */
	private static List<File> pdfs(File dir) {
		return Arrays.stream(dir.listFiles((d, name) -> name.startsWith("PL_") && name.endsWith(".pdf"))).collect(Collectors.toList());
	}
}
