/*
 * Combo box with an empty first entry followed by every UnitGroup from UnitGroup.getList().
 * Choosing the empty entry means no group.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.model.misc.UnitGroup;

import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class UnitGroupComboBox extends JComboBox
{
	public UnitGroupComboBox()
	{
		super();
		setOpaque(false);
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// The empty String is the initial selection, and getSelectedModel returns null for it.
		model.addElement("");
		Iterator i = UnitGroup.getList().iterator();
		while (i.hasNext())
		{
			UnitGroup state = (UnitGroup)i.next();
			model.addElement(state);
		}
		setModel(model);
	}
	
	public UnitGroup getSelectedModel()
	{
		Object o = getSelectedItem();
		if (o instanceof UnitGroup) return (UnitGroup)o;
		
		return null;
	}
}
