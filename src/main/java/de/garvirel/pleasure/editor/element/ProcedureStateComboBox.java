/*
 * Combo box whose first entry is an empty string, followed by every state from
 * ProcedureState.getAll(). Because DefaultComboBoxModel selects the first added element, the empty
 * entry starts selected, and getSelectedModel maps it to null.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.model.misc.ProcedureState;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ProcedureStateComboBox extends JComboBox {
	public ProcedureStateComboBox() {
        setOpaque(false);
        
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		model.addElement("");
		
		for (ProcedureState state : ProcedureState.getAll()) {
			model.addElement(state);
		}
		
		setModel(model);
	}
	
	public ProcedureState getSelectedModel() {
		Object o = getSelectedItem();
		if (o instanceof ProcedureState) {
			return (ProcedureState)o;
		}
		return null;
	}
}
