/*
 * Shows a ClipboardImportView for one parsed WebImportModel. Cancel closes the view. Perform takes
 * the selected import action, builds a WebImportRunner from it, the model and the settings, and
 * attaches the listener if one is set. It then queues the runner on a shared executor and closes
 * the view.
 */
package de.garvirel.pleasure.plugin.impl.drachenverlag.webshop;

import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ClipboardImportView;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;

import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

class WebImportController {

	/**
	 * Static and single-threaded, so imports from all controllers run one at a time, in submission
	 * order, off the calling thread.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	private ClipboardImportView view;
	private WebImportModel model;
	private ProcessListener listener;
	private WebShopSettings settings;

	public WebImportController(WebShopSettings settings, WebImportModel model) {

		this.view = new ClipboardImportView("WebShop-Import");

		this.settings = settings;
		this.model = model;

		view.setCancelAction(new CancelAction());
		view.setPerformImportAction(new PerformAction());
		view.setModel(model);
	}

	/**
	 * Must be set before Perform is triggered; runners already queued keep whatever listener they
	 * received.
	 */
	public void setListener(ProcessListener l) {
		this.listener = l;
	}

	private class CancelAction extends AbstractAction {

		public CancelAction() {
			super(Application.getResources().getString("cancel"));
		}

		public void actionPerformed(ActionEvent e) {
			view.destroy();
		}
	}

	private class PerformAction extends AbstractAction {

		public PerformAction() {
			super(Application.getResources().getString("perform"));
			// Starts disabled; nothing in this class enables it.
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {

			ImportActionModel importActionModel = view.getSelectedAction();
			// With no action selected, nothing happens and the view stays open.
			if (importActionModel == null) {
				return;
			}

			WebImportRunner runner = new WebImportRunner(importActionModel, model, settings);
			if (listener != null) {
				runner.addListener(listener);
			}

			// The runner is queued before the view closes, and the view does not wait for the
			// import to finish.
			executor.execute(runner);
			view.destroy();
		}
	}

}
