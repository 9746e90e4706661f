/*
 * Drives the import dialog for one web transfer: it shows the model in an import view and wires a
 * cancel action and a perform action to that view. Performing runs the import for the chosen
 * action on a background thread and then closes the view.
 */
package de.garvirel.pleasure.plugin.impl.staubli.webimport;

import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ClipboardImportView;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;

import java.awt.event.ActionEvent;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

public class WebImportController {

	private ClipboardImportView view;

	private WebImportModel importModel;

	private Executor executor;

	private ProcessListener listener;

	public WebImportController(WebImportModel importModel) {
		super();
		// A single-thread executor runs submitted tasks one at a time in submission order, and the
		// perform action depends on that order.
		this.executor = Executors.newSingleThreadExecutor();

		this.view = new ClipboardImportView("Web-Anmeldung");
		this.importModel = importModel;

		this.view.setCancelAction(new CancelAction());
		this.view.setPerformImportAction(new PerformAction());

		this.view.setModel(this.importModel);

	}

	public void setListener(ProcessListener l) {
		this.listener = l;
	}

	private class CancelAction extends AbstractAction {

		public CancelAction() {
			super(Application.getResources().getString("cancel"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			view.destroy();

		}
	}

	private class PerformAction extends AbstractAction {

		public PerformAction() {
			super(Application.getResources().getString("perform"));

			// Starts disabled, so clicking it does nothing until it is enabled.
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			ImportActionModel importActionModel = view.getSelectedAction();

			if (importActionModel != null) {
				ImportRunner2013 runnable = new ImportRunner2013(importActionModel, importModel);

				// The listener must be set before the click to be attached to this run.
				if (listener != null) {
					runnable.addListener(listener);
				}

				executor.execute(runnable);
				// This task is queued after the import on the same single thread, so the view
				// closes only once the import runnable has returned.
				executor.execute(new Runnable() {

					@Override
					public void run() {
						view.destroy();
					}
				});
			}

		}
	}

}
