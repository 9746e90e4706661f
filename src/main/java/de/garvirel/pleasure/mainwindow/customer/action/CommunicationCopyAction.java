/*
 * Menu action that copies the content of one CommunicationModel to the system clipboard.
 */
package de.garvirel.pleasure.mainwindow.customer.action;

import de.garvirel.pleasure.backend.model.customer.CommunicationModel;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CommunicationCopyAction extends AbstractAction
{
	private CommunicationModel model; 
	
	public CommunicationCopyAction(CommunicationModel m)
	{
		super("In die Zwischenablage kopieren");
		this.model = m;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// The content is read when the action fires, not in the constructor, so the model's
		// current value is copied; the selection also serves as its own clipboard owner.
		StringSelection selection = new StringSelection(model.getContent());
		
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(selection, selection);
	}	
}
