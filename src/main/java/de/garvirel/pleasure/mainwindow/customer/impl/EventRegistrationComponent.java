/*
 * Shows a customer's event registrations, read from the model's membership set, with create, edit
 * and delete. Create opens no editor. Instead it queries the event service on a new background
 * thread and, when at least one event exists, adds the customer to the event controller's
 * clipboard. Edit shows the registration's event rather than the registration, and delete goes
 * through the confirming delete helper.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.backend.DeleteHelper;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.event.EventController;
import de.garvirel.pleasure.gui.Icons;
import de.garvirel.pleasure.gui.element.ComponentBorder2;
import de.garvirel.pleasure.mainwindow.customer.element.CreateAction;
import de.garvirel.pleasure.mainwindow.customer.model.EventRegistrationTableModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.MemberShipTableRenderer;
import de.garvirel.util.WJResources;

import java.util.Set;
import java.util.concurrent.Executors;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.border.Border;

public class EventRegistrationComponent extends AbstractCustomerComponent<EventRegistrationModel> {

	public static final String CODE = "membership";

	private int[] _columnWidths = {120, 250, 100};
	private Action _createAction = new CreateAction(this);

	public EventRegistrationComponent() {
		super.init(new EventRegistrationTableModel());

		_createAction.putValue(Action.NAME, "Bei Veranstaltung anmelden ...");
		_createAction.putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon(Icons.getIconFor(this)));
		table.setDefaultRenderer(EventRegistrationModel.class, new MemberShipTableRenderer());
		// Only the last column grows or shrinks when the table is resized; the others keep their
		// widths.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}

	@Override
	public Border getBorder() {
		return new ComponentBorder2();
	}

	@Override
	public Action getAction() {
		return _createAction;
	}

	@Override
	public String getCode() {
		return CODE;
	}

	@Override
	public String getTitle() {
		return "Anmeldungen";
	}

	@Override
	public void create() {
        // A new single-thread executor is created on each call, so the event lookup stays off the
        // calling thread. If there are no events at all, nothing happens.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
        	public void run() {
				if (ModelHelper.getServices().getEventService().getAll().size() > 0) {
					EventController.getInstance().addToClipboard(customerModel, null);
				}
        	}
        });
	}

	@Override
	public void edit(EventRegistrationModel model) {
		// Opens the event this registration belongs to, not an editor for the registration itself.
		EventController.getInstance().showEvent(model.getEvent());
	}

	@Override
	public void delete(EventRegistrationModel model) {
		DeleteHelper.confirmedDelete(model);
	}

	@Override
	protected Set<EventRegistrationModel> getListData() {
		return getCustomerModel().getMemberShips();
	}

	@Override
	protected int[] getColumnWidths() {
		return _columnWidths;
	}
}
