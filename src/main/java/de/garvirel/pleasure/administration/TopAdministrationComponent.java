/*
 * Administration panel that also supplies an icon for its top-level tab.
 */
package de.garvirel.pleasure.administration;

import javax.swing.Icon;

public interface TopAdministrationComponent extends AdministrationComponent {

	public Icon getIcon();
}
