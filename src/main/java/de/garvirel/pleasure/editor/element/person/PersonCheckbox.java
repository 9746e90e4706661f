/*
 * Shows one PersonModel as a checkbox and keeps the model so callers can map a checked box back to
 * its person. The label is the first non-null value among the reverse composite name, the position
 * and the division, or "???" if all three are null.
 */
package de.garvirel.pleasure.editor.element.person;

import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

public class PersonCheckbox extends JCheckBox
{
	private PersonModel personModel;

	public PersonCheckbox( PersonModel model )
	{
		personModel = model;

		// Only null moves on to the next choice, so an empty name is kept and the box gets an
		// empty label.
		String name = personModel.getReverseCompositeName();
		if( name == null )
			name = personModel.getPosition();
		if( name == null )
			name = personModel.getDivision();
		if( name == null )
			name = "???";

		setText( name );
		setAlignmentX( Component.RIGHT_ALIGNMENT );
		setOpaque( false );
		setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
	}

	public PersonModel getPersonModel()
	{
		return personModel;
	}
}
