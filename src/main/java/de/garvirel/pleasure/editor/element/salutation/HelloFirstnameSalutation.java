/*
 * Builds "Hallo" followed by the first name when it is not blank, then a comma: "Hallo Anna," for
 * a first name "Anna", or "Hallo," when the first name is missing or blank.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.customer.PersonModel;

import org.apache.commons.lang.StringUtils;

public class HelloFirstnameSalutation implements SalutationGenerator
{
	public String getName()
	{
		return "Hallo <Vorname>,";
	}

	public String generateSalutation( PersonModel model )
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "Hallo" );
		if( StringUtils.isNotBlank( model.getFirstName() ) )
		{
			sb.append( " " );
			sb.append( model.getFirstName() );
		}
		sb.append( "," );

		return sb.toString();
	}
}
