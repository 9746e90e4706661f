/*
 * Builds a formal German salutation from the person's sex and the model's composite name.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Sex;

import org.apache.commons.lang.StringUtils;

public class SehrgeehrterFullnameSalutation implements SalutationGenerator
{
	//[ instance methods ]=================================================================================================

	@Override
	public String getName() {return "Sehr geehrte/r <Anrede> <Vorname> <Nachname>,";}

	public String generateSalutation(PersonModel model)
	{
		StringBuffer sb=new StringBuffer();
		// If the sex matches none of the three values, the greeting word is left out.
		if(model.getSex()==Sex.MALE)
			sb.append("Sehr geehrter");
		else if(model.getSex()==Sex.FEMALE)
			sb.append("Sehr geehrte");
		else if(model.getSex()==Sex.UNKNOWN)
			sb.append("Sehr geehrte/r");

		// The composite name is taken as a whole, so its parts and their order come from the
		// model. A blank name is skipped together with its space, so FEMALE with a blank name
		// gives "Sehr geehrte,".
		String fullname=model.getCompositeName();
		if(StringUtils.isNotBlank(fullname)) {
			sb.append(" ");
			sb.append(fullname);
		}
		
		sb.append(",");
		return sb.toString();
	}
	
}
