/*
 * Popup menu for a single project with one action. When the action fires, it reads the project's
 * customer ID and opens that customer through CustomerLoader.
 */
package de.garvirel.pleasure.project.view.projectlist;

import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.mainwindow.CustomerLoader;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

class ProjectContextMenu extends JPopupMenu {

	private ProjectModel project;

	public ProjectContextMenu(ProjectModel p) {
		this.project = p;
		add(new ShowCustomerAction());
	}

	private class ShowCustomerAction extends AbstractAction {

		private ShowCustomerAction() {
			super("Kunde zeigen");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			new CustomerLoader(project.getCustomer().getID());
		}

	}

}
