/*
 * Offers a choice between keeping each procedure's original user and one named user, listed by
 * full name with the keep-original entry first and preselected.
 */
package de.garvirel.pleasure.assistent.invoicerun;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.ui.model.CollectionComboBoxModel;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;

public class UserOptionsComboBox extends JComboBox
{
	public UserOptionsComboBox()
	{
		super();
		CollectionComboBoxModel model = new CollectionComboBoxModel(this.getWrappedUsers());
		this.setModel(model);
		this.setSelectedIndex(0);
		this.setOpaque(false);
	}
	
	/**
	 * Only valid while a user is selected: with the first entry chosen, the cast to WrappedUser
	 * fails, so check isOverrideUserOption first.
	 */
	public UserModel getSelectedUser()
	{
		WrappedUser wrapped = (WrappedUser)this.getSelectedItem();
		return wrapped.getUser();
	}
	
	public boolean isOverrideUserOption()
	{
		return !(this.getSelectedItem() instanceof NoUser);
	}
	
	@SuppressWarnings("unchecked")
	private List getWrappedUsers()
	{
		Vector wrappedUsers = new Vector();
		List<UserModel> allUsers = ModelHelper.getServices().getUserService().getAll();
		for (UserModel user : allUsers) wrappedUsers.add(new WrappedUser(user));
		Collections.sort(wrappedUsers);
		// Inserted after sorting so it stays first and is the entry chosen by setSelectedIndex(0)
		// in the constructor.
		wrappedUsers.add(0, new NoUser());
		return wrappedUsers;
	}
	
	private class WrappedUser implements Comparable
	{
		private UserModel _model;
		public WrappedUser(UserModel model)
		{
			_model = model;
		}
		
		public UserModel getUser()
		{
			return _model;
		}
		
		public String toString()
		{
			if (_model == null)
				return "";
			else
				return _model.getFullName();
		}
		
		/**
		 * Compares display text, so users sort by full name; a wrapper without a model shows and
		 * sorts as an empty string.
		 */
		public int compareTo(Object o)
		{
			return this.toString().compareTo(o.toString());
		}
	}
	
	private class NoUser
	{
		public String toString()
		{
			return "urspr\u00fcnglichen Bearbeiter verwenden";
		}
	}
}
