/*
 * Runs the export dialog. The constructor wires the source, destination and person sub-controllers
 * into an ExportFrame and shows it at once. Start launches a background thread that checks each
 * sub-controller, builds a Builder from the chosen data model and feeds it the selected customers.
 * The resulting XML goes to the destination's post-processor. The builder and cancelled fields are
 * shared between that thread and the Cancel action: while builder is non-null an export is running
 * and Cancel stops it; otherwise Cancel closes the dialog.
 */
package de.garvirel.pleasure.assistent.export.dialog.view;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.export.builder.Builder;
import de.garvirel.pleasure.assistent.export.dialog.view.destination.DestinationController;
import de.garvirel.pleasure.assistent.export.dialog.view.person.PersonController;
import de.garvirel.pleasure.assistent.export.dialog.view.source.SourceController;
import de.garvirel.pleasure.assistent.export.postprocess.PostProcessor;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.dom4j.Document;

/**
 * Controlls the export dialog.
 *
 */
public class ExportController
{
	private SourceController sourceController = new SourceController();
	private DestinationController destinationController = new DestinationController();
	private PersonController personController = new PersonController();
  private ExportFrame frame = new ExportFrame();
	private Action startAction = new StartAction();
	private boolean cancelled = false;
	private Builder builder = null;

  public ExportController()
  {
    frame.cancelButton.setAction(new CancelAction());
    frame.okButton.setAction(startAction);
    frame.setSourceView(sourceController.getView());
    frame.setDestinationView(destinationController.getView());
    frame.setPersonView(personController.getView());
    frame.show();
  }
	
	private void process(ModelSet set)
	{
		Document model = sourceController.getSelectedDataModel().getXMLData();
		StatusListener status = new ViewStatusAdapter(frame);
		PostProcessor postProcessor = destinationController.getPostProcessor();
		// Number of empty customer entries to add; zero or less adds none.
		int emtpyCustomers = destinationController.padWithEmptyCustomers();
    builder = new Builder(model);
		if(emtpyCustomers > 0) builder.addEmptyCustomers(emtpyCustomers);
    builder.setMode(personController.createExportMode());
		builder.setStatusListener(status);
    builder.process(set, destinationController.getQuantity()); 
		// A cancelled build produces no output, because its partial XML is not handed to the
		// post-processor.
		if(!cancelled && postProcessor != null)
		{
      postProcessor.process(builder.getXML());
		}
    // Cleared so that the Cancel button closes the dialog again instead of cancelling a finished
    // build.
    builder = null;
	}
	
	private void process()
	{
		if(sourceController.useCurrentCustomer())
		{
			CustomerModel currentCustomer = Application.getMainFrame().getCurrentModel();
			if(currentCustomer != null)
			{
				// Wraps the main window's current customer in a one-element set, so both source
				// modes share one processing path; with no current customer nothing is exported.
				CustomerSet customerSet = SetUtil.createCustomerSet();
				customerSet.add(currentCustomer.getID());
				process(customerSet);
			}
		}
		else
		{
			ModelSet set = sourceController.getSelectedSet();
			if(set != null) process(set);
		}    
	}
	
  private class CancelAction extends AbstractAction
  {
    public CancelAction()
    {
      super("Abbrechen");
    }
    public void actionPerformed(ActionEvent e)
    {
			if(builder == null) { frame.close(); return; }
			// Cancelling leaves the dialog open and re-enables Start, so the user can change
			// settings and run again.
			builder.cancel();
			cancelled = true;
			startAction.setEnabled(true);
    }
  }
	
  private class StartAction extends AbstractAction
  {
    public StartAction()
    {
      super("Ausführen");
    }
    public void actionPerformed(ActionEvent e)
    {
      Thread thread = new ProcessThread();
			thread.start();
    }
  }
	
	private class ProcessThread extends Thread
	{
		public void run()
		{
			// Checks run in tab order; the first controller that is not ready gets its tab
			// selected, and the export does not start.
			if(!sourceController.isReady())
			{
				frame.setSelectedComponent(sourceController.getView());
				return;
			}
			if(!destinationController.isReady())
			{
				frame.setSelectedComponent(destinationController.getView());
				return;
			}
			if(!personController.isReady())
			{
				frame.setSelectedComponent(personController.getView());
				return;
			}
			// Disabled during the run so that a second click cannot start another export on the
			// same controller.
			startAction.setEnabled(false);
			cancelled = false;
			process();  
			// Only a completed export closes the dialog; after a cancel it stays open.
			if(!cancelled) frame.close();
			startAction.setEnabled(true);
		}
	}
  
} // ExportController
