/*
 * Connects a web-shop import model to a ClipboardImportView: cancel closes the view, and perform
 * hands the chosen import action and the model to a WebImportRunner that runs in the background.
 */
package de.garvirel.pleasure.plugin.impl.pommerland.webshop;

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
	 * Shared by all controllers, so web imports run one at a time in submission order.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	private WebImportModel model = null;
	private ClipboardImportView view = new ClipboardImportView("WebShop-Import");
	private ProcessListener l;
	
	public WebImportController(WebImportModel model) {
		this.model = model;
		view.setCancelAction(new CancelAction());
		view.setPerformImportAction(new PerformAction());
		view.setModel(model);
	}
	
	/**
	 * Only affects imports started after this call, since the listener is attached when the runner
	 * is created.
	 */
	public void setListener(ProcessListener l) {
		this.l = l;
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
			// Starts disabled and is not enabled anywhere in this class.
			this.setEnabled(false);
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			ImportActionModel importActionModel = view.getSelectedAction();
			// With no action selected nothing happens and the view stays open.
			if (importActionModel != null) {
				WebImportRunner runner = new WebImportRunner(importActionModel, model);
				if (l != null) {
					runner.addListener(l);
				}
				executor.execute(runner);
				view.destroy();
			}
		}
	}

}
