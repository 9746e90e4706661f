/*
 * Shows a customer's contacts in a short table with a reduced popup menu. Create, edit, delete and
 * the overflow click each first ask the access service whether the current user may access this
 * customer. When the answer is no, they do nothing at all. Create and edit hand off to the main
 * frame instead of opening an editor here.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.DeleteHelper;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.gui.Icons;
import de.garvirel.pleasure.gui.element.ComponentBorder2;
import de.garvirel.pleasure.mainwindow.customer.element.CreateAction;
import de.garvirel.pleasure.mainwindow.customer.model.ContactTableModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.ContactTableRenderer;
import de.garvirel.util.WJResources;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.border.Border;

public class ContactComponent extends AbstractCustomerComponent<ContactModel> {

	private int[] _columnWidths = new int[]{200};
	private Action _createAction = new CreateAction(this);

	public ContactComponent() {
		super.init(new ContactTableModel());

		// Caps the table at seven rows. The listener below reacts to a mouse click once that limit
		// is exceeded and opens the full contact view in the main frame, again only with access.
		setMaxRows(7);
		setMaxRowsExceededListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (Application.getAccessService().hasAccess(Application.getUser(), getCustomerModel())) {
					Application.getMainFrame().showContacts();
				}
			}
		});
		
		new ReducedComponentPopupController(this, table, tableModel);

		_createAction.putValue(Action.NAME, Application.getResources().getString("new.contact"));
		_createAction.putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon(Icons.getIconFor(this)));

		table.setDefaultRenderer(ContactModel.class, new ContactTableRenderer());
	}

	@Override
	public Border getBorder() {
		// A new border object is returned on each call.
		return new ComponentBorder2();
	}

	@Override
	public Action getAction() {
		return _createAction;
	}

	@Override
	public String getCode() {
		// A fixed code string; unlike most siblings, there is no CODE constant.
		return "contact";
	}

	@Override
	public String getTitle() {
		return Application.getResources().getString("contacts");
	}

	@Override
	public void create() {
		if (Application.getAccessService().hasAccess(Application.getUser(), getCustomerModel())) {
			Application.getMainFrame().createContact();
		}
	}

	@Override
	public void edit(ContactModel model) {
		if (Application.getAccessService().hasAccess(Application.getUser(), getCustomerModel())) {
			Application.getMainFrame().show(model);
		}
	}

	@Override
	public void delete(ContactModel model) {
		if (Application.getAccessService().hasAccess(Application.getUser(), getCustomerModel())) {
			DeleteHelper.confirmedDelete(model);
		}
	}

	@Override
	protected Collection<ContactModel> getListData() {
		return getCustomerModel().getContacts();
	}

	@Override
	protected int[] getColumnWidths() {
		return _columnWidths;
	}
}
