/*
 * Combo box of all subscribeable models returned by the service when it is constructed. A model
 * can be selected directly or by its ID; a null argument to either setter selects the first entry.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.service.SubscribeableService;
import de.garvirel.ui.model.CollectionComboBoxModel;

import java.util.Iterator;

import javax.swing.JComboBox;

public class SubscribeableComboBox extends JComboBox
{
	private SubscribeableService _service = ModelHelper.getServices().getSubscribeableService();

	/**
	 * @see javax.swing.JComboBox#JComboBox()
	 */
	public SubscribeableComboBox()
	{
		super();
		CollectionComboBoxModel m = new CollectionComboBoxModel(_service.getAll());
		setModel(m);
		setOpaque(false);
	}
	
	public void setSelectedModel(SubscribeableModel m)
	{
		// setSelectedIndex(0) throws IllegalArgumentException when the list is empty.
		if (m == null) setSelectedIndex(0);		
		else setSelectedItem(m);
	}
	
	public void setSelectedModelByID(Long id)
	{
		if (id == null) setSelectedIndex(0);
		else
		{
			// Fetches the list again from the service and selects the model with an equal ID. An
			// unknown ID leaves the current selection unchanged.
			Iterator i = _service.getAll().iterator();
			while (i.hasNext())
			{
				SubscribeableModel model = (SubscribeableModel)i.next();
				if (model.getID().equals(id))
				{
					setSelectedItem(model);
					return;
				}
			}
		}
	}
	
	public SubscribeableModel getSelectedModel()
	{
		Object o = getSelectedItem();
		if (o != null && (o instanceof SubscribeableModel))
		{
			return (SubscribeableModel)o;
		}
		else return null;
	}
}
