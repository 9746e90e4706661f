/*
 * Combo box of ressorts in which each entry is wrapped, so the text shown is the corporation
 * followed by the ressort, e.g. "Corp - Sales", or only the ressort when it has no corporation.
 * setData builds the wrappers and the list model; setSelectedModel and getSelectedModel translate
 * between RessortModel and wrapper so callers never handle the wrappers. setSelectedModel searches
 * the list built by setData, so setData must run first.
 */
package de.garvirel.pleasure.mainwindow.order.procedure;

import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class DetailedRessortComboBox extends WJComboBox {
	
	List<RessortWrapper> data;
	
	public DetailedRessortComboBox() {
		super();
	}

	public void setData(Collection<RessortModel> ressorts) {
		data = new Vector<RessortWrapper>();
		for (RessortModel ressort : ressorts) {
			data.add(new RessortWrapper(ressort));
		}
		CollectionComboBoxModel cm = new CollectionComboBoxModel<RessortWrapper>(data);
		setModel(cm);
	}
	
	
	public void setSelectedModel(RessortModel ressort) {
		if(ressort == null) {
			setSelectedItem(null);
			return;
		}
		// Matching uses equals; a ressort not in the list leaves the current selection unchanged.
		for (RessortWrapper wrapper : data) {
			if(ressort.equals(wrapper.getModel())) {
				setSelectedItem(wrapper);
				return;
			}
		}
	}
	
	public RessortModel getSelectedModel() {
		Object o = getSelectedItem();
		if(o instanceof RessortWrapper) {
			RessortWrapper wrap = (RessortWrapper) o;
			return wrap.getModel();
		}
		return null;
	}
	
	
	private class RessortWrapper {
		
		private RessortModel ressort;
		
		public RessortWrapper(RessortModel ressort) {
			this.ressort = ressort;
		}
		
		public RessortModel getModel() {
			return ressort;
		}
		
		/**
		 * A null ressort shows as an empty entry.
		 */
		public String toString() {
			StringBuffer buffer = new StringBuffer();
			if(ressort != null) {
				if(ressort.getCorporation() != null) {
					buffer.append(ressort.getCorporation().toString());
					buffer.append(" - ");
				}
				buffer.append(ressort.toString());
			}
			return buffer.toString();
		}
		
	}

}
