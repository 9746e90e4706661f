/*
 * Clickable icon that triggers create on its customer component, swapping to a mouse-over icon
 * while hovered. Clicks only take effect while the component holds a customer model.
 */
package de.garvirel.pleasure.mainwindow.customer.element;

import de.garvirel.pleasure.gui.Icons;
import de.garvirel.pleasure.mainwindow.customer.impl.AbstractCustomerComponent;
import de.garvirel.util.WJResources;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

public class ComponentAddIcon extends JLabel
{
	/**
	 * These default plus icons are always replaced in the constructor by the per-component icons
	 * chosen through Icons.
	 */
	private Icon plusIcon = WJResources.getLoader().getIcon("images/component/plus.png");
	private Icon plusOverIcon = WJResources.getLoader().getIcon("images/component/plus_over.png");
	
	public ComponentAddIcon(final AbstractCustomerComponent customerComponent)
	{		
		plusIcon = WJResources.getLoader().getIcon(Icons.getIconFor(customerComponent));
		plusOverIcon = WJResources.getLoader().getIcon(Icons.getMouseOverIconFor(customerComponent));
		setIcon(plusIcon);		
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Without a loaded customer model a click does nothing, so no record is created
				// without a customer.
				if (customerComponent.getCustomerModel() != null)
				{
					customerComponent.create();
				}
			}
			
			public void mouseEntered(MouseEvent e)
			{
				setIcon(plusOverIcon);
				// The hand cursor is set only when a model exists and is not reset in mouseExited,
				// so once set it stays on this label.
				if (customerComponent.getCustomerModel() != null)
					setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e)
			{
				setIcon(plusIcon);
			}
		});	
	}
}
