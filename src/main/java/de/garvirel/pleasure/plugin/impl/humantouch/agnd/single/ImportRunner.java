/*
 * Runs one customer import: it takes the selected customer for a merge or creates a new one from
 * the import model, adds the parsed note, shows the customer in the main window and adds it to a
 * shared customer set. Only after all of that does it tell its process listeners it has finished.
 * Listeners therefore have to be added before run starts.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.agnd.single;

import de.garvirel.event.ProcessHelper;
import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;

import org.apache.commons.lang.StringUtils;

class ImportRunner implements Runnable
{
	private MailTextImportModel importModel;
	private ImportActionModel actionModel;
	private CustomerModel customer;
	/**
	 * Shared by every runner. The constructor registers it with the set manager only when it is
	 * not already there, so repeated imports fill the same set.
	 */
	private static CustomerSet set = SetUtil.createCustomerSet("AGND Bestellung");
	private ProcessHelper processHelper = new ProcessHelper();

	public ImportRunner(ImportActionModel action, MailTextImportModel importModel)
	{
		this.importModel = importModel;
		this.actionModel = action;
		if(!SetUtil.getManager().getCustomerSets().contains(set))
			SetUtil.getManager().add(set);
	}
	
	public void addListener(ProcessListener l)
	{
		processHelper.addListener(l);
	}

	public void run()
	{
		Long id;

		MainFrame mainFrame = Application.getMainFrame();
		// use the customer selected in the view
		if(actionModel.getType() == ImportActionModel.TYPE_MERGE)
			id = actionModel.getMiniCustomer().getID();
		else
		{
			CustomerCreator creator = new CustomerCreator(importModel);
			creator.setSource("www.shop-one.example");

			id = creator.getCustomer().getID();
		}
		// Both branches yield only an ID, so the full customer is loaded through the helper before
		// a note is attached to it.
		customer = ModelHelper.getCustomer(id);
		
		String note = importModel.getNote();
		// A blank note creates no note record; otherwise the note is tied to the customer's
		// default person.
		if(StringUtils.isNotBlank(note)) {
			NoteModel noteModel = customer.createNote();
			noteModel.setPerson(customer.getDefaultPerson());
			noteModel.setBody(note);
			noteModel.save();
		}

		mainFrame.setModel(customer);

		set.add(customer);

		// Fired last, after the set update, so a listener such as the dashboard's finish handler
		// sees the import fully applied.
		processHelper.fireFinished(this);
	}
}
