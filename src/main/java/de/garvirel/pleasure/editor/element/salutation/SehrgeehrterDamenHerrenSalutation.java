/*
 * A fixed formal salutation that needs no data about the person.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.customer.PersonModel;

public class SehrgeehrterDamenHerrenSalutation implements SalutationGenerator
{
	//[ instance methods ]=================================================================================================

	@Override
	public String getName() {return "Sehr geehrte Damen und Herren,";}

	public String generateSalutation(PersonModel model)
	{
		// The label doubles as the result, so the model is never read and may be null.
		return getName();
	}
}
