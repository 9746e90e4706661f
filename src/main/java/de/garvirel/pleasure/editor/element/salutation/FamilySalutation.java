/*
 * Builds "Liebe Familie" followed by the non-blank last-name prefix and last name, then a comma.
 * For example, prefix "von" and last name "Berg" give "Liebe Familie von Berg,".
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.customer.PersonModel;

import org.apache.commons.lang.StringUtils;

public class FamilySalutation implements SalutationGenerator
{
	public String getName()
	{
		return "Liebe Familie <Nachname>,";
	}

	public String generateSalutation( PersonModel model )
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "Liebe Familie" );
		if( StringUtils.isNotBlank( model.getLastNamePrefix() ) )
		{
			sb.append( " " );
			sb.append( model.getLastNamePrefix() );
		}
		if( StringUtils.isNotBlank( model.getLastName() ) )
		{
			sb.append( " " );
			sb.append( model.getLastName() );
		}
		sb.append( "," );

		return sb.toString();
	}
}
