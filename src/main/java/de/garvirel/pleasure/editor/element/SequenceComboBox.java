/*
 * Combo box of sequences from the sequence service. refresh narrows them to those whose
 * corporation equals the one set by setCorporation, or keeps all of them when none is set. Each
 * setCorporation reloads the list into a SpecialComboBoxModel. setSelectedModel can still select a
 * sequence of another corporation and then shows it in red.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.SequenceModel;
import de.garvirel.pleasure.backend.service.SequenceService;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.awt.Color;
import java.util.Collection;
import java.util.LinkedList;

/**
 * A specialized combo box for sequences, restricted to the
 * sequences of the given corporation if one is set.
 */
public class SequenceComboBox extends WJComboBox {
	private SequenceService service = ModelHelper.getServices().getSequenceService();
	private CorporationModel corporation;
	
	public SequenceComboBox() {
		refresh();
	}
	
	public void setCorporation(CorporationModel corporation) {
		this.corporation = corporation;
		refresh();
	}
	
	public void refresh() {
		Object selection = getSelectedItem();

		Collection<SequenceModel> sequences = new LinkedList<SequenceModel>();
		if (corporation == null) {
			sequences.addAll(service.getAll());
		} else {
			for (SequenceModel model : service.getAll()) {
				// Called on the set corporation, so a sequence without a corporation simply fails
				// the test.
				if (corporation.equals(model.getCorporation())) {
					sequences.add(model);
				}
			}
		}
		
		SpecialComboBoxModel comboModel = new SpecialComboBoxModel(sequences);
		setModel(comboModel);

		// The old selection is kept only if it is still in the filtered list, otherwise index 0 is
		// chosen; e.g. switching to another corporation drops a sequence of the previous one.
		if (sequences.contains(selection)) {
			setSelectedItem(selection);
		} else {
			setSelectedIndex(0);
		}
	}
	
	public void setSelectedModel(SequenceModel sequence) {
		// Display mismatches in red
		setForeground(Color.BLACK);
		
		if (sequence == null) {
			setSelectedIndex(0);
		} else {
			setSelectedItem(sequence);
			if (corporation != null && !corporation.equals(sequence.getCorporation())) {
				setForeground(Color.RED);
			}
		}
	}
	
	public SequenceModel getSelectedModel() {
		Object o = getSelectedItem();
		if (o != null && (o instanceof SequenceModel)) {
			return (SequenceModel)o;
		}
		return null; 
	}
}
