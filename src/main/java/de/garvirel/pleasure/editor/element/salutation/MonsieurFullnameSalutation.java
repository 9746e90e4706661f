/*
 * Builds a French salutation from sex, title, first, middle and last names. It reads the plain
 * title, not the label title.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Sex;

import org.apache.commons.lang.StringUtils;

public class MonsieurFullnameSalutation implements SalutationGenerator
{
	//[ instance methods ]=================================================================================================

	@Override
	public String getName() {return "Madame/Monsieur <Vorname> <Nachname>,";}

	public String generateSalutation(PersonModel model)
	{
		StringBuffer sb=new StringBuffer();
		// If the sex matches none of the three values, no greeting word is written.
		if(model.getSex()==Sex.MALE)
			sb.append("Monsieur");
		else if(model.getSex()==Sex.FEMALE)
			sb.append("Madame");
		else if(model.getSex()==Sex.UNKNOWN)
			sb.append("Madame/Monsieur");

		// Each non-blank part is appended after a space. For example, FEMALE with title "Dr.",
		// first name "Anne", blank middle name and prefix, and last name "Muster" gives "Madame
		// Dr. Anne Muster,".
		if(StringUtils.isNotBlank(model.getTitle())) {
			sb.append(" ");
			sb.append(model.getTitle());
		}
		if(StringUtils.isNotBlank(model.getFirstName())) {
			sb.append(" ");
			sb.append(model.getFirstName());
		}
		if(StringUtils.isNotBlank(model.getMiddleName())) {
			sb.append(" ");
			sb.append(model.getMiddleName());
		}
		if(StringUtils.isNotBlank(model.getLastNamePrefix())) {
			sb.append(" ");
			sb.append(model.getLastNamePrefix());
		}
		if(StringUtils.isNotBlank(model.getLastName())) {
			sb.append(" ");
			sb.append(model.getLastName());
		}

		sb.append(",");
		return sb.toString();
	}
	
}
