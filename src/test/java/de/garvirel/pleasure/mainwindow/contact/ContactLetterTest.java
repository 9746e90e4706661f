/*
 * Two UI tests for contact documents, run against the persistence layer. The first registers a
 * letter style with a minimal XSL-FO stylesheet and opens the letter editor through
 * ContactController.create. It fills style and subject, saves, and reloads the customer to check
 * the stored contact. It then triggers the preview's PDF action and polls new PDFs until one
 * contains the subject. The second switches the fax gateway to INTERFAX and runs a local GreenMail
 * SMTP server that the relay property points at. It checks the recipient address built from a fax
 * number that contains spaces, and restores gateway, property and server in finally.
 */
package de.garvirel.pleasure.mainwindow.contact;

import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.click;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.field;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.pdfsSince;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.waitFor;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.startup.listener.FOPInitializer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.FaxGateway;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.editor.Editor;
import de.garvirel.pleasure.editor.customer.ContactEditor;
import de.garvirel.pleasure.editor.element.StyleComboBox;
import de.garvirel.pleasure.mainwindow.contact.fax.SendFaxController;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import java.io.File;
import java.util.List;
import org.junit.Test;

/**
 * Brief anlegen und als PDF ausgeben: im Kontakte-Reiter "Brief" (ContactController.create)
 * öffnet den ContactEditor, nach dem Speichern erzeugt die Vorschau ("PDF") das PDF mit dem XSL des
 * Briefstils. Fax versenden: die Vorschau ("Fax versenden") öffnet den SendFaxController.
 */
public class ContactLetterTest {

	/**
	 * One A4 page with 2 cm margins and a single block holding the whitespace-normalized text of
	 * the whole input, so text from the letter becomes plain searchable PDF text.
	 */
	private static final String XSL = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform' xmlns:fo='http://www.w3.org/1999/XSL/Format'>"
			+ "<xsl:template match='/'><fo:root><fo:layout-master-set><fo:simple-page-master master-name='A4' page-height='29.7cm' page-width='21cm' margin='2cm'><fo:region-body/></fo:simple-page-master></fo:layout-master-set>"
			+ "<fo:page-sequence master-reference='A4'><fo:flow flow-name='xsl-region-body'><fo:block><xsl:value-of select='normalize-space(.)'/></fo:block>"
			+ "</fo:flow></fo:page-sequence></fo:root></xsl:template></xsl:stylesheet>";

	/**
	 * Saves a visible CONTACT_LETTER style for Locale.GERMANY, with a nanoTime code so every call
	 * creates a distinct style. The service is refreshed after the save, before the style is
	 * handed to the editor or the fax contact.
	 */
	private static StyleModel style() {
		StyleModel style = ModelHelper.getServices().getStyleService().create();
		style.setType(StyleType.CONTACT_LETTER);
		style.setCode("brief-" + System.nanoTime());
		style.setName("Brief");
		style.setVisible(true);
		style.setLocale(Locale.GERMANY);
		style.setXsl(XSL);
		assertTrue(style.save());
		ModelHelper.getServices().getStyleService().refresh();
		return style;
	}

	@Test
	public void createsLetterAndPdf() throws Exception {
		OrderTestSupport.start();
		// The FOP startup listener is invoked directly before any PDF is produced in this test.
		new FOPInitializer().applicationStarted();
		StyleModel style = style();
		CustomerModel customer = OrderTestSupport.customer("Briefkunde " + System.nanoTime());

		ContactController controller = new ContactController();
		// setModel and create run in one EDT task, so create works on this customer.
		SwingUtilities.invokeAndWait(() -> {
			controller.setModel(customer);
			controller.create();
		});
		Window frame = window("Brief");
		// All registered editors are scanned; if several ContactEditors exist, the last one found
		// is used.
		ContactEditor editor = null;
		for (Editor e : Application.getMainFrame().getRegisteredEditors()) {
			if (e instanceof ContactEditor) {
				editor = (ContactEditor) e;
			}
		}
		Object panel = field(editor, "view");
		// Checked reflection exceptions cannot leave the Runnable, so they are rethrown unchecked
		// and fail the test through invokeAndWait.
		SwingUtilities.invokeAndWait(() -> {
			try {
				((StyleComboBox) field(panel, "styleComboBox")).setSelectedItem(style);
				((JTextField) field(panel, "internalSubjectField")).setText("Angebot Briefpapier");
				((JTextField) field(panel, "subjectField")).setText("Unser Angebot");
			} catch (Exception exc) {
				throw new IllegalStateException(exc);
			}
		});
		click(frame, "Speichern");
		// The frame closing after "Speichern" is taken as the end of the save; only then is the
		// customer reloaded.
		waitFor(() -> !frame.isShowing());

		// A fresh load from persistence proves the contact, its subject and its style were stored,
		// not just kept in memory.
		CustomerModel loaded = PersistUtil.getInstance().loadCustomer(customer.getID(), false);
		assertEquals(1, loaded.getContacts().size());
		ContactModel letter = loaded.getContacts().iterator().next();
		assertEquals("Unser Angebot", letter.getSubject());
		assertEquals("Brief", letter.getStyle().getName());

		// start is moved one second back, widening the window that pdfsSince searches.
		long start = System.currentTimeMillis() - 1000;
		Object preview = field(controller, "previewView");
		SwingUtilities.invokeAndWait(() -> {
			try {
				// show(letter) comes first so the preview's pdfAction acts on this letter.
				controller.show(letter);
				((Action) field(preview, "pdfAction")).actionPerformed(new ActionEvent(preview, 0, "pdf"));
			} catch (Exception exc) {
				throw new IllegalStateException(exc);
			}
		});
		// PDF creation is asynchronous, so the check is repeated until a matching file exists.
		assertTrue(waitFor(() -> anyPdfContains(pdfsSince(start), "Unser Angebot")));
	}

	@Test
	public void sendsFaxToNumberWithSpaces() throws Exception {
		OrderTestSupport.start();
		new FOPInitializer().applicationStarted();
		PreferencesModel prefs = ModelHelper.getPreferences();
		// The previous gateway is kept so finally can restore the shared preference.
		FaxGateway gateway = prefs.getFaxGateway();
		prefs.setFaxGateway(FaxGateway.INTERFAX);
		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		System.setProperty("pleasure.relay.smtp", "127.0.0.1");
		try {
			CustomerModel customer = OrderTestSupport.customer("Faxkunde " + System.nanoTime());
			CommunicationModel number = customer.createCommunication();
			number.setType("Fax");
			number.setContent("0711 / 123456");
			assertTrue(number.save());
			// The contact comes from a freshly loaded customer, which already holds the saved fax
			// number.
			ContactModel fax = PersistUtil.getInstance().loadCustomer(customer.getID(), false).createContact();
			fax.setType("fax");
			fax.setStyle(style());
			// wie "Fax versenden" in der Vorschau (außerhalb des EDT); die angebotene Nummer wählen, versenden
			new Thread(() -> new SendFaxController(fax)).start();
			Window dialog = window("Fax senden");
			JComboBox<?> numbers = OrderTestSupport.find(dialog, JComboBox.class);
			// Index 0 is the number offered from the customer's communications.
			SwingUtilities.invokeAndWait(() -> numbers.setSelectedIndex(0));
			click(dialog, "Versenden");
			waitFor(() -> smtp.getReceivedMessages().length == 1);
			// The expected recipient drops the spaces and slash from "0711 / 123456", replaces the
			// leading 0 with +49, and appends the gateway domain.
			assertEquals("+49711123456@fax.tc", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
		} finally {
			// Property, server and gateway are reset even when an assertion fails, so later tests
			// see the original settings.
			System.clearProperty("pleasure.relay.smtp");
			smtp.stop();
			prefs.setFaxGateway(gateway);
		}
	}

	/**
	 * Returns true for the first PDF whose extracted text contains text. A file that cannot be
	 * loaded yet is skipped, and false lets waitFor poll again.
	 */
	private static boolean anyPdfContains(List<File> pdfs, String text) {
		for (File pdf : pdfs) {
			try (PDDocument doc = PDDocument.load(pdf)) {
				if (new PDFTextStripper().getText(doc).contains(text)) {
					return true;
				}
			} catch (Exception exc) {
				// noch nicht fertig geschrieben
			}
		}
		return false;
	}
}
