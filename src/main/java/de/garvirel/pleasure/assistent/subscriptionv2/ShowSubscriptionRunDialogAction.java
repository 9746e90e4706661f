/*
 * Swing action labelled "Abolauf" that constructs a new DialogController each time it fires, and
 * keeps no reference to it.
 */
package de.garvirel.pleasure.assistent.subscriptionv2;

import de.garvirel.pleasure.assistent.subscriptionv2.dialog.DialogController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowSubscriptionRunDialogAction extends AbstractAction
{

	public ShowSubscriptionRunDialogAction()
	{
		super("Abolauf");
	}

	public void actionPerformed(ActionEvent e) 
	{
		new DialogController();
	}


}
