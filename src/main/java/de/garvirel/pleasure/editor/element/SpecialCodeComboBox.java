/*
 * Editable combo box that lists the special codes held in the cache when it is constructed. The
 * user can pick one of them or type a new one.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

public class SpecialCodeComboBox extends WJComboBox
{
	public SpecialCodeComboBox()
	{
		super();
	    CollectionComboBoxModel<String> model = new CollectionComboBoxModel<String>();
	    model.setData(ModelHelper.getSpecialCodeCache().getAll());
		setEditable(true);
	    setModel(model);
	}
	
	public String getSelectedCode()
	{
		Object o = getSelectedItem();
		// Returns null when nothing is selected or the selected item is not a String.
		if (o instanceof String) return (String)o;
		
		return null;
	}
}
