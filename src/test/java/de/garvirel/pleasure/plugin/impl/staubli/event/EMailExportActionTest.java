/*
 * Tests two event actions of the Staubli plugin. The e-mail export builds a course with one
 * confirmed participant, runs the action from the event window, answers the note and save dialogs
 * and then checks both the XML file and the note stored on the customer. The invoice test runs
 * InvoiceCreateAction in its own thread and presses its buttons from the test thread; it checks
 * that only the invoice that could be created leaves a stored procedure. The first test registers
 * the plugin for the run and removes it in finally.
 */
package de.garvirel.pleasure.plugin.impl.staubli.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.event.StatusAdapter;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.backend.model.global.PluginModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.impl.ProductGroupModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.ProductModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.RessortModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.SequenceModelImpl;
import de.garvirel.pleasure.backend.model.event.RegistrationStatus;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.service.PluginService;
import de.garvirel.pleasure.event.EventAction;
import de.garvirel.pleasure.event.EventController;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;
import de.garvirel.pleasure.plugin.impl.staubli.StaubliPlugin;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Veranstaltungs-Aktion "E-Mail-Adressen für Newsletter exportieren" des Staubli-Plugins: die
 * Teilnehmer eines Kurses werden mit Notiz versehen und als Empfängerliste gespeichert.
 */
public class EMailExportActionTest {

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

	@Test
	public void exportsParticipantsAndNotesThem() throws Exception {
		String name = "Schwimmkurs " + System.nanoTime();
		// Builds the chain the event refers to: a refund sequence for the ressort, a product group
		// for the product, then the ressort and the product for the event.
		SequenceModelImpl sequence = new SequenceModelImpl();
		sequence.setName("Gutschriften " + name);
		assertTrue(sequence.save());
		RessortModelImpl ressort = new RessortModelImpl();
		ressort.setName("Kurse " + name);
		ressort.setRefundSequence(sequence);
		assertTrue(ressort.save());
		ProductGroupModelImpl group = new ProductGroupModelImpl();
		group.setName("Kurse " + name);
		assertTrue(group.save());
		ProductModelImpl product = new ProductModelImpl();
		product.setStockNo("K-" + System.nanoTime());
		product.setProductGroup(group);
		assertTrue(product.save());
		EventModel event = ModelHelper.getServices().getEventService().create();
		event.setTitle(name);
		event.setGroupName1("Kurse");
		event.setGroupName2("Test");
		event.setStartDate(new Date());
		event.setRessort(ressort);
		event.setProduct(product);
		assertTrue(event.save());
		// This customer, with a default e-mail and a confirmed registration, is the single
		// recipient the export is expected to write.
		CustomerModel customer = MainWindowTestSupport.customer("Teilnehmer " + name);
		CommunicationModel mail = customer.createCommunication();
		mail.setType("e-mail");
		mail.setContent("teilnehmer@muster.example");
		mail.setIsDefault(true);
		assertTrue(mail.save());
		EventRegistrationModel registration = customer.createMemberShip();
		registration.setEvent(event);
		registration.setStatus(RegistrationStatus.CONFIRMED);
		assertTrue(registration.save());

		PluginService plugins = ModelHelper.getServices().getPluginService();
		PluginModel plugin = plugins.create();
		plugin.setName("Staubli");
		plugin.setClassName(StaubliPlugin.class.getName());
		assertTrue(plugin.save());
		plugins.add(plugin);
		File destination = new File(folder.getRoot(), "E-Mail-Export.xml");
		try {
			EventAction export = null;
			// The loop has no break, so the last action with this name wins. If none matches,
			// export stays null.
			for (EventAction action : Application.getPluginHandler().getContext().getEventActions()) {
				if ("E-Mail-Adressen für Newsletter exportieren".equals(action.getName())) {
					export = action;
				}
			}
			// wie im Veranstaltungsfenster: Kurs wählen, dann die Aktion für alle Anmeldungen
			SwingUtilities.invokeAndWait(EventController::getInstance);
			EventController controller = EventController.getInstance();
			controller.refresh();
			controller.showEvent(event);
			// Waits until the "Veranstaltungen" frame shows a table with exactly one row whose
			// column 4 holds the customer's name, which means the course is selected and its
			// registration is listed.
			MainWindowTestSupport.waitFor(() -> {
				for (Frame f : Frame.getFrames()) {
					if (f.isShowing() && "Veranstaltungen".equals(f.getTitle())) {
						for (JTable table : MainWindowTestSupport.find(f, JTable.class)) {
							if (table.getRowCount() == 1 && customer.getName().equals(table.getValueAt(0, 4))) {
								return true;
							}
						}
					}
				}
				return false;
			});
			controller.perform(export);

			// All of this runs on the event thread: the text goes into the first text area of the
			// note dialog, then "Weiter" is clicked.
			Dialog note = MainWindowTestSupport.dialog("Notiz");
			SwingUtilities.invokeAndWait(() -> {
				MainWindowTestSupport.find(note, JTextArea.class).get(0).setText("Newsletter angemeldet");
				for (JButton button : MainWindowTestSupport.find(note, JButton.class)) {
					if ("Weiter".equals(button.getText())) {
						button.doClick();
					}
				}
			});
			// The save dialog gets the temp folder and the file name. Hiding it confirms the
			// choice.
			FileDialog chooser = (FileDialog) MainWindowTestSupport.dialog("Speichern");
			SwingUtilities.invokeAndWait(() -> {
				chooser.setDirectory(folder.getRoot().getPath() + File.separator);
				chooser.setFile(destination.getName());
				chooser.setVisible(false);
			});
			// The file counts as written once it has any content.
			MainWindowTestSupport.waitFor(() -> destination.length() > 0);
		} finally {
			assertTrue(plugin.delete());
			plugins.remove(plugin);
		}

		// The file is checked after the plugin has been removed. The root carries the note as an
		// attribute, there is exactly one recipient with e-mail and customer ID, and the same text
		// is stored as the customer's first note.
		Element root = new SAXReader().read(destination).getRootElement();
		assertEquals("Newsletter angemeldet", root.attributeValue("note"));
		assertEquals(1, root.elements("recipient").size());
		Element recipient = root.element("recipient");
		assertEquals("teilnehmer@muster.example", recipient.elementText("email"));
		assertEquals(String.valueOf(customer.getID()), recipient.elementText("customer_id"));
		NoteModel saved = ModelHelper.getCustomer(customer.getID()).getNotes().iterator().next();
		assertEquals("Newsletter angemeldet", saved.getBody());
	}

	/** Anzahl gespeicherter Vorgänge des Kunden. */
	private static long procedures(CustomerModel customer) {
		// The customer ID is concatenated into the HQL. count(*) comes back as a Number and is
		// turned into a long.
		return ((Number) PersistUtil.getInstance().query("select count(*) from ProcedureModelImpl p where p.customer.id = "
				+ customer.getID()).get(0)).longValue();
	}

	@Test
	public void storesOnlyInvoicesThatWereCreated() throws Exception {
		OrderTestSupport.start();
		String name = "Rechnungslauf " + System.nanoTime();
		// ein Kurs mit Preis, einer ohne: dessen Rechnung scheitert nach dem Anlegen
		ProductModel[] products = { OrderTestSupport.product(name, 100).getProduct(), ModelHelper.getServices().getProductService().createProduct() };
		products[1].setStockNo("K-" + System.nanoTime());
		products[1].setProductGroup(products[0].getProductGroup());
		assertTrue(products[1].save());
		Collection<EventModel> events = new ArrayList<EventModel>();
		CustomerModel[] customers = new CustomerModel[2];
		// Customer i registers for event i with its default person, so customer 0 belongs to the
		// priced course and customer 1 to the one without.
		for (int i = 0; i < 2; i++) {
			EventModel event = ModelHelper.getServices().getEventService().create();
			event.setTitle(name);
			event.setGroupName1("Kurse");
			event.setGroupName2("Test");
			event.setStartDate(new Date());
			event.setRessort(OrderTestSupport.ressort());
			event.setProduct(products[i]);
			assertTrue(event.save());
			events.add(event);
			customers[i] = OrderTestSupport.customer(i + " " + name);
			EventRegistrationModel registration = customers[i].createMemberShip();
			registration.setEvent(event);
			registration.setPerson(customers[i].getDefaultPerson());
			assertTrue(registration.save());
		}
		// mkdirs creates the Desktop folder in the user's home if it is missing and does nothing
		// if it exists.
		new File(System.getProperty("user.home"), "Desktop").mkdirs();

		InvoiceCreateAction action = new InvoiceCreateAction();
		action.setStatusListener(new StatusAdapter());
		// perform runs in its own thread, so the test thread stays free to find and press the
		// buttons of the windows it opens.
		Thread run = new Thread(() -> action.perform(ModelHelper.getServices().getEventService().getRegistrations(events)));
		run.start();
		// The buttons are pressed in this order. For each, the test waits until any showing window
		// has a button with that text, and invokeLater keeps a modal window opened by the click
		// from blocking the test.
		for (String text : new String[] { "Weiter", "Rechnungen speichern" }) {
			JButton button = MainWindowTestSupport.waitFor(() -> {
				for (Window w : Window.getWindows()) {
					for (JButton b : w.isShowing() ? MainWindowTestSupport.find(w, JButton.class) : new ArrayList<JButton>()) {
						if (text.equals(b.getText())) {
							return b;
						}
					}
				}
				return null;
			});
			SwingUtilities.invokeLater(button::doClick);
		}
		// The test waits at most 30 seconds for the run. Customer 0 must have one stored procedure
		// and customer 1, whose invoice failed, none.
		run.join(30000);
		assertEquals(1, procedures(customers[0]));
		assertEquals(0, procedures(customers[1]));
	}
}
