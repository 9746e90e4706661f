/*
 * Combo box listing every ProcedureStatus, optionally preceded by an empty-string entry that
 * stands for no status; getSelectedModel returns null for that entry or an empty selection.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.model.misc.ProcedureStatus;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ProcedureStatusComboBox extends JComboBox {
	public ProcedureStatusComboBox() {
		// Leaves out the empty entry; DefaultComboBoxModel selects the first added element, so the
		// first status starts selected.
		this(false);
	}
	public ProcedureStatusComboBox(boolean allowNull) {
        setOpaque(false);
        
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// Allow selection of "no status"
		if (allowNull) {
			model.addElement("");
		}
		
		for (ProcedureStatus state : ProcedureStatus.getAll()) {
			model.addElement(state);
		}
		
		setModel(model);
	}
	
	public ProcedureStatus getSelectedModel() {
		Object o = getSelectedItem();
		if (o instanceof ProcedureStatus) {
			return (ProcedureStatus)o;
		}
		return null;
	}
}
