package de.garvirel.pleasure.plugin.impl.garvirel.webshop;

import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ClipboardImportView;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;

import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

/**
 * Controller fuer die Import-Ansicht.
 * 
 */
class WebImportController
{
	/**
	 * This executor is static and single-threaded, so imports from all controllers run one after
	 * another and never at the same time.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	private ClipboardImportView view = new ClipboardImportView("WebShop-Import");
	
	/** das Modell der Daten, aus denen importiert wird */
	private WebImportModel model;

	/** Zu informierender Listener beim <code>perform</code> */
	private ProcessListener listener;
	
	private WebShopSettings settings;
	
	/**
	 * Konstruktor.
	 * 
	 * @param model
	 *            das Modell der zu importierenden Daten
	 */
	public WebImportController(WebShopSettings settings, WebImportModel model)
	{
		this.settings = settings;
		this.model = model;

		view.setCancelAction(new CancelAction());
		view.setPerformImportAction(new PerformAction());
		view.setModel(model);
	}

	/**
	 * Setzt diesen Listener, an den mitgeteilt wird, wenn die Aktion ausgeführt wird.
	 * 
	 * @param l
	 *            zu informierender Listener
	 */
	public void setListener(ProcessListener l)
	{
		listener = l;
	}

	private class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(Application.getResources().getString("cancel"));
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			view.destroy();
		}
	}

	private class PerformAction extends AbstractAction
	{
		public PerformAction()
		{
			super(Application.getResources().getString("perform"));
			// The action starts out disabled; the view has to enable it once an import action is
			// chosen.
			this.setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			ImportActionModel importActionModel = view.getSelectedAction();
			if (importActionModel != null)
			{
				// The listener must be added before execute, so the runner already has it when it
				// fires its start event.
				WebImportRunner runner = new WebImportRunner(importActionModel, model, settings);
				if (listener != null)
				{
					runner.addListener(listener);
				}
				executor.execute(runner);
				// The view is closed straight away, while the import keeps running in the
				// background.
				view.destroy();
			}
		}
	}
}
