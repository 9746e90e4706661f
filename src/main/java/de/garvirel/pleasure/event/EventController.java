/*
 * Singleton that builds and owns the events window: a split pane with the registration clipboard
 * and the event list on the left, and the header, registrations table and status bar on the right.
 * Work that reloads the service or saves models is queued on a single-thread executor, so those
 * tasks run one at a time in submission order, and view updates go back to the Swing thread
 * through invokeLater. The views receive the controller and call back into it; eventsSelected then
 * passes the selection on to the header, the table and the clipboard. Bulk actions on
 * registrations use the selected table rows, or every row when none is selected.
 */
package de.garvirel.pleasure.event;

import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.event.EventMiniRegistrationModel;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.backend.model.event.RegistrationStatus;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.service.EventService;
import de.garvirel.pleasure.editor.EditorEvent;
import de.garvirel.pleasure.editor.EditorListener;
import de.garvirel.pleasure.editor.global.EventEditor;
import de.garvirel.pleasure.event.list.EventListView;
import de.garvirel.pleasure.event.registrations.RegistrationsTableView;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class EventController {
	/**
	 * Created on the first getInstance call, which also builds and shows the window.
	 */
	private static EventController instance;

	private JFrame frame;
	private EventService service;
	private EventListView typeList;
	private RegistrationsTableView tableView;
	private HeaderView headerView;
	private RegistrationClipboardView clipboardView;
	private StatusView statusView;
	/**
	 * Being single-threaded is what orders the work: a refresh queued after a move or after
	 * duplicates runs only once those saves have finished.
	 */
	private ExecutorService executor;

	private EventController() {
		statusView = new StatusView();
		executor = Executors.newSingleThreadExecutor();
		service = ModelHelper.getServices().getEventService();
		// The views get this controller so that they can call back into it, for example for
		// selections and moves.
		clipboardView = new RegistrationClipboardView(this);
		typeList = new EventListView(this);
		tableView = new RegistrationsTableView(this);
		headerView = new HeaderView();

		JPanel rightTopPanel = new JPanel(new BorderLayout());
		rightTopPanel.add(headerView.getView(), BorderLayout.NORTH);

		JPanel rightPanel = new JPanel(new BorderLayout());
		rightPanel.add(rightTopPanel, BorderLayout.NORTH);
		rightPanel.add(tableView.getView(), BorderLayout.CENTER);
		rightPanel.add(statusView.getView(), BorderLayout.SOUTH);

		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.add(clipboardView.getView(), BorderLayout.NORTH);
		leftPanel.add(typeList.getView(), BorderLayout.CENTER);

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setLeftComponent(leftPanel);
		splitPane.setRightComponent(rightPanel);
		splitPane.setContinuousLayout(true);
		splitPane.setDividerLocation(450);
		splitPane.setDividerSize(1);
		splitPane.setBorder(null);

		frame = new JFrame("Veranstaltungen");
		frame.setContentPane(splitPane);
		frame.setSize(1200, 800);
		// Hiding instead of disposing keeps the frame usable, so toFront and ShowAction can show
		// it again.
		frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		AppUtilities.centerWindowOnScreen(frame);
		frame.setVisible(true);

		// The first load of events runs on the executor, so the window appears before the data
		// arrives.
		executor.execute(new RefreshRunnable());
	}

	public static boolean isEnabled() {
		String database = PersistUtil.getInstance().getDatabase();

		// Only these two database names enable the feature; any other name, including null,
		// returns false.
		if (!"staubli".equals(database) && !"pleasure".equals(database)) {
			return false;
		}

		return true;
	}

	public static EventController getInstance() {
		if (instance == null) {
			instance = new EventController();
		}

		return instance;
	}

	public void toFront() {
		frame.setVisible(true);
		frame.toFront();
	}

	public void refresh() {
		executor.execute(new RefreshRunnable());
	}

	/**
	 * Refreshes when the editor reports it has finished, so a newly saved event appears in the
	 * list. The event object is not inspected, so the refresh happens on every finish.
	 */
	public void createType() {
		EventModel model = service.create();
		EventEditor editor = new EventEditor(model);
		editor.addListener(new EditorListener() {

			@Override
			public void editingFinished(EditorEvent event) {
				refresh();
			}
		});
	}

	public void deleteType() {
	}

	public void addToClipboard(CustomerModel customer, PersonModel person) {
		EventRegistrationModel registration;

		// If orders are blocked for the customer, the exception is shown in a dialog and the
		// clipboard is left unchanged.
		try {
			registration = customer.createMemberShip();
		} catch (OrdersBlockedException e) {
			DialogFactory.showExceptionDialog(e);
			return;
		}

		registration.setPerson(person);

		final Collection<EventRegistrationModel> models = new HashSet();
		models.add(registration);

		// setModels replaces the clipboard contents with this single registration rather than
		// adding to them.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				clipboardView.setModels(models);
				toFront();
			}
		});
	}

	/**
	 * Filter and grouping changes are queued on the executor so they apply in order, after any
	 * pending refresh.
	 */
	public void setFilterYear(final int year) {
		executor.execute(new Runnable() {
			public void run() {
				typeList.setFilterYear(year);
			}
		});
	}

	public void setFirstLevelGroup(final String groupBy) {
		executor.execute(new Runnable() {
			public void run() {
				typeList.setFirstLevelGroup(groupBy);
			}
		});
	}

	public void setSecondLevelGroup(final String groupBy) {
		executor.execute(new Runnable() {
			public void run() {
				typeList.setSecondLevelGroup(groupBy);
			}
		});
	}

	/**
	 * This is queued behind any pending RefreshRunnable, which posts its setData to the Swing
	 * thread first, so selectType runs against the reloaded list.
	 */
	public void showEvent(final EventModel eventModel) {
		executor.execute(new Runnable() {
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						typeList.selectType(eventModel);
						toFront();
					}
				});
			}
		});
	}

	public void addSelectionToClipboard() {
		// Runs on the calling thread and loads one full registration per row ID through the
		// service.
		Collection<EventRegistrationReportModel> models = tableView.getSelectedModels();

		if (models.size() == 0) {
			models = tableView.getAllModels();
		}

		Collection<EventRegistrationModel> registrations = new HashSet();

		for (EventRegistrationReportModel model : models) {
			registrations.add(service.getRegistration(model.getID()));
		}

		clipboardView.setModels(registrations);
	}

	/**
	 * Each registration is saved with the target event, and then the table and header switch to
	 * that event. The refresh queued afterwards runs only after those saves.
	 */
	public void move(Collection<EventRegistrationModel> models, EventModel event) {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				for (EventRegistrationModel model : models) {
					model.setEvent(event);
					model.save();
				}

				eventSelected(event);
			}
		});

		executor.execute(new RefreshRunnable());
	}

	public void eventSelected(EventModel event) {
		HashSet<EventModel> events = new HashSet();
		events.add(event);

		eventsSelected(events);
	}

	/**
	 * The clipboard gets a target event only when exactly one event is selected; with none or
	 * several it gets null, which hides its assign button.
	 */
	public void eventsSelected(Collection<EventModel> events) {
		headerView.setEvents(events);
		tableView.setEvents(events);

		if (events.size() == 1) {
			clipboardView.setEvent(events.iterator().next());
		} else {
			clipboardView.setEvent(null);
		}
	}

	/**
	 * Each source event produces one new event that copies the fields set here, saved one after
	 * another. The refresh is queued from inside the task, so it runs after every copy has been
	 * saved.
	 */
	public void duplicate(final Collection<EventModel> events) {
		executor.execute(new Runnable() {
			public void run() {
				for (EventModel event : events) {
					EventModel newType = service.create();
					newType.setGroupName1(event.getGroupName1());
					newType.setGroupName2(event.getGroupName2());
					newType.setTitle(event.getTitle());
					newType.setPriceOverride(event.getPriceOverride());
					newType.setDescription(event.getDescription());
					newType.setStartDate(event.getStartDate());
					newType.setEndDate(event.getEndDate());
					newType.setStartTime(event.getStartTime());
					newType.setEndTime(event.getEndTime());
					newType.setDayOfWeek(event.getDayOfWeek());
					newType.setTutorCustomerID(event.getTutorCustomerID());
					newType.setLocation(event.getLocation());
					newType.setMaxParticipants(event.getMaxParticipants());
					newType.setProduct(event.getProduct());
					newType.setRessort(event.getRessort());
					newType.save();
				}

				executor.execute(new RefreshRunnable());
			}
		});
	}

	/**
	 * If the table has no rows, the task returns before the action gets a listener or a start
	 * event. Otherwise the status view brackets perform with start and finish events, and the
	 * table is reloaded to show the results.
	 */
	public void perform(final EventAction action) {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				Collection<EventRegistrationReportModel> models = tableView.getSelectedModels();

				if (models.size() == 0) {
					models = tableView.getAllModels();
				}

				if (models.size() == 0) {
					return;
				}

				action.setStatusListener(statusView);

				statusView.processStarted(new ProcessEvent(action));
				action.perform(models);
				statusView.processFinished(new ProcessEvent(action));

				tableView.reload();
			}
		});
	}

	public void updateStatus(final RegistrationStatus status) {
		executor.execute(new Runnable() {
			public void run() {

				Collection<EventRegistrationReportModel> models = tableView.getSelectedModels();
				if (models.size() == 0) {
					models = tableView.getAllModels();
				}

				for (EventRegistrationReportModel model : models) {
					// Loads the smaller mini registration for each row and saves only its new
					// status.
					EventMiniRegistrationModel registration = service.getMiniRegistration(model.getID());
					registration.setStatus(status);
					registration.save();
				}

				tableView.reload();
			}
		});
	}

	public void delete(final Collection<EventRegistrationReportModel> models) {
		StringBuilder sb = new StringBuilder();
		// Example: one row gives "…diese Anmeldung löschen möchten?", and three rows give "…diese
		// 3 Anmeldungen löschen möchten?".
		sb.append("Sind Sie sicher, dass Sie ");

		if (models.size() == 1) {
			sb.append("diese Anmeldung");
		} else {
			sb.append("diese ").append(models.size()).append(" Anmeldungen");
		}

		sb.append(" löschen möchten?");

		// The confirmation dialog runs on the caller's thread, and the deletions run on the
		// executor only after the user confirms.
		if (DialogFactory.showDeleteConfirmDialog(sb.toString()) == true) {
			executor.execute(new Runnable() {
				public void run() {
					for (EventRegistrationReportModel model : models) {
						// A row whose customer cannot be found is skipped. Otherwise, every
						// membership of that customer whose ID matches the row is deleted.
						CustomerModel customer = ModelHelper.getCustomer(model.getCustomerID());

						if (customer != null) {
							// Matches are collected first so that delete() is not called while
							// memberShips is still being iterated.
							Collection<EventRegistrationModel> toDelete = new HashSet();

							Collection<EventRegistrationModel> memberShips = customer.getMemberShips();
							for (EventRegistrationModel registration : memberShips) {
								if (registration.getID().equals(model.getID())) {
									toDelete.add(registration);
								}
							}

							for (EventRegistrationModel registration : toDelete) {
								registration.delete();
							}
						}
					}

					tableView.reload();
				}
			});
		}
	}

	/**
	 * Reloads the service on the executor thread, then hands service.getAll() to the event list on
	 * the Swing thread.
	 */
	private class RefreshRunnable implements Runnable {
		public void run() {
			service.refresh();

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					typeList.setData(service.getAll());
				}
			});
		}
	}

	/**
	 * Action that brings the events window to the front and creates it on first use.
	 */
	public static class ShowAction extends AbstractAction {
		public ShowAction() {
			super("Veranstaltungen");
		}

		public void actionPerformed(ActionEvent e) {
			EventController.getInstance().toFront();
		}
	}
}
