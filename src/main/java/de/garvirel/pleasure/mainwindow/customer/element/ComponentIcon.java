/*
 * Label that shows the icon Icons assigns to a customer component, with a 2-pixel gap on its
 * right.
 */
package de.garvirel.pleasure.mainwindow.customer.element;

import de.garvirel.pleasure.gui.Icons;
import de.garvirel.pleasure.mainwindow.customer.CustomerComponent;
import de.garvirel.util.WJResources;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * <code>JLabel<code> mit eine Icon für die jeweilige 
 * Component. 
 * 
 * @see Icons
 */
public class ComponentIcon extends JLabel
{
	public ComponentIcon(CustomerComponent c)
	{
		setIcon(WJResources.getLoader().getIcon(Icons.getIconFor(c)));				
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
	}
}
