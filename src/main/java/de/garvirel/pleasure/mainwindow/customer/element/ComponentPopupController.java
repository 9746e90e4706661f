/*
 * Mouse listener that registers itself on a component table and, on a popup trigger, takes the
 * model of the row under the pointer and shows a menu of copy, edit, delete and collapse. The
 * actions act on selectedModel, so they rely on this lookup having run before the menu was shown.
 * Subclasses can override buildMenu to change the entries.
 */
package de.garvirel.pleasure.mainwindow.customer.element;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.mainwindow.customer.impl.AbstractCustomerComponent;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTable;
import de.garvirel.ui.model.SortedListTableModel;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * Popup-Menu-Controller für die Component-Tabelle. 
 * Enthält GUI-Code um ein Menü darstellen zu können mit 
 * den Grundfunktionen für alle Component-Tabellen. 
 * 
 */
public class ComponentPopupController<T> extends MouseAdapter
{
	/**
	 * The actions are created once per controller and re-added to the menu on each build.
	 */
	protected Action editAction = new EditAction();
	protected Action deleteAction = new DeleteAction();
	protected Action collapseAction = new CollapseAction();
	protected Action copyAction = new CopyAction();
	
	protected JPopupMenu menu = new JPopupMenu();
	
	/**
	 * Overwritten on every popup trigger and kept afterwards; the actions read it only when fired.
	 */
	protected T selectedModel = null;
	
	protected AbstractCustomerComponent<T> component;
	protected ComponentTable table;
	protected SortedListTableModel tableModel;
		
	public ComponentPopupController(AbstractCustomerComponent<T> component, 
									ComponentTable table,
									SortedListTableModel tableModel)
	{
		this.component = component;
		this.table = table;
		this.tableModel = tableModel;
		this.table.addMouseListener(this);
	}
	
	
	public T getSelectedModel()
	{
		return selectedModel;		
	}
	
	
	/**
	 * Both pressed and released are checked because isPopupTrigger is true on press on some
	 * platforms and on release on others.
	 */
	public void mousePressed(MouseEvent e)
	{	
		handleMouseEvent(e);
	}
		

	public void mouseReleased(MouseEvent e)
	{
		handleMouseEvent(e);		
	}


	protected void buildMenu()
	{
		// Clearing first keeps entries from piling up when the menu is built again for each popup.
		menu.removeAll();
		
		menu.add(copyAction);
		menu.add(editAction);		
		menu.add(deleteAction);				
		menu.add(collapseAction);
	}
	
	
	private void handleMouseEvent(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{			
			int row = table.rowAtPoint(e.getPoint());
			// The object is cast unchecked to T; when it is null no menu is shown.
			selectedModel = (T)tableModel.getObjectForIndex(row);
			
			// has model? - build menu
			if (selectedModel != null)
			{
				buildMenu();	
				menu.show(e.getComponent(), e.getX(), e.getY());	
			}						
		}		
	}
	
					 
	//---------------------------------------------------------------
	// Actions
	//---------------------------------------------------------------
	protected class EditAction extends AbstractAction
	{
		public EditAction()
		{
			super(Application.getResources().getString("menu.edit"));
		}

		public void actionPerformed(ActionEvent e)
		{
			component.edit(selectedModel);
		}
	}
	
	
	protected class DeleteAction extends AbstractAction
	{
		public DeleteAction()
		{
			super(Application.getResources().getString("delete"));
		}

		public void actionPerformed(ActionEvent e)
		{
			component.delete(selectedModel);
		}
	}
	
	
	protected class CollapseAction extends AbstractAction
	{
		public CollapseAction()
		{
			super(Application.getResources().getString("compontent.collapse"));
		}

		public void actionPerformed(ActionEvent e)
		{
			// Collapses the whole component, whichever row was selected.
			component.setExpanded(false); 
		}
	}
	
	
	public class CopyAction extends AbstractAction
	{
		public CopyAction()
		{
			super(Application.getResources().getString("menu.copy"));
		}

		public void actionPerformed(ActionEvent e)
		{
			StringSelection selection;
			
			// DefaultModel instances supply their own clipboard text; any other model is copied by
			// its toString.
			if (selectedModel instanceof DefaultModel)
			{
				DefaultModel m = (DefaultModel)selectedModel;				
				selection = new StringSelection(m.getClipboardString());
			}
			else
			{
				selection = new StringSelection(selectedModel.toString());
			}
			
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(selection, selection);
		}
	}
}
