/*
 * Builds a popup menu for one ModelSet and decides which items to show from the set's state when
 * the menu is built. Rename and delete appear only for unlocked sets, save only for temporary
 * ones. The inner actions read the shared set field, and each one fixes its enabled state in its
 * constructor, so a new menu is needed to reflect later changes to the set.
 */
package de.garvirel.pleasure.mainwindow.sets;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.DefaultTask;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.sets.action.CloneAction;
import de.garvirel.pleasure.mainwindow.sets.action.RenameAction;
import de.garvirel.pleasure.mainwindow.sets.action.SaveAction;
import de.garvirel.pleasure.mainwindow.sets.action.ToggleLockAction;
import de.garvirel.pleasure.search.extended.EditSetParametersController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;

public class SetBeanContextMenu extends JPopupMenu {

	private ModelSet set;

	public SetBeanContextMenu(ModelSet s) {
		set = s;
		add(new EditParametersAction());
		add(new ToggleLockAction(set));
		addSeparator();
		if(!s.isLocked()) {
			add(new RenameAction(set));
		}
		add(new CloneAction(set));
		add(new RemoveAllAction());
		if(s.isTemporary()) {
			add(new SaveAction(set));
		}
		if(!s.isLocked()) {
			add(new DeleteAction());
		}
	}

	private class EditParametersAction extends AbstractAction {
		
		public EditParametersAction() {
			putValue(Action.NAME, "Such-Parameter bearbeiten ...");
			// Enabled only when the set is editable and has search XML to edit.
			setEnabled(set.isEditable() && set.getSearchXML() != null);
		}
		
		
		public void actionPerformed(ActionEvent e) {
			// The parameter dialog is opened as a task on the application's task queue, not
			// directly inside the menu event handler.
			Application.getTaskQueue().add(new DefaultTask() {
				
				@Override
				public void perform() {
					EditSetParametersController controller = new EditSetParametersController(set);
					controller.show();
				}
			});
		}
		
	}
	
	private class DeleteAction extends AbstractAction {

		public DeleteAction() {
			putValue(Action.NAME, Application
					.getResources().getString("delete"));
			setEnabled(set.isEditable());
		}

		public void actionPerformed(ActionEvent e) {
			// A temporary set is removed without asking. Any other set is removed from the manager
			// only after the user confirms and set.delete() returns true; if delete returns false,
			// the set stays in the list.
			if (set.isTemporary()) {
				SetUtil.getManager().deleteAndRemove(set);
			} else if (DialogFactory.showDeleteConfirmDialog("Sind Sie sicher, dass Sie" +
					" dieses Set löschen möchten?")) {
				if (set.delete()) {
					SetUtil.getManager().deleteAndRemove(set);
				}
			}
		}

	}

	private class RemoveAllAction extends AbstractAction {
		
		public RemoveAllAction() {
			putValue(Action.NAME, Application
					.getResources().getString("set.removeAll"));
			// Disabled for locked sets and for sets that are not editable.
			setEnabled(!set.isLocked() && set.isEditable());
		}
		
		public void actionPerformed(ActionEvent e) {
			if (DialogFactory.showDeleteConfirmDialog("Sind Sie sicher, dass Sie" +
					" alle Kunden aus diesem Set entfernen möchten?")) {
				// All customers are removed only after the user confirms; cancelling leaves the
				// set unchanged.
				set.removeAll();	
			}
		}
	}
	
}
