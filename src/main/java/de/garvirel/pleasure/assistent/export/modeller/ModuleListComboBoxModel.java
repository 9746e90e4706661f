package de.garvirel.pleasure.assistent.export.modeller;

import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;

/**
 * The model holds the module titles as strings in factory order, not module objects.
 */
public class ModuleListComboBoxModel extends DefaultComboBoxModel {

	/**
	 * Standardkonstruktor.
	 *
	 */
	protected ModuleListComboBoxModel() {
		super();

		for (Iterator i = ModuleFactory.getAllModules().iterator(); i.hasNext();) {
			DataModule m = (DataModule) i.next();
			addElement(m.getTitle());
		}
	}

	/**
	 * Selektiert das Element, dessen Titel dem angegebenen String
	 * entspricht.
	 *
	 */
	protected void selectByString(String title) {
		for (int i = 0; i < getSize(); i++) {
			// Das Model enthält die Modultitel als Strings
			Object o = getElementAt(i);
			// If several titles are equal, the last one stays selected.
			if (o.equals(title)) {
				setSelectedItem(o);
			}
		}
	}

	/**
	 * Selektiert ein Element des angegebenen Typs (Klasse).
	 *
	 */
	protected void selectByClass(Class m) {
		for (int i = 0; i < getSize(); i++) {
			Object o = getElementAt(i);
			// All elements are strings, so only String.class matches here.
			if (o.getClass().equals(m)) {
				setSelectedItem(o);
			}
		}
	}

}
