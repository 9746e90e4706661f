/*
 * Drives the dialog for adding or removing catalog-item attributes across a customer or person
 * set. The constructor builds the view and opens the frame, with the start action as OK and the
 * cancel action as cancel. Starting reads the choices from the view, disables it and launches a
 * worker thread. The worker calls back workerFinished, which re-enables the view and relabels the
 * cancel button to close. Cancelling while a worker is held asks for confirmation first and then
 * tells the worker to stop.
 */
package de.garvirel.pleasure.assistent.attribute;

import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.gui.dialog.ConfirmDialog;
import de.garvirel.ui.swing.WJDialogFrame;
import de.garvirel.util.WJResources;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class AttributeUpdateController
{
	private Action startAction = new StartAction();
	private Action cancelAction = new CancelAction();
	
	private WJDialogFrame frame = null;
	private AttributeUpdateView view = null;
	private AttributeUpdateWorker worker;
	/**
	 * Counts started workers, so workerFinished resets the dialog only when the count drops to
	 * zero.
	 */
	private final AtomicInteger runningWorkers = new AtomicInteger(0);
	
	protected AttributeUpdateController()
	{
		view = new AttributeUpdateView(this);
		frame = new WJDialogFrame("Serienupdate Klassifizierungen");
		frame.setContentView(view.getView());
		frame.setCancelAction(cancelAction);
		frame.setOKAction(startAction);
		frame.show();
	}
	
	public Action getStartAction()
	{
		return startAction;
	}
	
	public void workerFinished()
	{
		// If another counted worker is still running, the dialog stays disabled.
		if (runningWorkers.decrementAndGet() > 0) {
			return;
		}
		worker = null;
		AttributeUpdateView currentView = view;
		// The view is null after close, so a worker that finishes after the dialog was closed
		// leaves it alone.
		if (currentView != null) {
			currentView.setEnabled(true);
		}
		cancelAction.putValue(Action.NAME, "Schließen");
	}
	
	public void close()
	{
		view = null;
		worker = null;
		frame.close();
		frame = null;
	}
	
	private class StartAction extends AbstractAction
	{
		public StartAction()
		{
			super("Ausführen");
			setEnabled(false);
		}
		
		public void actionPerformed(ActionEvent e)
		{
			ModelSet set = view.getSelectedSet();
			// Nothing starts without a selected set. The action itself is enabled only while the
			// view's item list is non-empty.
			if (set == null) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			
			view.setEnabled(false);
			cancelAction.putValue(Action.NAME, "Abbrechen");
			
			worker = new AttributeUpdateWorker(
					AttributeUpdateController.this,
					view.isTypeAdd(),
					view.isUseDefaultPersonSelected());
			worker.setSet(set);
			worker.setStatusListener(frame);
			worker.setCatalogItems(view.getSelectedItems());
			// Counted before start so the count is already raised when the worker's finish
			// callback decrements it.
			runningWorkers.incrementAndGet();
			worker.start();
		}
	}
	
	private class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super("Schließen");
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// With no worker held the button simply closes the dialog; otherwise it is labelled as
			// cancel and asks first.
			if (worker == null) {
				close();
			} else {
				ConfirmDialog dialog = new ConfirmDialog();
				dialog.setCancelButtonText("Update abbrechen");
				dialog.setOkButtonText("Update fortführen");
				dialog.setDefaultOption(ConfirmDialog.OK_OPTION);
				dialog.setTitle("Update abbrechen");
				dialog.setMessage("Sind sie sicher, dass Sie das laufende Update abbrechen möchten?");
				dialog.setIcon(WJResources.getLoader().getIcon("images/dialog/delete_48.png"));
				dialog.show();
				
				// OK means continue the running update
				if (dialog.getOption() == ConfirmDialog.OK_OPTION) {
					return;
				}
				
				worker.stopWorking();
				worker = null;
				view.setEnabled(true);
			}
		}
	}
}
