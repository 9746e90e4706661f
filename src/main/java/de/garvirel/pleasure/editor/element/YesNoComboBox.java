/*
 * Three-state yes/no combo box: the "-" entry at index 0 means undecided, so isTrueSelected and
 * isFalseSelected both return false while it is selected.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.ui.swing.WJComboBox;

import javax.swing.DefaultComboBoxModel;

public class YesNoComboBox extends WJComboBox {
	
	public YesNoComboBox() {
		super();
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		model.addElement("-");
		model.addElement("Ja");
		model.addElement("Nein");
		setModel(model);
		setOpaque(false);
		setSelectedIndex(0);
	}

	public void setTrueSelected() {
		setSelectedItem("Ja");
	}
	
	public void setFalseSelected() {
		setSelectedItem("Nein");
	}
	
	/**
	 * Compares with equals on the constant, so a null selection also yields false.
	 */
	public boolean isTrueSelected() {
		String selection = (String)getSelectedItem();
		if ("Ja".equals(selection)) {
			return true;
		}
		return false;
	}

	public boolean isFalseSelected() {
		String selection = (String)getSelectedItem();
		if ("Nein".equals(selection)) {
			return true;
		}
		return false;
	}
}
