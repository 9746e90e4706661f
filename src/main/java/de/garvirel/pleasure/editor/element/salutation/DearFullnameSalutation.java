/*
 * Builds "Dear" plus the model's composite name when it is not blank, then a comma; a blank
 * composite name gives "Dear,". What the composite name contains is decided by PersonModel.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.customer.PersonModel;

import org.apache.commons.lang.StringUtils;

public class DearFullnameSalutation implements SalutationGenerator
{
	public String getName()
	{
		return "Dear <Vorname> <Nachname>,";
	}

	public String generateSalutation( PersonModel model )
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "Dear" );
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
