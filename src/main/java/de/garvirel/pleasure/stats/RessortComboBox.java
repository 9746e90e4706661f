/*
 * Lists the ressorts the current user may access, either all of them or only those of one
 * corporation, with an optional blank first entry. refresh rebuilds the list and runs at
 * construction and on every setCorporation call.
 */
package de.garvirel.pleasure.stats;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.AccessRestricted;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

public class RessortComboBox extends JComboBox {

	private CorporationModel corporation;
	/**
	 * Read only by refresh, which the constructor already runs with true; a change takes effect at
	 * the next setCorporation.
	 */
	private boolean nullable = true;
	
	public RessortComboBox() {
	
		this.setOpaque(false);
		
		this.refresh();
		
	}
	
	public void setNullable(boolean b) {
		this.nullable = b;
	}
	
	public void setCorporation(CorporationModel m) {
		this.corporation = m;
		this.refresh();
	}
	
	public RessortModel getSelectedModel() {
		Object o = this.getSelectedItem();
		if (o instanceof RessortModel) {
			return (RessortModel)o;
		}
		return null;
	}
	
	private void refresh() {
		
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		
		if (this.nullable) {
			model.addElement("");
		}
		
		
		List<RessortModel> ressorts;
		
		if (corporation == null) {
			ressorts = ModelHelper.getServices().getRessortService().getAll();
		}
		else {
			ressorts = ModelHelper.getServices().getRessortService().getByCorporation(corporation);
		}
		
		for (final RessortModel ressort : ressorts) {
			
			// Wraps the ressort in an AccessRestricted so the access service can check it against
			// the current user.
			AccessRestricted accessRestricted = new AccessRestricted() {
				public RessortModel getRessort() {
					return ressort;
				}
			};
			if (Application.getAccessService().hasAccess(Application.getUser(), accessRestricted)) {
				model.addElement(ressort);
			}
			
		}
		
		final DefaultComboBoxModel updateModel = model;		
		// The new model and the selection of index 0 are applied later on the Swing event thread,
		// so right after this call the box still shows the old list.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				RessortComboBox.this.setModel(updateModel);
				// Index 0 is the blank entry when nullable, otherwise the first accessible
				// ressort.
				RessortComboBox.this.setSelectedIndex(0);
			}
		});
		
	}
	
}
