package de.garvirel.pleasure.mainwindow.dashboard;

import static de.garvirel.pleasure.mainwindow.MainWindowTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.misc.Priority;
import de.garvirel.pleasure.backend.model.misc.ToDoState;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.dashboard.module.ToDoTodayDashboardModule;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Dashboard: es erscheint über "Dashboard zeigen/ausblenden"; die Kachel "aktuelle
 * Aufgaben" zeigt die offenen Aufgaben des Benutzers, erledigte nicht.
 */
public class DashboardTest {

	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	@Test
	public void dashboardShowsOpenToDosOnly() throws Exception {
		MainFrame main = MainWindowTestSupport.start();
		CustomerModel customer = MainWindowTestSupport.customer("Dashboard AG");
		ToDoModel open = toDo(customer, "offen", ToDoState.READ);
		ToDoModel done = toDo(customer, "erledigt", ToDoState.DONE);
		try {
			// The to-do service is refreshed so the module sees both to-dos just saved.
			ModelHelper.getServices().getToDoService().refresh();
			ToDoTodayDashboardModule module = new ToDoTodayDashboardModule();
			module.initialize();
			// initialize prepares the module; update fills the list that is read below.
			module.update();
			JList list = module.getList();
			List<String> subjects = new ArrayList<>();
			for (int i = 0; i < list.getModel().getSize(); i++) {
				subjects.add(((UserToDoModel) list.getModel().getElementAt(i)).getSubject());
			}
			assertTrue(subjects.toString(), subjects.contains(open.getSubject()));
			assertTrue(subjects.toString(), !subjects.contains(done.getSubject()));

			// The current visibility is recorded first, so the check works whether the dashboard
			// starts shown or hidden.
			boolean shown = DashboardController.getInstance().getView().isShowing();
			main.toggleDashboard();
			waitFor(() -> DashboardController.getInstance().getView().isShowing() != shown);
			// An empty EDT task lets queued UI events run before the final assertion.
			SwingUtilities.invokeAndWait(() -> { });
			assertEquals(!shown, DashboardController.getInstance().getView().isShowing());
		} finally {
			// Deleting both to-dos keeps them out of the dashboards of later runs.
			open.delete();
			done.delete();
		}
	}

	/**
	 * Saves a to-do from and to the logged-in user, with the first listed priority and a
	 * nanoTime-suffixed subject so each call is unique.
	 */
	private static ToDoModel toDo(CustomerModel customer, String subject, ToDoState state) {
		ToDoModel todo = customer.createToDo();
		todo.setSubject(subject + " " + System.nanoTime());
		todo.setFromUser(Application.getUser().getLoginName());
		todo.setToUser(Application.getUser().getLoginName());
		todo.setState(state);
		todo.setPriority((Priority) Priority.getList().get(0));
		// das älteste Datum: die Kachel zeigt die acht frühesten Aufgaben
		todo.setFromDate(new Date(0));
		assertTrue(todo.save());
		return todo;
	}
}
