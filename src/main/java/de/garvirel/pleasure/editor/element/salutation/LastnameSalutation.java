/*
 * Builds an informal German salutation from a person's sex, label title, last-name prefix and last
 * name, and ends it with a comma.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Sex;

import org.apache.commons.lang.StringUtils;

public class LastnameSalutation implements SalutationGenerator
{
	//[ instance methods ]=================================================================================================
	
	@Override
	public String getName() {return "Liebe/r <Anrede> <Nachname>,";}

	public String generateSalutation(PersonModel model)
	{
		StringBuffer sb=new StringBuffer();
		// If the sex is none of these three values, no greeting word is written.
		if(model.getSex()==Sex.MALE)
			sb.append("Lieber");
		else if(model.getSex()==Sex.FEMALE)
			sb.append("Liebe");
		else if(model.getSex()==Sex.UNKNOWN)
			sb.append("Liebe/r");

		// Null or blank parts are skipped, and each kept part gets a leading space. For example,
		// MALE with no label title, prefix "von" and last name "Muster" gives "Lieber von
		// Muster,".
		if(StringUtils.isNotBlank(model.getLabelTitle())) {
			sb.append(" ");
			sb.append(model.getLabelTitle());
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
