/*
 * Action that, when the main frame has a current customer, switches to the customer view and then
 * calls create on its component; without a current customer it does nothing.
 */
package de.garvirel.pleasure.mainwindow.customer.element;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.mainwindow.customer.CustomerComponent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CreateAction extends AbstractAction
{
	private CustomerComponent component;
	
	public CreateAction(CustomerComponent c)
	{
		this.component = c;
		
		// Starts disabled; the constructor offers no way to enable it, so another caller must.
		setEnabled(false);
	}
	
	public void actionPerformed(ActionEvent e)
	{		
		if (Application.getMainFrame().getCurrentModel() != null)
		{
			Application.getMainFrame().showCustomer();
			
			component.create();
		}
	}
}
