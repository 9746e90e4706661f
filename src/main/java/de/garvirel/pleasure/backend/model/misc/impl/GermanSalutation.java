/*
 * Builds a German letter salutation for a person. It chooses the personal form when the person is
 * marked personal and the formal form otherwise. The personal form picks the adjective ending from
 * the person's sex.
 */
package de.garvirel.pleasure.backend.model.misc.impl;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Salutation;
import de.garvirel.pleasure.backend.model.misc.Sex;

import org.apache.commons.lang.StringUtils;

public class GermanSalutation implements Salutation {

	private PersonModel _model;

	public GermanSalutation (PersonModel model) {
		_model = model;
	}

	public String getString() {

		if (_model.isPersonal())
			return createPersonalSalutation();

		return createFormalSalutation();

	}

	public String createPersonalSalutation() {
		String salutation = "";
		// A missing first name gives the plural greeting, which has no trailing comma. If the sex
		// matches none of the three constants, for example null, the result is the empty string.
		if (_model.getFirstName() == null) {
			salutation = "Liebe Freunde";
		}
		else if (_model.getSex() == Sex.MALE) {
			salutation = "Lieber " + _model.getFirstName() + ",";
		}
		else if (_model.getSex() == Sex.FEMALE) {
			salutation = "Liebe " + _model.getFirstName() + ",";
		}
		else if (_model.getSex() == Sex.UNKNOWN) {
			salutation =  "Liebe/r " + _model.getFirstName() + ",";
		}
		return salutation;

	}

	public String createFormalSalutation() {

		StringBuffer buf = new StringBuffer();
		if (!(_model.getSex() == Sex.UNKNOWN) && _model.getLastName() != null) {

			if (_model.getSex() == Sex.MALE)
				buf.append("Sehr geehrter Herr ");
			else if (_model.getSex() == Sex.FEMALE)
				buf.append("Sehr geehrte Frau ");

			// The title is added only when it is not blank. For example, FEMALE with title "Dr.",
			// no prefix and last name "Weber" gives "Sehr geehrte Frau Dr. Weber,".
			if (StringUtils.isNotBlank(_model.getTitle())) {
				buf.append(_model.getTitle());
				buf.append(" ");
			}
			// Unlike the title check, this check lets a prefix made only of spaces through, and it
			// is appended.
			if (_model.getLastNamePrefix() != null
					&& !"".equals(_model.getLastNamePrefix())) {
				buf.append(_model.getLastNamePrefix());
				buf.append(" ");
			}
			buf.append(_model.getLastName());
			buf.append(",");
		} else {
			buf.append("Sehr geehrte Damen und Herren,");
		}
		return buf.toString();

	}
}
