/*
 * Combo box listing every ressort from the ressort service. refresh rebuilds the model from a new
 * query without carrying over the previous selection, and getSelectedModel returns only
 * RessortModel items, otherwise null.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.service.RessortService;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

public class RessortComboBox extends WJComboBox {
	private RessortService _service = ModelHelper.getServices().getRessortService();
	
	public RessortComboBox() {
		refresh();
	}
	
	public void refresh() {
		CollectionComboBoxModel comboModel = new CollectionComboBoxModel(_service.getAll());
		setModel(comboModel);
	}
	
	public void setSelectedModel(RessortModel ressort) {
		// Null selects the first ressort; on an empty list nothing changes, since
		// JComboBox.setSelectedIndex rejects an index outside the list.
		if (ressort == null) {
			if (getModel().getSize() > 0) {
				setSelectedIndex(0);
			}
		} else {
			setSelectedItem(ressort);
		}
	}
	
	public RessortModel getSelectedModel() {
		Object o = getSelectedItem();
		if (o != null && (o instanceof RessortModel)) {
			return (RessortModel)o;
		}
		return null; 
	}
}
