/*
 * Shows one transfer in a ClipboardImportView. On Perform, it hands the selected action and the
 * model to a WebImportRunnerNew on an executor shared by all controllers, then closes the view;
 * Cancel only closes it. The listener from setListener is passed to the runner when Perform is
 * pressed, so it must be set before then.
 */
package de.garvirel.pleasure.plugin.impl.ursinawuermli;

import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ClipboardImportView;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;

import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

@SuppressWarnings("unchecked")
class WebImportController
{
	/**
	 * Static and single-threaded, so imports started from any controller run one after another,
	 * never in parallel.
	 */
	private static ExecutorService executor;
	
	private ClipboardImportView view;
	
	private WebImportModel model;
	
    private ProcessListener listener;
    
    static
    {
    	executor = Executors.newSingleThreadExecutor();
    }
	
	public WebImportController(WebImportModel model)
	{
		view = new ClipboardImportView("Internet-Anmeldung");
		
		this.model = model;
		
		view.setCancelAction(new CancelAction());
		view.setPerformImportAction(new PerformAction());
		
		view.setModel(model);
	}
	
	public void setListener(ProcessListener processListener)
	{
		listener = processListener;
	}
	
	private class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(Application.getResources().getString("cancel"));
		}
		
		public void actionPerformed(ActionEvent ev)
		{
			view.destroy();
		}
	}
	
	private class PerformAction extends AbstractAction
	{
		public PerformAction()
		{
			super(Application.getResources().getString("perform"));
			setEnabled(false);
		}
		
		public void actionPerformed(ActionEvent ev)
		{
			ImportActionModel actionModel = view.getSelectedAction();
			
			// With no action selected, Perform does nothing and the view stays open.
			if (actionModel != null)
			{
				WebImportRunnerNew runner = new WebImportRunnerNew(actionModel, model);
				
				if (listener != null)
				{
					runner.addListener(listener);
				}
				
				executor.execute(runner);
				
				view.destroy();
			}
		}
	}
}
