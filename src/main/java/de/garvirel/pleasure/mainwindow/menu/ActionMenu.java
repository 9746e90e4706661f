/*
 * Builds the "Aktionen" menu from scratch each time it is opened and once when the application
 * reports that it has started. Its entries follow the current user's flags, whether events are
 * enabled, and the workflow actions registered by plugins. Both triggers call the same buildMenu,
 * which clears every item before adding them again, so each rebuild reflects the state at that
 * moment.
 */
package de.garvirel.pleasure.mainwindow.menu;

import de.garvirel.pleasure.accounting.payment.PaymentController;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.attribute.AttributeUpdateMenuAction;
import de.garvirel.pleasure.assistent.invoicerun.InvoiceRunController;
import de.garvirel.pleasure.assistent.note.NoteUpdateMenuAction;
import de.garvirel.pleasure.assistent.serialletter.SerialLetterController;
import de.garvirel.pleasure.assistent.serialmail.SerialMailController;
import de.garvirel.pleasure.assistent.subscriptionv2.ShowSubscriptionRunDialogAction;
import de.garvirel.pleasure.event.EventController;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class ActionMenu
	extends JMenu
{
	public ActionMenu()
	{
		super("Aktionen");
		// Building at startup as well gives the menu its entries before it is first opened.
		Application.addStartedListener(() -> buildMenu());
		addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent e)
			{
				buildMenu();
			}
			@Override
			public void menuDeselected(MenuEvent e)
			{}
			@Override
			public void menuCanceled(MenuEvent e)
			{}
		});
	}

	private void buildMenu() {
		// Clearing first stops repeated rebuilds from stacking duplicate entries, and every action
		// object is created anew on each rebuild.
		removeAll();
		if( Application.getUser().showContact() ) {
			add(new SerialLetterController.ShowAction());
		}
		add(new SerialMailController.ShowAction());
		addSeparator();

		add(new AttributeUpdateMenuAction());
		add(new NoteUpdateMenuAction());

		addSeparator();
		if( EventController.isEnabled() ) {
			add(new EventController.ShowAction());
			addSeparator();
		}
		// The payment and invoice run entries need both the order flag and the order statistics
		// flag, so either one being false hides both entries.
		if( Application.getUser().showOrder() && Application.getUser().showOrderStats() ) {
			add(new PaymentController.ShowAction());
			add(new InvoiceRunController.ShowAction());
		}
		if( Application.getUser().showSubscription() ) {
			add(new ShowSubscriptionRunDialogAction());
		}
		// The separator is added only when at least one plugin workflow action exists, so an empty
		// plugin list leaves no extra separator at the end.
		if( Application.getPluginHandler().getContext().getWorkflowActions().size() > 0 ) {
			addSeparator();
			for( Action action: Application.getPluginHandler().getContext().getWorkflowActions() ) {
				add(action);
			}
		}

	}
}
