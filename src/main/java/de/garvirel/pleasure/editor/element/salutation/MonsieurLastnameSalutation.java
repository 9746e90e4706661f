/*
 * Builds a French salutation from sex, title, last-name prefix and last name, leaving out first
 * and middle names.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Sex;

import org.apache.commons.lang.StringUtils;

public class MonsieurLastnameSalutation implements SalutationGenerator
{
	//[ instance methods ]=================================================================================================

	@Override
	public String getName() {return "Madame/Monsieur <Nachname>,";}

	public String generateSalutation(PersonModel model)
	{
		StringBuffer sb=new StringBuffer();
		// For example, MALE with last name "Muster" and a blank title and prefix gives "Monsieur
		// Muster,". If the sex matches none of the three values, no greeting word is written.
		if(model.getSex()==Sex.MALE)
			sb.append("Monsieur");
		else if(model.getSex()==Sex.FEMALE)
			sb.append("Madame");
		else if(model.getSex()==Sex.UNKNOWN)
			sb.append("Madame/Monsieur");

		// Null, empty or whitespace-only parts are skipped together with their separating space.
		if(StringUtils.isNotBlank(model.getTitle())) {
			sb.append(" ");
			sb.append(model.getTitle());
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
