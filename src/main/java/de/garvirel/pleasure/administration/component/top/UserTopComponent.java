/*
 * Sets up the user administration entry, passing the title, view, close request and init straight
 * to one inner UserEditComponent. That component is the generic editor with two changes: adding
 * users is blocked once the licence's client count is reached, and deleting a user first deletes
 * the user's customer sets.
 */
package de.garvirel.pleasure.administration.component.top;

import de.garvirel.pleasure.administration.AdministrationComponent;
import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.administration.TopAdministrationComponent;
import de.garvirel.pleasure.administration.component.sub.DefaultEditComponent;
import de.garvirel.pleasure.administration.view.UserCellRenderer;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.persistence.CustomerTools;
import de.garvirel.pleasure.backend.service.ModelService;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.editor.view.UserPanel;
import de.garvirel.util.WJResources;

import java.util.Collection;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;

public class UserTopComponent implements TopAdministrationComponent {

	/**
	 * Built with the field initializer, so the editor and its service lookup exist as soon as the
	 * component is created, before init runs.
	 */
	private AdministrationComponent userModule = new UserEditComponent(
			"Benutzer", new UserPanel(), ModelHelper.getServices()
					.getUserService(), new UserCellRenderer());

	@Override
	public String getTitle() {
		return userModule.getTitle();
	}

	@Override
	public Icon getIcon() {
		return WJResources.getLoader().getIcon("images/adm/user.png");
	}

	@Override
	public JComponent getView() {
		return userModule.getView();
	}

	@Override
	public boolean requestClose() {
		return userModule.requestClose();
	}

	@Override
	public void init() {
		userModule.init();
	}

	private class UserEditComponent extends DefaultEditComponent<UserModel> {

		private UserEditComponent(String t,
				AdministrationEditorView<UserModel> e,
				ModelService<UserModel> s, ListCellRenderer renderer) {
			super(t, e, s, renderer);
		}

		// new users may only be added while the licence allows more clients
		@Override
		protected boolean isAddActionEnabled() {
			// Counts every stored user on each check. For example, with 3 users and a licence for
			// 3 clients, 3 < 3 is false and adding is disabled; with 2 users it is enabled.
			int currentUsers = ModelHelper.getServices().getUserService()
					.getAll().size();
			int allowedUsers = Application.getLicense().getClientCount();

			log.info("checking usercount: " + currentUsers + " / "
					+ allowedUsers);
			return currentUsers < allowedUsers;
		}

		/**
		 * Deletes each set that CustomerTools finds for the user and stops at the first one that
		 * fails, returning false; sets deleted before it are not restored here. If there are no
		 * sets, it returns true.
		 */
		@Override
		protected boolean deleteReferences(UserModel currentModel) {
			CustomerTools tools = new CustomerTools();
			Collection<ModelSet> sets = tools.getSets(currentModel);

			for (ModelSet set : sets) {
				if (!set.delete())
					return false;
			}

			return true;
		}

	}
}
