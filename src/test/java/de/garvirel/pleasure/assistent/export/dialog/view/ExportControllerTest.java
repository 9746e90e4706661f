/*
 * Drives the export wizard and its data modeller against the test database, each test starting
 * with OrderTestSupport.start(). The first test stores a customer-list style and a data
 * description and sets the main frame's customer. It then fills the wizard's private widgets on
 * the event thread, presses OK and polls newly written PDFs for the customer's name. The second
 * test hands a hand-built description straight to the Builder and checks which communication it
 * emits. The third checks that switching a modeller row's module adds the row's components only on
 * the event thread.
 */
package de.garvirel.pleasure.assistent.export.dialog.view;

import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.field;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.pdfsSince;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.startup.listener.FOPInitializer;
import de.garvirel.pleasure.assistent.export.builder.Builder;
import de.garvirel.pleasure.assistent.export.modeller.DataModeller;
import de.garvirel.pleasure.assistent.export.modeller.DataModule;
import de.garvirel.pleasure.assistent.export.modeller.ModuleFactory;
import de.garvirel.pleasure.assistent.export.modeller.RowController;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.DataModelDescription;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.editor.element.CustomerStyleChooser;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;

import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.dom4j.Document;
import org.dom4j.Element;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.Test;

/**
 * Export-Assistent mit Ziel "PDF" (Etiketten): für den aktuellen Kunden baut der Builder
 * nach der Datenbeschreibung das XML, der PDFPostProcessor setzt es mit dem Kundenlisten-Stil als
 * PDF. Excel und XML fragen den Dateinamen im nativen Speichern-Dialog ab und bleiben ungetestet.
 */
public class ExportControllerTest {

	/**
	 * Renders the whitespace-normalized text of the whole input XML as one block on an A4 page, so
	 * every text value the Builder emits, the customer name included, becomes extractable text in
	 * the PDF.
	 */
	private static final String XSL = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform' xmlns:fo='http://www.w3.org/1999/XSL/Format'>"
			+ "<xsl:template match='/'><fo:root><fo:layout-master-set><fo:simple-page-master master-name='A4' page-height='29.7cm' page-width='21cm' margin='2cm'><fo:region-body/></fo:simple-page-master></fo:layout-master-set>"
			+ "<fo:page-sequence master-reference='A4'><fo:flow flow-name='xsl-region-body'><fo:block><xsl:value-of select='normalize-space(.)'/></fo:block>"
			+ "</fo:flow></fo:page-sequence></fo:root></xsl:template></xsl:stylesheet>";

	@Test
	public void exportsCurrentCustomerAsLabelPdf() throws Exception {
		OrderTestSupport.start();
		// The FOPInitializer startup listener is invoked directly, before the export needs to
		// typeset a PDF.
		new FOPInitializer().applicationStarted();
		// The nanoTime suffix makes the name unique, so a PDF left by an earlier run cannot
		// satisfy the final check.
		String name = "Etikettenkunde " + System.nanoTime();
		StyleModel style = ModelHelper.getServices().getStyleService().create();
		style.setType(StyleType.CUSTOMER_LIST);
		// The code gets a nanoTime suffix as well, so each run stores a distinct style code.
		style.setCode("etiketten-" + System.nanoTime());
		style.setName("Etiketten");
		style.setVisible(true);
		style.setLocale(Locale.GERMANY);
		style.setXsl(XSL);
		assertTrue(style.save());
		ModelHelper.getServices().getStyleService().refresh();
		// eine Datenbeschreibung mit dem Standardmodul (Kunde, Feld Name), wie sie der Modeller speichert
		DataModelDescription description = ModelHelper.getServices().getDataModelService().create();
		description.setName("Adressen");
		Document xml = new DataModeller().getXML();
		DataModule module = ModuleFactory.createDefaultModule();
		Element element = xml.getRootElement().addElement(module.getXMLElementName());
		// im Modeller "Name" gewählt
		element.addAttribute("field", "name");
		// Round trip: fromXML reads the hand-set field="name" into the module, the attributes are
		// then cleared, and toXML writes them back, so the stored element holds exactly the
		// attributes the module itself produces.
		module.fromXML(element);
		element.attributes().clear();
		module.toXML(element);
		description.setXMLData(xml);
		assertTrue(description.save());
		ModelHelper.getServices().getDataModelService().refresh();
		CustomerModel customer = OrderTestSupport.customer(name);
		// The customer set on the main frame is the one the "current customer" source radio refers
		// to.
		SwingUtilities.invokeAndWait(() -> Application.getMainFrame().setModel(customer));

		// Taken one second before now, so the pdfsSince filter has a 1000 ms margin before the OK
		// click.
		long start = System.currentTimeMillis() - 1000;
		// A one-element array lets the lambda hand the new controller back to the test thread,
		// since a lambda cannot assign a local variable.
		ExportController[] controller = new ExportController[1];
		SwingUtilities.invokeAndWait(() -> controller[0] = new ExportController());
		// The source panel and the destination view are reached through the controller's fields
		// with OrderTestSupport.field.
		Object source = field(field(controller[0], "sourceController"), "panel");
		Object destination = field(field(controller[0], "destinationController"), "view");
		SwingUtilities.invokeAndWait(() -> {
			// All selections and the OK click run in one event-thread task, so the click sees
			// every selection; a lookup failure is rethrown unchecked because a Runnable cannot
			// throw checked exceptions.
			try {
				((AbstractButton) field(source, "currentCustomerRadio")).setSelected(true);
				((JComboBox<?>) field(source, "dataComboBox")).setSelectedItem(description);
				((AbstractButton) field(destination, "printRadio")).setSelected(true);
				((CustomerStyleChooser) field(destination, "styleChooser")).setSelectedItems(Collections.singleton(style));
				((ExportFrame) field(controller[0], "frame")).okButton.doClick();
			} catch (Exception exc) {
				throw new IllegalStateException(exc);
			}
		});
		// Polls because the PDF may appear after invokeAndWait returns; only a file written since
		// start that contains the unique name counts.
		assertTrue(waitFor(() -> anyPdfContains(pdfsSince(start), name)));
	}

	@Test
	public void exportsTheCommunicationWithTheChosenDescription() throws Exception {
		OrderTestSupport.start();
		CustomerModel customer = OrderTestSupport.customer("Telefonkunde " + System.nanoTime());
		CommunicationModel office = customer.createCommunication();
		office.setType("Telefon");
		office.setContent("030 1111");
		office.setDescription("Büro");
		office.setIsDefault(true);
		assertTrue(office.save());
		CommunicationModel home = customer.createCommunication();
		home.setType("Telefon");
		home.setContent("030 2222");
		home.setDescription("Privat");
		assertTrue(home.save());
		// im Modeller Kommunikation "Telefon" mit der Beschreibung "Privat" gewählt
		Document xml = new DataModeller().getXML();
		// Asks for a "Telefon" entry described "Privat", with no error when it is missing and no
		// fallback to the default entry.
		Element element = xml.getRootElement().addElement("communication");
		element.addAttribute("type", "Telefon");
		element.addAttribute("description", "Privat");
		element.addAttribute("missing-is-error", "false");
		element.addAttribute("fallback-to-default", "false");

		Builder builder = new Builder(xml);
		// The customer is reloaded by ID before publishing, so the builder works on the stored
		// state with both saved communications.
		builder.publish(PersistUtil.getInstance().loadCustomer(customer.getID(), false), null, false);
		String exported = builder.getXML().asXML();
		// Worked case: the office number 030 1111 is the default, but fallback-to-default is false
		// and the description selects "Privat", so only 030 2222 may appear; the exported XML
		// serves as the failure message.
		assertTrue(exported, exported.contains("030 2222"));
		assertFalse(exported, exported.contains("030 1111"));
	}

	@Test
	public void aRowSwitchesItsModuleOnTheEventThread() throws Exception {
		OrderTestSupport.start();
		RowController row = new RowController(new DataModeller(), ModuleFactory.createDefaultModule());
		// Vector is synchronized, because the listener may record from a thread other than the
		// test thread that reads the list.
		List<Boolean> onEventThread = new Vector<>();
		((Container) row.getView()).addContainerListener(new ContainerAdapter() {
			public void componentAdded(ContainerEvent e) {
				onEventThread.add(SwingUtilities.isEventDispatchThread());
			}
		});
		// im Modeller in der Zeile ein anderes Modul gewählt
		JComboBox<?> combo = OrderTestSupport.find((Container) row.getView(), JComboBox.class);
		// Choosing index 1 switches the row to another module, and the row's view then receives
		// new components, which fires componentAdded.
		SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(1));
		waitFor(() -> !onEventThread.isEmpty());
		// A single false entry means a component was added off the event thread.
		assertFalse(onEventThread.contains(false));
		// The row's module now carries the title shown at index 1 of the combo box.
		assertEquals(combo.getItemAt(1), row.getModule().getTitle());
	}

	/**
	 * Returns true on the first file whose extracted text contains the text, and false for an
	 * empty list; a file that cannot be loaded or parsed is skipped, so the next waitFor poll
	 * tries it again.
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
