/*
 * Declares accessors for a set-files view, a simple-search view and a menu component.
 */
package de.garvirel.pleasure.search;

import javax.swing.JComponent;

public interface SearchActions {

	public JComponent getSetFilesView();
	
	public JComponent getSimpleSearchView();
	
	public JComponent getMenu();
	
}
