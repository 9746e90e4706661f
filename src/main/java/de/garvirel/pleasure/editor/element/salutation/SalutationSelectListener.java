/*
 * Callback that receives the salutation generator a user picked from a menu.
 */
package de.garvirel.pleasure.editor.element.salutation;

public interface SalutationSelectListener
{
	void salutationSelected(SalutationGenerator g);
}
