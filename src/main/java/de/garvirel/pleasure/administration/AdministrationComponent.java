/*
 * Contract for one administration panel: set-up on demand, a tab title, its view and a veto on
 * closing.
 */
package de.garvirel.pleasure.administration;

import javax.swing.JComponent;

public interface AdministrationComponent  {
	static final public String DEFAULT_COLUMN_LAYOUT = "right:115px, 3dlu, pref";
	void init();
	public String getTitle();
	public JComponent getView();
	public boolean requestClose();
}
