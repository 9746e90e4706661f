/*
 * Builds a formal English salutation by joining "Dear" with the label title, title, last-name
 * prefix and last name, each only when it is not blank, and ending with a comma.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.customer.PersonModel;

import org.apache.commons.lang.StringUtils;

public class DearLastnameSalutation implements SalutationGenerator
{
	public String getName()
	{
		return "Dear <Anrede> <Nachname>,";
	}

	public String generateSalutation( PersonModel model )
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "Dear" );
		// Each part brings its own leading space, so skipped parts leave no gaps. For example,
		// label title "Mr", no title, prefix "van" and last name "Dijk" give "Dear Mr van Dijk,".
		if( StringUtils.isNotBlank( model.getLabelTitle() ) )
		{
			sb.append( " " );
			sb.append( model.getLabelTitle() );
		}
		if( StringUtils.isNotBlank( model.getTitle() ) )
		{
			sb.append( " " );
			sb.append( model.getTitle() );
		}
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
