/*
 * Non-editable combo box filled once from StyleType.getList(). getSelectedType returns null when
 * the selection is not a StyleType.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.model.misc.StyleType;

import javax.swing.JComboBox;

public class StyleTypeComboBox extends JComboBox
{
	public StyleTypeComboBox()
	{
		super(StyleType.getList().toArray());
	}
	
	public StyleType getSelectedType()
	{
		Object o = getSelectedItem();
		if (o instanceof StyleType) return (StyleType)o;
		
		return null;
	}
}
