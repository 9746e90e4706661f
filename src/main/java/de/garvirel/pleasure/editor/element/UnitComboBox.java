/*
 * Combo box of all units returned by the service when it is constructed. A null selection falls
 * back to the service's single-piece unit.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.UnitModel;
import de.garvirel.pleasure.backend.service.UnitService;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

/**
 * Auswahlbox für Einheiten
 */
public class UnitComboBox extends WJComboBox
{
	private UnitService service = ModelHelper.getServices().getUnitService();
	/**
	 * The typed model is kept so getSelectedModel can return a UnitModel without a cast.
	 */
	private CollectionComboBoxModel<UnitModel> model;
	
	public UnitComboBox()
	{
		super();
		model = new CollectionComboBoxModel<UnitModel>(service.getAll());
		setModel(model);
	}
	
	/**
	 * @see javax.swing.JComboBox#setSelectedItem(java.lang.Object)
	 */
	public void setSelectedModel(UnitModel model)
	{
		if (model == null)
		{
			// A null argument selects the single-piece unit from the service.
			setSelectedItem(service.getSinglePieceUnit());
		}
		else
		{
			// This refers to the method's parameter, which shadows the field of the same name.
			setSelectedItem(model);
		}
	}
	
	public UnitModel getSelectedModel()
	{
		// Reads the selection from the model kept at construction; this is only correct while that
		// model is still the combo box's model.
		return model.getSelectedItem();
	}
}
