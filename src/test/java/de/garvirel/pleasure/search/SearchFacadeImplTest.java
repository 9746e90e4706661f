/*
 * Tests customer search in three ways. The first test drives the quick-search field of the single
 * search view, where each Enter adds a new ModelSet to the SetUtil manager. A search by the shared
 * tag finds both customers, and a search by the person's last name finds one, which also becomes
 * the main frame's current model. The same test then adds a name criterion with AND in the
 * extended search, and the resulting one-element set must record that name in its search XML. The
 * other two tests build PersonQueryList queries directly: a fulltext query by customer number, and
 * an AttributeQuery of TYPE_NULL_PERSON for a classification attached to the customer without a
 * person.
 */
package de.garvirel.pleasure.search;

import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.find;
import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.impl.CatalogItemModelImpl;
import de.garvirel.pleasure.backend.query.Operator;
import de.garvirel.pleasure.backend.query.PersonQueryList;
import de.garvirel.pleasure.backend.query.customer.AttributeQuery;
import de.garvirel.pleasure.backend.query.customer.FulltextQuery;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.search.extended.ExtendedSearch;
import de.garvirel.pleasure.search.extended.ExtendedSearchController;
import de.garvirel.pleasure.search.extended.SearchFrameNew;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Kundensuche: die Schnellsuche im Suchfeld legt die Treffer als Set an und öffnet einen
 * einzelnen Treffer, die erweiterte Suche legt ein Set mit ihren Suchoptionen an.
 */
public class SearchFacadeImplTest {

	/**
	 * Only the shutdown is per class; each test calls MainWindowTestSupport.start itself.
	 */
	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	@Test
	public void quickAndExtendedSearchPutHitsIntoSets() throws Exception {
		MainFrame main = MainWindowTestSupport.start();
		// Both customer names start with this tag, so searching the tag alone hits two, while
		// "Zimmer" plus the tag matches only Beta's person.
		String tag = "Suche" + System.nanoTime();
		CustomerModel alpha = MainWindowTestSupport.customer(tag + " Alpha AG");
		CustomerModel beta = MainWindowTestSupport.customer(tag + " Beta AG");
		PersonModel person = beta.createPerson();
		person.setLastName("Zimmer" + tag);
		assertTrue(person.save());
		ModelHelper.getCustomerCache().reload();

		// Schnellsuche: Fokus ins Feld, Text eingeben, Enter
		JTextField field = find((SingleSearchView) Search.getFacade().getSingleSearchView(), JTextField.class).get(0);
		// Each search adds one set, so the waits compare against before, before + 1 and before +
		// 2.
		List<ModelSet> sets = SetUtil.getManager().getModelSets();
		int before = sets.size();
		SwingUtilities.invokeAndWait(() -> {
			// FOCUS_GAINED is delivered to each listener directly instead of requesting real
			// focus; then text is set and postActionEvent acts like pressing Enter.
			for (FocusListener l : field.getFocusListeners()) {
				l.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
			}
			field.setText(tag);
			field.postActionEvent();
		});
		waitFor(() -> SetUtil.getManager().getModelSets().size() > before);
		assertEquals(2, last().size());
		SwingUtilities.invokeAndWait(() -> {
			field.setText("Zimmer" + tag);
			field.postActionEvent();
		});
		waitFor(() -> SetUtil.getManager().getModelSets().size() > before + 1);
		assertEquals(1, last().size());
		// A single hit is opened, and since the person belongs to Beta, the main frame's current
		// model becomes Beta.
		waitFor(() -> main.getCurrentModel() != null && beta.getID().equals(main.getCurrentModel().getID()));

		// erweiterte Suche: Option "Name" zur Standardoption "aktiv"
		SwingUtilities.invokeAndWait(ExtendedSearch::show);
		ExtendedSearchController controller = (ExtendedSearchController) ExtendedSearch.getController();
		// AND appends a criterion next to the default "aktiv" option; its input is the last text
		// field of the showing SearchFrameNew.
		SwingUtilities.invokeAndWait(() -> controller.addItem(Operator.AND));
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof SearchFrameNew && w.isShowing()) {
					List<JTextField> fields = find(w, JTextField.class);
					fields.get(fields.size() - 1).setText(tag + " Alpha");
				}
			}
			// Performed in the same event-thread task, after the text is in the field.
			controller.getPerformSearchAction().actionPerformed(null);
		});
		waitFor(() -> SetUtil.getManager().getModelSets().size() > before + 2);
		ModelSet set = last();
		assertEquals(1, set.size());
		assertEquals(alpha.getID(), set.iterator().next());
		// The set keeps its search options as XML, including the entered name as a customername
		// element.
		assertTrue(set.getSearchXML().contains("<customername>" + tag + " Alpha</customername>"));
		SwingUtilities.invokeAndWait(() -> controller.getCloseAction().actionPerformed(null));
	}

	@Test
	public void personSearchByCustomerNumber() throws Exception {
		MainWindowTestSupport.start();
		CustomerModel customer = MainWindowTestSupport.customer("Nummer" + System.nanoTime() + " AG");
		PersonModel person = customer.createPerson();
		person.setLastName("Muster");
		assertTrue(person.save());

		// Schnellsuche nach Personen mit der Kundennummer
		FulltextQuery query = new FulltextQuery();
		// The search text is the customer ID as a string, and the persons of that customer must be
		// among the results.
		query.setSearchText(String.valueOf(customer.getID()));
		PersonQueryList list = new PersonQueryList();
		list.add(query);
		assertTrue(list.perform().contains(person.getID()));
	}

	@Test
	public void personSearchByClassificationWithoutPerson() throws Exception {
		MainWindowTestSupport.start();
		String tag = "Rubrik" + System.nanoTime();
		CatalogItemModelImpl item = new CatalogItemModelImpl();
		item.setName(tag);
		assertTrue(item.save());
		CustomerModel customer = MainWindowTestSupport.customer(tag + " AG");
		PersonModel person = customer.createPerson();
		person.setLastName("Muster");
		assertTrue(person.save());
		// The attribute is attached to the customer itself, with no person set.
		AttributeModel attribute = customer.createAttribute();
		attribute.setCatalogItem(item);
		assertTrue(attribute.save());

		// erweiterte Suche: Klassifizierung "nur ohne Personenzuordnung" liefert die Personen des Kunden
		AttributeQuery query = new AttributeQuery(tag);
		query.setCatalogItemID(item.getID());
		// TYPE_NULL_PERSON selects attributes without a person and returns the customer's persons,
		// here exactly the one person.
		query.setType(AttributeQuery.TYPE_NULL_PERSON);
		PersonQueryList list = new PersonQueryList();
		list.add(query);
		ModelSet set = list.perform();
		assertEquals(1, set.size());
		assertTrue(set.contains(person.getID()));
	}

	/**
	 * Returns the most recently added set; callers first wait until the list has grown, so it is
	 * not empty.
	 */
	private static ModelSet last() {
		List<ModelSet> sets = SetUtil.getManager().getModelSets();
		return sets.get(sets.size() - 1);
	}
}
