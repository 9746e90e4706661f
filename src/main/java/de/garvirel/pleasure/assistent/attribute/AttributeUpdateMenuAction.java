/*
 * Menu entry that opens a fresh attribute update dialog each time it fires, since constructing the
 * controller shows the frame.
 */
package de.garvirel.pleasure.assistent.attribute;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AttributeUpdateMenuAction
extends AbstractAction
{
	public AttributeUpdateMenuAction()
	{
		putValue(AbstractAction.NAME, "Serienupdate Klassifizierungen ...");
	}
	
	public void actionPerformed(ActionEvent event)
	{
		new AttributeUpdateController();
	}
}
