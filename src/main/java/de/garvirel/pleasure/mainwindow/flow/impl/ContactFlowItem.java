/*
 * Adapts a ContactModel to a feed entry. Letters, faxes and e-mails show their type name, a
 * subject addressed to a person, and a body shortened to 200 characters. Clicking the entry opens
 * the contact in the main frame.
 */
package de.garvirel.pleasure.mainwindow.flow.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.mainwindow.flow.FlowItem;
import de.garvirel.util.WJResources;

import java.util.Date;

import javax.swing.Icon;

public class ContactFlowItem implements FlowItem {
	
	private ContactModel contact;
	
	public ContactFlowItem(ContactModel contact) {
		this.contact = contact;
	}
	
	@Override
	public Date getDate() {
		return contact.getDate();
	}

	@Override
	public String getMessage() {
		if (contact.getBody()!=null) {
			// A 250-character body yields its first 200 characters followed by " ...". Bodies of
			// 200 characters or fewer are returned unchanged.
			if (contact.getBody().length() > 200) {
				return contact.getBody().substring(0, 200) + " ...";
			} else {
				return contact.getBody();
			}
		} else {
			return null;
		}
	}

	@Override
	public String getType() {
		if (ContactModel.LETTER.equals(contact.getType())) {
			return "Brief";
		} else if (ContactModel.FAX.equals(contact.getType())) {
			return "Fax";
		} else if (ContactModel.EMAIL.equals(contact.getType())) {
			return "E-Mail";
		} else {
			// Any type other than the three known constants, including null, shows "???".
			return "???";
		}
	}

	@Override
	public Icon getIcon() {
		return WJResources.getLoader().getIcon("images/component/contact.png");
	}

	@Override
	public void handleClick() {
		Application.getMainFrame().show(contact);
	}

	@Override
	public String getTitle() {
		StringBuffer title = new StringBuffer();
		// E-mails use their subject and other types use the internal subject. Either is followed
		// by a space, then "an " and the person's name. If neither a subject nor a person is
		// present, the title is empty.
		if (ContactModel.EMAIL.equals(contact.getType())) {
			if (contact.getSubject() != null) {
				title.append(contact.getSubject());
				title.append(" ");
			}
		} else {
			if (contact.getInternalSubject() != null) {
				title.append(contact.getInternalSubject());
				title.append(" ");
			}
		}		
		if (contact.getPerson() != null) {
			title.append("an ");
			title.append(contact.getPerson().getCompositeName());
		}
		return title.toString();
	}

	@Override
	public UserModel getUser() {
		String user = contact.getUserName();
		// Resolves the user from the stored login name through the user service on every call.
		return ModelHelper.getServices().getUserService().getByLogin(user);
	}
	

}
