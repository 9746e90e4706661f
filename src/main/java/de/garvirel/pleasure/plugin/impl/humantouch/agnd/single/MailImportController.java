/*
 * Wires the import dialog to an order that was parsed from a mail. Cancel closes the view. Perform
 * hands the chosen import action and the model to an ImportRunner on its own thread and passes on
 * the optional process listener. The listener has to be set before perform is clicked, because it
 * is attached only when the runner is created.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.agnd.single;

import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ClipboardImportView;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;

import java.awt.event.ActionEvent;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

public class MailImportController
{
	private ClipboardImportView view = new ClipboardImportView("AGND-Bestellung");
	private MailTextImportModel importModel;
	private ProcessListener listener;

	public MailImportController(MailTextImportModel model)
	{
		this.importModel = model;

		view.setCancelAction(new CancelAction());
		view.setPerformImportAction(new PerformAction());
		view.setModel(importModel);
	}
	
	public void setListener(ProcessListener listener)
	{
		this.listener = listener;
	}

	private class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(Application.getResources().getString("cancel"));
		}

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
			// Starts disabled, so no import can run until the action is enabled again.
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e)
		{
			// Disabled on each click, so one click starts at most one import.
			setEnabled(false);
			ImportActionModel importActionModel = view.getSelectedAction();
			if(importActionModel != null)
			{
				ImportRunner runnable = new ImportRunner(importActionModel, importModel);
				if(listener != null)
					runnable.addListener(listener);
				// A single-thread executor runs its tasks in order, so the view is destroyed only
				// after the runner has returned.
				Executor executor = Executors.newSingleThreadExecutor();
				executor.execute(runnable);
				executor.execute(new Runnable()
				{
					public void run()
					{
						view.destroy();
					}
				});
			}
		}
	}
}
