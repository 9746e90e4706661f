/*
 * Formats the person block of an address label by overriding parsePerson of the default label
 * parser. It appends each non-blank part in a fixed order: division, label title, name appendix,
 * title, label name, position. Some parts end with a newline and others with a space.
 */
package de.garvirel.pleasure.plugin.impl.dgwmp;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.service.label.impl.DefaultAddressLabelParser;

import org.apache.commons.lang.StringUtils;

class DGWMPLabelParser extends DefaultAddressLabelParser {

	protected String parsePerson(PersonModel person) {

		StringBuffer buf = new StringBuffer();
		
		// Division and position are printed only when their show flag is set and the value is
		// non-blank.
		if (person.getShowDivisionInLabel() && StringUtils.isNotBlank(person.getDivision())) {
			buf.append(person.getDivision());
			buf.append("\n");
		}

		if (StringUtils.isNotBlank(person.getDefaultLabelTitle())) {
			
			String labelTitle = person.getDefaultLabelTitle();
			// address labels use the accusative form
			if ("Herr".equals(labelTitle)) {
				labelTitle = "Herrn";
			}
			
			buf.append(labelTitle);
			// A space rather than a newline keeps the title on the same line as what follows; for
			// example "Herr", appendix "X", title "Dr." and label name "Y" give "Herrn X", a
			// newline, "Dr. Y" and a newline.
			buf.append(" ");
		}
		
		if (StringUtils.isNotBlank(person.getNameAppendix())) {
			buf.append(person.getNameAppendix());
			buf.append("\n");
		}
		
		if (StringUtils.isNotBlank(person.getTitle())) {
			buf.append(person.getTitle());
			buf.append(" ");
		}
		
		if (StringUtils.isNotBlank(person.getLabelName())) {
			buf.append(person.getLabelName());
			buf.append("\n");
		}
		
		if (person.getShowPositionInLabel() && StringUtils.isNotBlank(person.getPosition())) {
			buf.append(person.getPosition());
			buf.append("\n");
		}
		
		// When every part is blank or hidden, the result is an empty string.
		return buf.toString();
	}

}
