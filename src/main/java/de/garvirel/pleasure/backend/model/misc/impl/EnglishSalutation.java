/*
 * Builds an English letter salutation for a person. getString picks the personal form when the
 * person is marked personal and the formal form otherwise.
 */
package de.garvirel.pleasure.backend.model.misc.impl;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Salutation;
import de.garvirel.pleasure.backend.model.misc.Sex;

public class EnglishSalutation implements Salutation {

	private PersonModel model;

	public EnglishSalutation(PersonModel model) {
		this.model = model;
	}

	public String getString() {

		if (model.isPersonal())
			return createPersonalSalutation();

		return createFormalSalutation();

	}

	public String createPersonalSalutation() {

		// Without a first name the plural greeting is used.
		if (model.getFirstName() != null)
			return "Dear " + model.getFirstName() + ",";
		return "Dear Friends,";

	}

	public String createFormalSalutation() {

		StringBuffer sal = new StringBuffer();
		// The formal form needs both a known sex and a last name, otherwise the generic line is
		// used. For example, MALE with prefix "van" and last name "Berg" gives "Dear Mr van
		// Berg,".
		if (!(Sex.UNKNOWN == model.getSex())
				&& model.getLastName() != null) {
			if (Sex.MALE == model.getSex())
				sal.append("Dear Mr ");
			else if (Sex.FEMALE == model.getSex())
				sal.append("Dear Ms ");
			if (model.getLastNamePrefix() != null
					&& !"".equals(model.getLastNamePrefix())) {
				sal.append(model.getLastNamePrefix());
				sal.append(" ");
			}
			sal.append(model.getLastName());
			sal.append(",");
		} else {
			sal.append("Dear Madame or Sir,");
		}
		return sal.toString();

	}

}
