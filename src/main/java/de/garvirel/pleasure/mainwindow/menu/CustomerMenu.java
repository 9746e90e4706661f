/*
 * Builds the "Neu" submenu once, at construction. It holds a create-customer entry, one entry for
 * each customer component that has an action, note and contact creation, one procedure creation
 * action for each listed procedure state, and a position action. Components are read from the main
 * frame's component manager here, so it must be ready before this menu is built. A menu listener
 * then sets the enabled state on every opening.
 */
package de.garvirel.pleasure.mainwindow.menu;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.mainwindow.customer.CustomerComponent;
import de.garvirel.pleasure.mainwindow.customer.element.ComponentMenuItem;
import de.garvirel.pleasure.mainwindow.menu.action.CreateContactAction;
import de.garvirel.pleasure.mainwindow.menu.action.CreateNewCustomerAction;
import de.garvirel.pleasure.mainwindow.menu.action.CreateNoteAction;
import de.garvirel.pleasure.mainwindow.menu.action.CreatePositionAction;
import de.garvirel.pleasure.mainwindow.menu.action.CreateProcedureAction;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class CustomerMenu extends JMenu
{
	public CustomerMenu()
	{
		super("Neu");

		// The returned item is kept so the listener below can exempt it from being disabled.
		final JMenuItem newCustomerItem = add(new CreateNewCustomerAction());
		// Only this item loses its icon; the other entries keep whatever their actions provide.
		newCustomerItem.setIcon(null);
		addSeparator();

		// The raw iterator's elements are cast to CustomerComponent, so any other element type
		// would throw ClassCastException; components whose action is null get no entry.
		Iterator i = Application.getMainFrame().getComponentManager().componentIterator();
		while( i.hasNext() ) {
			CustomerComponent c = (CustomerComponent)i.next();
			if( c.getAction() != null ) {
				add(new ComponentMenuItem(c));
			}
		}
		
		add(new CreateNoteAction());
		add(new CreateContactAction());
		
		addSeparator();
		
		// Each procedure state gets its own action and its own key.
		add(new CreateProcedureAction(ProcedureState.OFFER, KeyEvent.VK_2));
		add(new CreateProcedureAction(ProcedureState.CONFIRM, KeyEvent.VK_3));
		add(new CreateProcedureAction(ProcedureState.DELIVER, KeyEvent.VK_4));
		add(new CreateProcedureAction(ProcedureState.RETURN, KeyEvent.VK_5));
		add(new CreateProcedureAction(ProcedureState.INVOICE, KeyEvent.VK_6));
		add(new CreateProcedureAction(ProcedureState.REFUND, KeyEvent.VK_7));

		addSeparator();
		
		add(new CreatePositionAction());
		
		addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent e)
			{
				// Without a current model, every entry except "create new customer" is disabled.
				boolean enable = Application.getMainFrame().getCurrentModel() != null;
				// getMenuComponents returns every direct child, so separators are toggled along
				// with the items.
				for( Component c: getMenuComponents() ) {
					if( c != newCustomerItem ) {
						c.setEnabled(enable);
					}
				}
			}
			
			@Override
			public void menuDeselected(MenuEvent e)
			{}
			
			@Override
			public void menuCanceled(MenuEvent e)
			{}
		});
	}
}
