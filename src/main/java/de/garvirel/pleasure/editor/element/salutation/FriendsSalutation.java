/*
 * Returns the fixed salutation "Liebe Freunde," and ignores the person; the label and the output
 * are the same text.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.customer.PersonModel;

public class FriendsSalutation implements SalutationGenerator
{
	public String getName()
	{
		return "Liebe Freunde,";
	}

	public String generateSalutation( PersonModel model )
	{
		return "Liebe Freunde,";
	}
}
