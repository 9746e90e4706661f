/*
 * Builds a formal German salutation from sex, label title, title, last-name prefix and last name.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Sex;

import org.apache.commons.lang.StringUtils;

public class SehrgeehrterLastnameSalutation implements SalutationGenerator
{
	//[ instance methods ]=================================================================================================

	@Override
	public String getName() {return "Sehr geehrte/r <Anrede> <Nachname>,";}

	public String generateSalutation(PersonModel model)
	{
		StringBuffer sb=new StringBuffer();
		// If the sex matches none of the three values, no greeting word is written.
		if(model.getSex()==Sex.MALE)
			sb.append("Sehr geehrter");
		else if(model.getSex()==Sex.FEMALE)
			sb.append("Sehr geehrte");
		else if(model.getSex()==Sex.UNKNOWN)
			sb.append("Sehr geehrte/r");

		// When both titles are set, both are kept, label title first. For example, MALE with label
		// title "Herr", title "Dr.", blank prefix and last name "Muster" gives "Sehr geehrter Herr
		// Dr. Muster,". Blank parts drop out together with their space.
		if(StringUtils.isNotBlank(model.getLabelTitle())) {
			sb.append(" ");
			sb.append(model.getLabelTitle());
		}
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
