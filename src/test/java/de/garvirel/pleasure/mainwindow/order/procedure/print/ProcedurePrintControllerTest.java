package de.garvirel.pleasure.mainwindow.order.procedure.print;

import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.click;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.field;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.waitFor;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.pleasure.backend.model.misc.FaxGateway;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.editor.Editor;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.mail.internet.MimeMessage;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * PDF einer Rechnung über die Werkzeugleiste, danach im Abschluss-Dialog sperren, verbuchen,
 * per Fax (E-Mail an GreenMail) senden und eine E-Mail mit dem PDF anlegen.
 */
public class ProcedurePrintControllerTest {

	@Test
	public void printsLocksBooksFaxesAndPreparesMail() throws Exception {
		MainFrame main = OrderTestSupport.start();
		PreferencesModel prefs = ModelHelper.getPreferences();
		// The original SMTP server and fax gateway are kept so the finally block can put them
		// back.
		String smtp = prefs.getSmtpServer();
		FaxGateway gateway = prefs.getFaxGateway();
		prefs.setSmtpServer("127.0.0.1");
		prefs.setFaxGateway(FaxGateway.INTERFAX);
		GreenMail mail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		System.setProperty("pleasure.relay.smtp", "127.0.0.1");
		try {
			CustomerModel customer = OrderTestSupport.customer("Kunde");
			CommunicationModel fax = customer.createCommunication();
			fax.setType("Fax");
			fax.setContent("030-1234567");
			fax.save();
			ProcedureModel procedure = OrderTestSupport.procedure(customer,
					OrderTestSupport.product("Tisch" + System.nanoTime(), 100), ProcedureState.INVOICE);
			SwingUtilities.invokeAndWait(() -> main.setModel(customer));
			main.show(procedure);
			// The procedure controller is read from private fields, first of the main frame and
			// then of its order controller.
			Object controller = field(field(main, "orderController"), "procedureController");
			waitFor(() -> main.getCurrentProcedure() == procedure);
			Action pdf = (Action) field(controller, "pdfAction");
			// A new JButton serves as event source because ActionEvent rejects a null source.
			SwingUtilities.invokeAndWait(() -> pdf.actionPerformed(new ActionEvent(new JButton(), 0, null)));

			Window dialog = window("Vorgang abschließen");
			// Booking must already be selected when the dialog opens.
			assertTrue(OrderTestSupport.button(dialog, "Verbuchen").isSelected());
			click(dialog, "Versenden via Fax");
			click(dialog, "E-Mail Kontakt erstellen");
			click(dialog, "OK");
			// The test waits for the E-Mail window before checking lock, bookings and mail.
			window("E-Mail");

			assertTrue(procedure.isLocked());
			assertTrue(OrderTestSupport.bookedEntries(procedure) > 0);
			MimeMessage[] received = mail.getReceivedMessages();
			assertEquals(1, received.length);
			// Exactly one message must arrive, addressed to the gateway address expected for the
			// customer's fax number.
			assertEquals("+49301234567@fax.tc", received[0].getAllRecipients()[0].toString());
			// The first registered editor is taken as the contact editor that the dialog opened.
			Editor editor = waitFor(() -> main.getRegisteredEditors().isEmpty() ? null : main.getRegisteredEditors().iterator().next());
			ContactModel contact = (ContactModel) editor.getModel();
			File attachment = contact.getAttachments().iterator().next();
			assertTrue(attachment.length() > 0);
			assertEquals("erika@muster.example", contact.getToAddress());
			SwingUtilities.invokeAndWait(editor::close);
		} finally {
			System.clearProperty("pleasure.relay.smtp");
			mail.stop();
			prefs.setSmtpServer(smtp);
			prefs.setFaxGateway(gateway);
		}
	}
}
