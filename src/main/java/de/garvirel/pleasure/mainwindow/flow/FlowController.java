/*
 * Turns the current customer's procedures, contacts, notes and to-dos into one newest-first
 * activity feed and passes it to a FlowView for display. updateView wraps each model in its
 * FlowItem adapter, filters the items by user settings and procedure access, sorts them, then
 * replaces the view's contents. clearView empties the view. The toolbar actions for new notes and
 * contacts work on the same customerModel and are enabled only while one is set.
 */
package de.garvirel.pleasure.mainwindow.flow;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.editor.customer.NoteEditor;
import de.garvirel.pleasure.mainwindow.AbstractModuleController;
import de.garvirel.pleasure.mainwindow.flow.impl.ContactFlowItem;
import de.garvirel.pleasure.mainwindow.flow.impl.NoteFlowItem;
import de.garvirel.pleasure.mainwindow.flow.impl.ProcedureFlowItem;
import de.garvirel.pleasure.mainwindow.flow.impl.ToDoFlowItem;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

public class FlowController extends AbstractModuleController {
	
	private FlowView view = new FlowView();
	
	/**
	 * Orders items by date, newest first. Collections.sort is stable, so items with equal
	 * timestamps keep their insertion order: procedures, then contacts, then notes, then to-dos.
	 */
	private Comparator<FlowItem> comparator;
	
	/**
	 * Both actions start disabled and are switched on by updateView once a customer is present.
	 */
	private Action noteAction = new CreateNoteAction();
	private Action contactAction = new CreateContactAction();
		
	public FlowController() {
		comparator = new Comparator<FlowItem>() {
			@Override
			public int compare(FlowItem o1, FlowItem o2) {
				Long t1 = o1.getDate().getTime();
				Long t2 = o2.getDate().getTime();
				// The arguments are swapped to sort in descending order, so dates of 2000 ms and
				// 1000 ms come out as 2000 before 1000.
				return t2.compareTo(t1);
			}
		};
		
		view.addToolBarAction(noteAction);
		// The contact button is added only if the user setting allows contacts at the time the
		// controller is built. Later changes to that setting do not add or remove the button.
		if (Application.getUser().showContact())
			view.addToolBarAction(contactAction);
		
		initializeListeners();
	}

	@Override
	public JComponent getView() {
		return view.getView();
	}
	
	/**
	 * Asks the access service whether the logged-in user may see this procedure. Procedures that
	 * fail the check are left out of the feed.
	 */
	private boolean hasAccess(ProcedureModel procedure) {
		UserModel user = Application.getUser();
		return Application.getAccessService().hasAccess(user, procedure);
	}
	
	@Override
	protected void clearView() {
		// Passing an empty list makes FlowView remove every existing item view.
		view.setModels(new LinkedList<FlowItem>());
	}
	
	@Override
	protected void updateView() {
		// The enabled state follows customerModel on each refresh, so the toolbar buttons grey out
		// when no customer is selected.
		noteAction.setEnabled(customerModel != null);
		contactAction.setEnabled(customerModel != null);
		
		List<FlowItem> items = new LinkedList<FlowItem>();
		
		if (customerModel!=null) {
			if (Application.getUser().showOrder()) {
				for (ProcedureModel procedure : customerModel.getProcedures()) {
					if (hasAccess(procedure)) {
						items.add(new ProcedureFlowItem(procedure));
					}
				}
			}
			
			if (Application.getUser().showContact()) {
				for (ContactModel contact : customerModel.getContacts()) {
					items.add(new ContactFlowItem(contact));
				}
			}
			
			for (NoteModel note : customerModel.getNotes()) {
				items.add(new NoteFlowItem(note));				
			}
			
			for (ToDoModel todo : customerModel.getTodos()) {
				items.add(new ToDoFlowItem(todo));
			}
			
			// Sorting runs only after all four kinds of item are added, so the kinds interleave by
			// date.
			Collections.sort(items, comparator);
		}
		
		view.setModels(items);
	}
	
	private class CreateNoteAction extends AbstractAction {
		public CreateNoteAction() {
			super(Application.getResources().getString("new.note"));
			
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			// Guards against the action firing while no customer is set.
			if (customerModel != null) {
				new NoteEditor(customerModel.createNote());
			}
		}
	}
	
	private class CreateContactAction extends AbstractAction {
		public CreateContactAction() {
			super(Application.getResources().getString("new.contact"));
			
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			if (customerModel != null) {
				Application.getMainFrame().createContact();
			}
		}
	}

}
