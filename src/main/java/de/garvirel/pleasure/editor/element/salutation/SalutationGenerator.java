/*
 * Contract for a salutation style: a menu label plus text built from a person.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.model.customer.PersonModel;

public interface SalutationGenerator
{
	public String getName();
	public String generateSalutation(PersonModel model);
}
