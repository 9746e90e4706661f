/*
 * Builds a German salutation: "Lieber", "Liebe" or "Liebe/r" chosen by sex, then the first name if
 * it is not blank, then a comma.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Sex;

import org.apache.commons.lang.StringUtils;

public class FirstnameSalutation implements SalutationGenerator
{
	public String getName()
	{
		return "Liebe/r <Vorname>,";
	}

	public String generateSalutation( PersonModel model )
	{
		StringBuffer sb = new StringBuffer();

		// Any other sex value, such as null, adds no word, so a first name "Max" yields " Max,".
		if( model.getSex() == Sex.MALE )
		{
			sb.append( "Lieber" );
		}
		else if( model.getSex() == Sex.FEMALE )
		{
			sb.append( "Liebe" );
		}
		else if( model.getSex() == Sex.UNKNOWN )
		{
			sb.append( "Liebe/r" );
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
