/*
 * Combo box of users that is set and read by login name. If a login name is not among the
 * service's users, the model is replaced by a copy of the user list with a placeholder entry for
 * that name appended. That way a name whose user no longer exists still shows up and is returned
 * unchanged by getSelectedUserName.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.service.UserService;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.ComboBoxModel;

public class UserComboBox extends WJComboBox
{
	private UserService userService = ModelHelper.getServices().getUserService();
	
	public UserComboBox()
	{
		super();
		ComboBoxModel m = new CollectionComboBoxModel(userService.getAll());
		setModel(m);
	}

	/**
	 * Ausgewählten Benutzer setzen. Wenn er nicht vorhanden ist
	 * wird ein "Fantasiebenutzer" eingefügt.
	 */
	public void setSelectedUserName(String userName)
	{
		// A null name selects the first user.
		if (userName == null) setSelectedIndex(0);
		else
		{
			// Searches the current service list for a matching login name, comparing with equals,
			// so the match is case-sensitive.
			Iterator i = userService.getAll().iterator();
			while (i.hasNext())
			{
				UserModel user = (UserModel)i.next();
				if (user.getLoginName().equals(userName))
				{
					setSelectedItem(user);
					return;
				}
			}
			
			// Unbekannten Benutzer anzeigen
			Vector l = new Vector();
			// The replacement model holds the current users plus one placeholder. A later unknown
			// name builds a fresh list, so an earlier placeholder is dropped.
			l.addAll(userService.getAll());
			MissingUserModel user = new MissingUserModel(userName);
			l.add(user);
			ComboBoxModel m = new SpecialComboBoxModel(l);
			setModel(m);
			setSelectedItem(user);
		}
	}
	
	public String getSelectedUserName()
	{
		Object o = getSelectedItem();
		
		if (o instanceof UserModel)
		{
			UserModel user = (UserModel)o;
			return user.getLoginName();
		}
		else if (o instanceof MissingUserModel)
		{
			MissingUserModel user = (MissingUserModel)o;
			return user.getUserName();
		}
		else return null;
	}

	/**
	 * "Fantasiebenutzer", der einen Benutzernamen repräsentiert,
	 * der nicht mehr vorhanden ist.
	 */
	private class MissingUserModel
	{
		private String userName;
		
		public MissingUserModel(String s)
		{
			userName = s;
		}
		
		public String getUserName()
		{
			return userName;
		}
		
		public String toString()
		{
			StringBuffer sb = new StringBuffer();
			sb.append("Unbekannter Benutzer: ");
			sb.append(userName);
			return sb.toString();
		}
	}
}
