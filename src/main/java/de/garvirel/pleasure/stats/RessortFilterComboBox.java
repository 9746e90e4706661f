/*
 * Offers a UserRessortsFilter as the first, default choice, followed by a RessortFilter for each
 * ressort the current user can access. The list is built once in the constructor and is not
 * rebuilt afterwards.
 */
package de.garvirel.pleasure.stats;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.AccessRestricted;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.stats.filter.Filter;
import de.garvirel.pleasure.stats.filter.RessortFilter;
import de.garvirel.pleasure.stats.filter.UserRessortsFilter;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class RessortFilterComboBox extends JComboBox {

	public RessortFilterComboBox() {
	
		this.setOpaque(false);
		
		// populate combo box
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		model.addElement(new UserRessortsFilter());
		List<RessortModel> ressorts = ModelHelper.getServices().getRessortService().getAll();
		for (final RessortModel ressort : ressorts) {
			// Wraps the ressort in an AccessRestricted so the access service can check it against
			// the current user.
			AccessRestricted accessRestricted = new AccessRestricted() {
				public RessortModel getRessort() {
					return ressort;
				}
			};
			if (Application.getAccessService().hasAccess(Application.getUser(), accessRestricted)) {
				model.addElement(new RessortFilter(ressort));
			}
		}
		this.setModel(model);
		
		// The first entry, the UserRessortsFilter, is selected by default.
		this.setSelectedIndex(0);
		
	}
	
	/**
	 * Returns null only when the selected item is not a Filter, for example when nothing is
	 * selected.
	 */
	public Filter getSelectedModel() {
		Object o = this.getSelectedItem();
		if (o instanceof Filter) {
			return (Filter)o;
		}
		return null;
	}
	
}
