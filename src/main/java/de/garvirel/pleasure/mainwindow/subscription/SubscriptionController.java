/*
 * Connects a customer's subscriptions to a list view and provides the toolbar actions that create,
 * duplicate and export them. The three action fields are initialized before the constructor body
 * runs, and the SubscriptionListView constructor reads them to fill its toolbar, so they must
 * exist before the view is built. The inherited customerModel reaches the view through updateView
 * and clearView. Create and duplicate both end in edit, which opens a SubscriptionEditor. Export
 * builds tab-separated text on a separate thread and writes it to a file the user picks.
 */
package de.garvirel.pleasure.mainwindow.subscription;

import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.editor.customer.SubscriptionEditor;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.mainwindow.AbstractModuleController;
import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.NullSaveStringBuffer;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

import org.apache.commons.logging.LogFactory;

/**
 * Controller class for the subscription section in the main frame.
 */
public class SubscriptionController extends AbstractModuleController {

	/**
	 * Starts disabled and is enabled through setModel and updateView; the view also places it in
	 * its toolbar.
	 */
	protected Action createAction = new CreateAction();
	protected Action cloneAction = new CloneAction();
	protected Action exportAction = new ExportAction();
	/**
	 * Created in the constructor and never replaced, so every action and the export thread work
	 * against the same list and checkbox state.
	 */
	private SubscriptionListView view;

	public SubscriptionController() {
		view = new SubscriptionListView(this);
		initializeListeners();
	}

	@Override
	public JComponent getView() {
		return view.getView();
	}

	@Override
	protected void updateView() {
		// setModel enables createAction for any non-null customer, so the blocked-orders check
		// below must come after it to be able to disable it again.
		view.setModel(customerModel);

		if(customerModel != null) {
			createAction.setEnabled(!customerModel.hasOrdersBlocked());
		}
	}

	@Override
	protected void clearView() {
		view.setModel(null);
	}

	public void create() {
		if(customerModel != null) {
			SubscriptionModel model = null;
			try {
				// A customer with blocked orders throws here; the user sees the exception dialog
				// and no editor opens.
				model = customerModel.createSubscription();
			} catch (OrdersBlockedException e) {
				DialogFactory.showExceptionDialog(e);
				return;
			}

			// Presets the recipient: the filter person while the customer view is filtered,
			// otherwise the customer's default person.
			if(customerModel.isFiltered()) {
				model.setPerson(customerModel.getFilterPerson());
			} else {
				model.setPerson(customerModel.getDefaultPerson());
			}

			edit(model);
		}
	}

	public void edit(SubscriptionModel m) {
		// The editor is only constructed; this controller keeps no reference to it.
		new SubscriptionEditor(m);
	}

	private class CreateAction extends AbstractAction {
		public CreateAction() {
			putValue(Action.SMALL_ICON, new Glyphicon(Glyphicon.ADD));
			putValue(Action.SHORT_DESCRIPTION, "Neues Abonnement"); //$NON-NLS-1$
			// All three actions start disabled. The view's setModel enables create and export once
			// a customer is set, and its selection listener enables clone.
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			create();
		}
	}

	private class CloneAction extends AbstractAction {
		public CloneAction() {
			putValue(Action.SMALL_ICON, new Glyphicon(Glyphicon.MORE_WINDOWS));
			putValue(Action.SHORT_DESCRIPTION, "Duplizieren");
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// With several rows selected, only the first selected subscription is duplicated.
			SubscriptionModel model = view.getSelectedModel();
			if(model != null) {
				try {
					SubscriptionModel clone;
					// replicate throws OrdersBlockedException when the customer is blocked, and
					// the dialog reports it instead of opening an editor.
					clone = model.replicate();
					edit(clone);
				} catch (OrdersBlockedException exc) {
					DialogFactory.showExceptionDialog(exc);
				}
			}

		}
	}

	private class ExportAction extends AbstractAction {
		public ExportAction() {
			putValue(Action.SMALL_ICON, new Glyphicon(Glyphicon.FILE_EXPORT));
			putValue(Action.SHORT_DESCRIPTION, "Exportieren"); //$NON-NLS-1$
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Each click starts a new thread, so the user interface does not wait for the text to
			// be built.
			new ExportThread().start();
		}
	}

	private class ExportThread extends Thread {

		@Override
		public void run() {
			if(customerModel != null) {
				Collection<SubscriptionModel> models = customerModel.getSubscriptions();
				NullSaveStringBuffer output = new NullSaveStringBuffer();

				for (SubscriptionModel model : models) {

					// Uses the same hide-finished checkbox as the list, so the export matches the
					// visible filter. It is not sorted like the list.
					if(view.getHideFinishedSelected()) {
						if(model.isFinished()) {
							continue;
						}
					}
					// One line per subscription with tab-separated columns: order number, start
					// date, quantity, subscribeable name, stock number, product title,
					// description, deliveries until next invoice, price, cancelled marker and
					// cancelled date. A trailing tab comes before the newline.
					output.append(model.getOrderNumber());
					output.append("\t");
					output.append(DateUtilities.format(model.getStartDate()));
					output.append("\t");
					output.append(model.getQuantity());
					output.append("\t");
					output.append(model.getSubscribeable().getName());
					output.append("\t");
					output.append(model.getPrice().getProduct().getStockNo());
					output.append("\t");
					output.append(model.getPrice().getProduct().getTitle());
					output.append("\t");
					output.append(model.getDescription());
					output.append("\t");
					output.append(model.getDeliverCountUntilNextInvoice());
					output.append("\t");
					// The alternative price overrides the regular price, which is exported in home
					// currency.
					if(model.getAlternativePrice() == null) {
						output.append(GUI.getDefaultNumberformat().format(model.getPrice().getHomeCurrencyPrice()));
					} else {
						output.append(GUI.getDefaultNumberformat().format(model.getAlternativePrice()));
					}
					output.append("\t");
					// Holds the German word for "cancelled" only for cancelled subscriptions;
					// otherwise the column stays empty between its tabs.
					if(model.isCancelled()) {
						output.append("gek\u00fcndigt");
					}
					output.append("\t");
					output.append(DateUtilities.format(model.getCancelledDate()));
					output.append("\t");
					output.append("\n");
				}
				// Suggests a name built from the customer, e.g. customer X gives "Abonnement
				// (X).txt". If the dialog returns null, nothing is written.
				File file = FileChooserFactory.showSaveDialog("Abonnement ("+customerModel.getName()+").txt");
				if(file != null) {
					try {
						// FileWriter uses the platform default encoding. Write errors are only
						// printed and logged, with no dialog.
						BufferedWriter out = new BufferedWriter(new FileWriter(file));
						out.write(output.toString());
						out.close();
					} catch (IOException exc) {
						exc.printStackTrace();
						LogFactory.getLog(getClass()).fatal("unable to write file",exc);
					}
				}
			}
		}

	}

}
