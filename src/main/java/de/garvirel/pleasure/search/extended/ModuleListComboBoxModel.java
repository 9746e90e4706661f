/*
 * Fills a combo box model with the shared module prototypes in their sorted order, and selects an
 * entry either by its displayed text or by a module's class.
 */
package de.garvirel.pleasure.search.extended;

import de.garvirel.pleasure.search.extended.module.ExtendedSearchModule;

import javax.swing.DefaultComboBoxModel;

public class ModuleListComboBoxModel extends DefaultComboBoxModel {
	
	protected ModuleListComboBoxModel() {
		super();
		for ( Object o : ModuleFactory.getAllModules() ) {
			addElement(o);
		}
	}
	
	protected void selectByString(String text) {
		for(int i=0; i<getSize(); i++) {
			ExtendedSearchModule m = (ExtendedSearchModule)getElementAt(i);
			if ( m.toString().equals(text) ) {
				setSelectedItem(m);
			}
		}
	}
	
	protected void selectByModule(ExtendedSearchModule m) {
		for(int i=0; i<getSize(); i++) {
			ExtendedSearchModule module = (ExtendedSearchModule)getElementAt(i);
			// Matches on the exact runtime class, not instanceof, and selects the list's own
			// prototype rather than m itself. m must not be null.
			if ( module.getClass().equals(m.getClass()) ) {
				setSelectedItem(module);				
			}
		}		
	}
}
