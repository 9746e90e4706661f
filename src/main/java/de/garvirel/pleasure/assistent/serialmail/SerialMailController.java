/*
 * Runs the serial-mail window: the constructor builds the frame, the editing panel and the
 * recipients table, attaches every action, and shows the window at once. Sending copies the panel
 * into a fresh SerialMailModel and hands it, with the table's rows for sending, to a
 * SerialMailRunner that reports progress to the frame. While it runs, the inputs are locked and
 * the cancel button cancels the runner instead of closing; a finish callback undoes both. Preview
 * and test mail build the same kind of model but run on executors of their own. The table actions
 * remove or reset recipients, or copy them into new customer sets, by state.
 */
package de.garvirel.pleasure.assistent.serialmail;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class SerialMailController {

	private final SerialMailPanel view = new SerialMailPanel();

	private final RecipientsTableModel tableModel = new RecipientsTableModel();

	private final RecipientsTablePanel tableView = new RecipientsTablePanel(
			this.tableModel);

	private final SerialMailFrame frame;

	/**
	 * Kept as a field so a running send can disable it and the finish callback can enable it
	 * again; it is also the frame's OK button.
	 */
	private Action startAction = new StartAction();

	/**
	 * Null until the first start, replaced on each start and set back to null by CancelAction; the
	 * finish callback leaves it as it is.
	 */
	private SerialMailRunner runner;

	/**
	 * The window is visible once this returns, so setModel and setModelSet fill a window that is
	 * already on screen.
	 */
	public SerialMailController() {
		this.frame = new SerialMailFrame();
		this.frame.setCancelAction(new CloseAction());
		this.frame.setOKAction(this.startAction);
		this.frame.addAction(new PreviewAction());
		this.frame.addAction(new SendPreviewAction());

		this.view.addTableView(this.tableView.getView());
		this.frame.setContentView(this.view.getView());
		this.frame.setVisible(true);

		this.tableView.addAction(new RemoveSentAction());
		this.tableView.addAction(new RemoveErrorsAction());
		this.tableView.addAction(new ErrorsToSetAction());
		this.tableView.addAction(new WaitingToSetAction());
		this.tableView.addAction(new ResetAllAction());
	}

	public void setModel(SerialMailModel model) {
		this.view.modelToInterface(model);
	}

	public void setModelSet(ModelSet set) {
		this.tableModel.setData(set);
	}

	// Actions
	private class StartAction extends AbstractAction {

		private StartAction() {
			super("Senden");
		}

		public void actionPerformed(ActionEvent e) {
			// If the panel is not in a saveable state, nothing happens and this code shows no
			// message.
			if (SerialMailController.this.view.isSaveableState()) {
				SerialMailController.this.startAction.setEnabled(false);
				// From here until processFinished, the cancel button stops the runner instead of
				// hiding the window.
				SerialMailController.this.frame
						.setCancelAction(new CancelAction());
				SerialMailController.this.view.setEnabled(false);
				SerialMailController.this.tableView.setEnabled(false);

				SerialMailModel model = new SerialMailModel();
				SerialMailController.this.view.interfaceToModel(model);

				SerialMailController.this.runner = new SerialMailRunner(model);
				// The recipients are read from the table model once, when sending starts.
				SerialMailController.this.runner
						.setData(SerialMailController.this.tableModel
								.getDataForSending());
				SerialMailController.this.runner
						.setStatusListener(SerialMailController.this.frame);
				SerialMailController.this.runner
						.setProcessListener(new ProcessAdapter() {

							// Restores the same four pieces of state the start step changed, so
							// the window can be used again after the run.
							public void processFinished(ProcessEvent e) {
								SerialMailController.this.startAction
										.setEnabled(true);
								SerialMailController.this.frame
										.setCancelAction(new CloseAction());
								SerialMailController.this.view.setEnabled(true);
								SerialMailController.this.tableView
										.setEnabled(true);
							}

						});
				SerialMailController.this.runner.start();
			}
		}

	}

	private class PreviewAction extends AbstractAction {

		private PreviewAction() {
			super("Vorschau zeigen");
		}

		public void actionPerformed(ActionEvent e) {
			if (SerialMailController.this.view.isSaveableState()) {
				SerialMailModel model = new SerialMailModel();
				SerialMailController.this.view.interfaceToModel(model);
				ShowPreviewRunner runnable = new ShowPreviewRunner(model);
				// A new single-thread executor is created on each click, so the preview runs off
				// the event thread.
				Executors.newSingleThreadExecutor().execute(runnable);
			}
		}

	}

	private class SendPreviewAction extends AbstractAction {

		private SendPreviewAction() {
			super("Testmail senden");
		}

		public void actionPerformed(ActionEvent e) {
			if (SerialMailController.this.view.isSaveableState()) {
				SerialMailModel model = new SerialMailModel();
				SerialMailController.this.view.interfaceToModel(model);
				SendPreviewRunner runnable = new SendPreviewRunner(model,
						SerialMailController.this.frame);
				Executors.newSingleThreadExecutor().execute(runnable);
			}
		}

	}

	private class CancelAction extends AbstractAction {

		private CancelAction() {
			super("Abbrechen");
		}

		public void actionPerformed(ActionEvent e) {
			// The null check makes a repeated click harmless; after the first click, later clicks
			// do nothing until the next start sets a runner.
			if (SerialMailController.this.runner != null) {
				SerialMailController.this.runner.cancel();
				SerialMailController.this.runner = null;
			}
		}

	}

	private class CloseAction extends AbstractAction {

		private CloseAction() {
			super("Schließen");
		}

		public void actionPerformed(ActionEvent e) {
			// Only hides the frame; the controller and its components stay alive.
			SerialMailController.this.frame.setVisible(false);
		}

	}

	private class RemoveSentAction extends AbstractAction {

		private RemoveSentAction() {
			super("Gesendete entfernen");
		}

		public void actionPerformed(ActionEvent e) {
			SerialMailController.this.tableModel.remove(RecipientState.SENT);
		}

	}

	private class RemoveErrorsAction extends AbstractAction {

		private RemoveErrorsAction() {
			super("Fehlerhafte entfernen");
		}

		public void actionPerformed(ActionEvent e) {
			SerialMailController.this.tableModel.remove(RecipientState.ERROR);
		}

	}

	private class ErrorsToSetAction extends AbstractAction {

		private ErrorsToSetAction() {
			super("Fehlerhafte in neues Set");
		}

		public void actionPerformed(ActionEvent e) {
			// Takes only the recipients in ERROR state; their customer IDs go into a new set.
			Collection<RecipientModel> errors = SerialMailController.this.tableModel
					.getData(RecipientState.ERROR);
			CustomerSet set = SetUtil.createCustomerSet("Fehler aus Serienmail");
			for (RecipientModel recipient : errors) {
				set.add(recipient.getCustomerID());
			}
			// An empty set is dropped and not registered with the manager.
			if (set.size() > 0)
				SetUtil.getManager().add(set);
		}

	}

	private class WaitingToSetAction extends AbstractAction {

		private WaitingToSetAction() {
			super("Wartende in neues Set");
		}

		public void actionPerformed(ActionEvent e) {
			// Recipients still in IDLE state are the ones that have not been sent yet.
			Collection<RecipientModel> waiting = SerialMailController.this.tableModel
					.getData(RecipientState.IDLE);
			CustomerSet set = SetUtil.createCustomerSet("Serienmail");
			for (RecipientModel recipient : waiting) {
				set.add(recipient.getCustomerID());
			}
			if (set.size() > 0)
				SetUtil.getManager().add(set);
		}

	}

	private class ResetAllAction extends AbstractAction {

		private ResetAllAction() {
			super("Alle zurücksetzen");
		}

		public void actionPerformed(ActionEvent e) {
			SerialMailController.this.tableModel.resetAll();
		}

	}

	public static class ShowAction extends AbstractAction {

		public ShowAction() {
			super("Serienmail verschicken");
		}

		public void actionPerformed(ActionEvent e) {
			new SerialMailController();
		}

		/**
		 * Worked out on each call from the style service instead of being stored, so it follows
		 * whether e-mail styles currently exist.
		 */
		public boolean isEnabled() {
			return (ModelHelper.getServices().getStyleService()
					.hasEMailStyles());
		}

	}

}
