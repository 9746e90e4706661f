/*
 * Menu item driven by a component's action, with the action's icon cleared so only its text shows.
 */
package de.garvirel.pleasure.mainwindow.customer.element;

import de.garvirel.pleasure.mainwindow.customer.CustomerComponent;

import javax.swing.JMenuItem;

public class ComponentMenuItem extends JMenuItem
{
	public ComponentMenuItem(CustomerComponent c)
	{
		super(c.getAction());

		setIcon(null);
	}
}
