/*
 * Builds a German salutation: "Lieber", "Liebe" or "Liebe/r" chosen by sex, then the composite
 * name when it is not blank, then a comma.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Sex;

import org.apache.commons.lang.StringUtils;

public class FullnameSalutation implements SalutationGenerator
{
	public String getName()
	{
		return "Liebe/r <Anrede> <Vorname> <Nachname>,";
	}

	public String generateSalutation( PersonModel model )
	{
		StringBuffer sb = new StringBuffer();

		// Other sex values add nothing; for example, a null sex with a composite name "Anna Berg"
		// gives " Anna Berg,".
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

		String fullname = model.getCompositeName();
		if( StringUtils.isNotBlank( fullname ) )
		{
			sb.append( " " );
			sb.append( fullname );
		}
		sb.append( "," );

		return sb.toString();
	}
}
