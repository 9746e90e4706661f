/*
 * Builds a dom4j XML document of people's birthdays: a birthdays root holding a meta element from
 * XslFoUtilities and a list with one person element per model. The constructor does all the work,
 * so the document is complete by the time getXMLDocument returns it.
 */
package de.garvirel.pleasure.assistent.birthdays;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.PersonBirthdayModel;
import de.garvirel.pleasure.util.pdf.XslFoUtilities;
import de.garvirel.util.DateUtilities;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class BirthdaysXMLModel {
	private Document xmlDoc;
	public BirthdaysXMLModel(Collection<PersonBirthdayModel> models) {
		xmlDoc = DocumentHelper.createDocument();
		Element e_birthdays = xmlDoc.addElement("birthdays");
		e_birthdays.add(XslFoUtilities.createMetaElement());
		Element e_list = e_birthdays.addElement("list");
		for (PersonBirthdayModel model : models) {
			Element e_person = e_list.addElement("person");
			// Blank first or last names are left out rather than written as empty elements; a null
			// birthday, note or editor likewise leaves out its element.
			if (StringUtils.isNotBlank(model.getFirstName()))
				e_person.addElement("firstname").setText(model.getFirstName());
			if (StringUtils.isNotBlank(model.getLastName()))
				e_person.addElement("lastname").setText(model.getLastName());
			if (model.getBirthday() != null)
				e_person.addElement("birthday").setText(DateUtilities.format(model.getBirthday()));
			if (model.getBirthdayNote() != null)
				e_person.addElement("note").setText(model.getBirthdayNote());
			// The editor is stored as a login name. It is looked up through the user service so
			// the output shows the user's full name, falling back to the raw login when no user
			// matches.
			if (model.getBirthdayEditor() != null) {
				String loginName = model.getBirthdayEditor();
				UserModel user = ModelHelper.getServices().getUserService().getByLogin(loginName);
				if (user == null)
					e_person.addElement("editor").setText(loginName);
				else
					e_person.addElement("editor").setText(user.getFullName());
			}
			// The customer element is written only when the customer cache returns a model for
			// this person's customer ID.
			MiniCustomerModel customer = ModelHelper.getCustomerCache().get(model.getCustomerID());
			if (customer != null) {
				Element e_customer = e_person.addElement("customer");
				e_customer.addElement("id").setText(String.valueOf(customer.getID()));
				e_customer.addElement("name").setText(customer.getName());
			}
		}
	}

	public Document getXMLDocument() {
		return xmlDoc;
	}
}
