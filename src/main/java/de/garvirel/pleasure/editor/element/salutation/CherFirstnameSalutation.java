/*
 * Builds a French salutation from a greeting word chosen by the person's sex, then the first name
 * if it is not blank, then a comma. For example, a female person named Anne gives "Chère Anne,".
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Sex;

import org.apache.commons.lang.StringUtils;

public class CherFirstnameSalutation implements SalutationGenerator
{
	public String getName()
	{
		return "Chère/Cher <Vorname> <Nachname>,";
	}

	public String generateSalutation( PersonModel model )
	{
		StringBuffer sb = new StringBuffer();

		// Any other sex value, such as null, adds no greeting word, so the result starts with a
		// space or is just ",".
		if( model.getSex() == Sex.MALE )
		{
			sb.append( "Cher" );
		}
		else if( model.getSex() == Sex.FEMALE )
		{
			sb.append( "Chère" );
		}
		else if( model.getSex() == Sex.UNKNOWN )
		{
			sb.append( "Chère/Cher" );
		}

		if( StringUtils.isNotBlank( model.getFirstName() ) )
		{
			sb.append( " " );
			sb.append( model.getFirstName() );
		}
		sb.append( "," );

		return sb.toString();
	}
}
