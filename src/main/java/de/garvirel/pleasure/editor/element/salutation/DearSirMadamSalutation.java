/*
 * Returns a fixed salutation that ignores the person and equals its own menu label, "Dear Sir or
 * Madam,".
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.customer.PersonModel;

public class DearSirMadamSalutation implements SalutationGenerator
{
	public String getName()
	{
		return "Dear Sir or Madam,";
	}

	public String generateSalutation( PersonModel model )
	{
		return getName();
	}
}
