/*
 * UI tests of the master-data tab and of the bank-code search. The first test loads a customer
 * through CustomerLoader and adds a person through PersonComponent and a newsletter subscription
 * through NewsletterComponent. It fills the editor frames by reflection, presses their save
 * buttons, and checks both the stored models and the table cell that shows the subscription. The
 * second test types four characters into the BLZSelectionView search field. It checks that every
 * list change is reported on the event thread and that one bank remains. The helpers find
 * components and editors by type, set private text fields, and save by clicking "Speichern" and
 * waiting for the frame to close.
 */
package de.garvirel.pleasure.mainwindow.customer;

import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.find;
import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.backend.service.BLZModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.Editor;
import de.garvirel.pleasure.editor.customer.NewsletterEditor;
import de.garvirel.pleasure.editor.customer.PersonEditor;
import de.garvirel.pleasure.editor.element.blz.BLZSelectionView;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.customer.impl.NewsletterComponent;
import de.garvirel.pleasure.mainwindow.customer.impl.PersonComponent;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Stammdaten: über die Komponenten des Reiters "Stammdaten" eine Person mit Telefon und ein
 * Newsletter-Abo anlegen; beides wird gespeichert und in seiner Komponente angezeigt.
 */
public class ComponentManagerImplTest {

	/**
	 * Runs once after all tests of the class and shuts down what MainWindowTestSupport started.
	 */
	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	@Test
	public void personAndNewsletterAreSavedAndShown() throws Exception {
		MainFrame main = MainWindowTestSupport.start();
		CustomerModel customer = MainWindowTestSupport.customer("Stammdaten " + System.nanoTime() + " AG");
		// A new newsletter type is saved and the service refreshed before the editor opens, so the
		// editor's combo boxes can offer the type; they are later searched with equals.
		NewsletterTypeModel type = ModelHelper.getServices().getNewsletterTypeService().create();
		type.setName("Monatsbrief " + System.nanoTime());
		type.setImageUploadConfigurationXML("");
		assertTrue(type.save());
		ModelHelper.getServices().getNewsletterTypeService().refresh();
		// Constructing the loader starts the load. The test then waits until the main frame's
		// current model carries this customer's ID.
		new CustomerLoader(customer.getID());
		waitFor(() -> main.getCurrentModel() != null && customer.getID().equals(main.getCurrentModel().getID()));

		CustomerComponent<?> persons = component(main, PersonComponent.class);
		// create() runs on the event thread, and editor() then polls the registered editors until
		// a PersonEditor appears.
		SwingUtilities.invokeAndWait(persons::create);
		JFrame frame = editor(PersonEditor.class);
		// The editor's private field names are passed to set(), which reaches them by reflection.
		SwingUtilities.invokeAndWait(() -> {
			set(frame, "firstNameField", "Paul");
			set(frame, "lastNameField", "Person");
			set(frame, "phoneField", "061 111 22 33");
		});
		save(frame);
		CustomerModel saved = ModelHelper.getCustomer(customer.getID());
		PersonModel person = saved.getPersons().iterator().next();
		assertEquals("Person", person.getLastName());
		CommunicationModel phone = saved.getCommunications().iterator().next();
		assertEquals("061 111 22 33", phone.getContent());
		// The phone number typed into the person editor must come back as a communication linked
		// to that same person.
		assertEquals(person, phone.getPerson());

		CustomerComponent<?> newsletter = component(main, NewsletterComponent.class);
		SwingUtilities.invokeAndWait(newsletter::create);
		JFrame frame2 = editor(NewsletterEditor.class);
		SwingUtilities.invokeAndWait(() -> {
			// Every combo box in the editor that contains the type gets it selected; boxes without
			// it are left untouched.
			for (JComboBox<?> box : find(frame2.getContentPane(), JComboBox.class)) {
				for (int i = 0; i < box.getItemCount(); i++) {
					if (type.equals(box.getItemAt(i))) {
						box.setSelectedIndex(i);
					}
				}
			}
		});
		save(frame2);
		NewsletterSubscriptionModel subscription = ModelHelper.getCustomer(customer.getID()).getNewsletterSubscriptions().iterator().next();
		assertEquals(type, subscription.getType());
		// die Komponente zeigt das Abo mit dem Namen seines Typs
		JTable table = find(newsletter.getView(), JTable.class).get(0);
		waitFor(() -> table.getRowCount() == 1);
		SwingUtilities.invokeAndWait(() -> {
			// Renders cell (0, 0) as the table would and expects a JLabel showing the type's name.
			JLabel label = (JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
			assertEquals(type.getName(), label.getText());
		});
	}

	@SuppressWarnings("unchecked")
	private static CustomerComponent<?> component(MainFrame main, Class<?> type) throws Exception {
		for (Iterator<?> it = main.getComponentManager().componentIterator(); it.hasNext();) {
			Object c = it.next();
			if (type.isInstance(c)) {
				return (CustomerComponent<?>) c;
			}
		}
		Field right = ComponentManagerImpl.class.getDeclaredField("rightComponents");
		right.setAccessible(true);
		for (Object c : (List<Object>) right.get(main.getComponentManager())) {
			if (type.isInstance(c)) {
				return (CustomerComponent<?>) c;
			}
		}
		throw new AssertionError(type.getName());
	}

	@Test
	public void bankSearchFiltersOnTheEventThread() throws Exception {
		MainWindowTestSupport.start();
		// A synchronized Vector, because the listener adds from whichever thread fires the change
		// while the test thread reads the size.
		List<Boolean> onEventThread = new Vector<>();
		// A one-element array lets the lambda hand the list out to the later checks.
		JList<?>[] list = new JList<?>[1];
		SwingUtilities.invokeAndWait(() -> {
			BLZSelectionView view = new BLZSelectionView();
			list[0] = find(view.getView(), JList.class).get(0);
			list[0].getModel().addListDataListener(new ListDataListener() {
				public void intervalAdded(ListDataEvent e) {
				}
				public void intervalRemoved(ListDataEvent e) {
				}
				public void contentsChanged(ListDataEvent e) {
					onEventThread.add(SwingUtilities.isEventDispatchThread());
				}
			});
			// "Deut" schnell getippt, ein Zeichen nach dem anderen
			JTextComponent field = find(view.getView(), JTextComponent.class).get(0);
			// Each replaceSelection is a separate edit, like one keystroke, so four changes to the
			// search text arrive in quick succession.
			for (char c : "Deut".toCharArray()) {
				field.replaceSelection(String.valueOf(c));
			}
		});
		// Waits for exactly four content changes, none of which may have been reported off the
		// event thread.
		waitFor(() -> onEventThread.size() == 4);
		assertFalse(onEventThread.contains(false));
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(1, list[0].getModel().getSize());
			assertEquals("DEUTDEBBXXX", ((BLZModel) list[0].getModel().getElementAt(0)).getBic());
		});
	}

	/**
	 * Polls the main frame's registered editors and returns the frame of the first one of the
	 * requested type, returning null to keep waiting.
	 */
	private static JFrame editor(Class<?> type) throws InterruptedException {
		return waitFor(() -> {
			for (Editor e : Application.getMainFrame().getRegisteredEditors()) {
				if (type.isInstance(e)) {
					return ((AbstractEditor<?>) e).getFrame();
				}
			}
			return null;
		});
	}

	/**
	 * Finds the editor whose frame is this frame by identity, reads AbstractEditor's private view,
	 * then the named field on the view's concrete class. getDeclaredField sees only fields
	 * declared on that class, not inherited ones. If no editor owns the frame, editor stays null
	 * and view.get throws.
	 */
	private static void set(JFrame frame, String field, String text) {
		try {
			Object editor = null;
			for (Editor e : Application.getMainFrame().getRegisteredEditors()) {
				if (((AbstractEditor<?>) e).getFrame() == frame) {
					editor = e;
				}
			}
			Field view = AbstractEditor.class.getDeclaredField("view");
			view.setAccessible(true);
			Object panel = view.get(editor);
			Field f = panel.getClass().getDeclaredField(field);
			f.setAccessible(true);
			((JTextComponent) f.get(panel)).setText(text);
		} catch (ReflectiveOperationException exc) {
			// Reflection errors are wrapped unchecked, so set() can be called inside event-thread
			// lambdas.
			throw new RuntimeException(exc);
		}
	}

	/**
	 * Clicks every button in the frame labelled "Speichern", then waits until the frame is no
	 * longer displayable, that is, disposed.
	 */
	private static void save(JFrame frame) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (AbstractButton b : find(frame.getContentPane(), AbstractButton.class)) {
				if ("Speichern".equals(b.getText())) {
					b.doClick();
				}
			}
		});
		waitFor(() -> !frame.isDisplayable());
	}
}
