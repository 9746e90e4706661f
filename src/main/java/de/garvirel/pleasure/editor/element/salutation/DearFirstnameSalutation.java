/*
 * Builds "Dear" plus the first name when it is not blank, then a comma: "Dear Anna," for a first
 * name "Anna", or "Dear," when there is no usable first name.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.customer.PersonModel;

import org.apache.commons.lang.StringUtils;

public class DearFirstnameSalutation implements SalutationGenerator
{
	public String getName()
	{
		return "Dear <Vorname>,";
	}

	public String generateSalutation( PersonModel model )
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "Dear" );
		if( StringUtils.isNotBlank( model.getFirstName() ) )
		{
			sb.append( " " );
			sb.append( model.getFirstName() );
		}
		sb.append( "," );

		return sb.toString();
	}
}
