/*
 * Prints a procedure either into a temporary PDF that is opened with the system viewer, or on
 * paper through a postscript printer dialog, and then offers follow-up steps in an after-print
 * dialog. The constructor does all the work: it builds the XML form of the procedure, settles the
 * style, renders, and shows the dialog. Confirming the dialog starts a background thread that runs
 * these steps in order: lock and save, book, fax, post-process, and finally open an e-mail
 * contact. The field pdfFile is shared between these stages: it is filled at construction for PDF
 * output and otherwise created on demand in the thread.
 */
package de.garvirel.pleasure.mainwindow.order.procedure.print;

import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.accounting.AccountingEventMediator;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.fax.FaxException;
import de.garvirel.pleasure.backend.fax.FaxHelper;
import de.garvirel.pleasure.backend.fax.FaxMessage;
import de.garvirel.pleasure.backend.logic.order.postprocess.ProcedurePostProcessor;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.Xmlizable;
import de.garvirel.pleasure.editor.customer.ContactEditor;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.util.pdf.PostscriptSaveableDialogPrinter;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.fop.FOPTransformer;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class for executing the process of print a procedure
 *
 *
 */
public class ProcedurePrintController
{
	/** logger delegate */
	private final Log log = LogFactory.getLog(getClass());

	/** the after print dialog */
	private AfterPrintDialog afterprintDialog;
	
	/** the procedure model*/
	private final ProcedureModel model;
	
	/** the style model */
	private StyleModel style;
	
	/**
	 * XML form of the procedure, built once in the constructor and reused by the printer, by
	 * createPDF and by a later PDF created in the thread.
	 */
	private Xmlizable xml;
	
	/** the reference to the created PDF */
	private File pdfFile = null;
	
	/** type */
	private int type;

	/** print type pdf */
	public final static int	TYPE_PDF				= 0;
	/** print type paper with postscript printer */
	public final static int	TYPE_PRINT				= 1;
	/** print type paper with dialog forced */
	public final static int	TYPE_PRINT_FORCE_DIALOG	= 2;


	/**
	 * Creates a new printing wizard
	 *
	 * @param type
	 * 				type of printing
	 * @param procedure
	 *            the procedure model to print
	 */
	public ProcedurePrintController(int type, ProcedureModel procedure )
	{
		// A null style makes the other constructor fall back to the procedure's own style.
		this(type, procedure, null );
	}

	/**
	 * Creates a new printing wizard
	 *
	 * @param printType
	 * 				type of printing
	 * @param procedure
	 *            the procedure model to print
	 * @param styleModel
	 *            the style of form to print; an additional optional style or
	 *            <code>null</code>
	 */
	public ProcedurePrintController(int printType, ProcedureModel procedure, StyleModel styleModel )
	{
		this.type	= printType;
		this.style	= styleModel;
		this.model	= procedure;
		
		// Built before the type branch because every print path and createPDF read it.
		xml	= new ProcedureXMLModel(model);
		
		// Must run before rendering, since every path calls style.getXsl().
		if (style == null)
			style = model.getStyle();

		// Only this branch sets pdfFile here; the two paper types leave it null. A type value
		// outside the three constants renders nothing but still reaches the after-print dialog.
		if (printType == TYPE_PDF)
		{
			Application.getMainFrame().getStatusListener()
		    		  .setStatus("Erstelle PDF ...");
			pdfFile	= createPDF();
			AppUtilities.execNativeOpenFile(pdfFile);
			Application.getMainFrame().getStatusListener()
			  		  .clearStatus();
		}
		else
		if (printType	== TYPE_PRINT)
			new PostscriptSaveableDialogPrinter(xml.toXML(), style.getXsl(), false, "procedure");
		else
		if (printType	== TYPE_PRINT_FORCE_DIALOG)
			new PostscriptSaveableDialogPrinter(xml.toXML(), style.getXsl(), true, "procedure");
		
		// Runs for every print type, so the follow-up dialog always appears after output.
		afterPrint();
	}

	/**
	 * Renders the XML with the style's XSL into a new temp file and returns it. An IOException
	 * from file creation is logged, not rethrown.
	 */
	private File createPDF()
	{	File pdf	= null;
		// create the file
		try
		{
			// The prefix comes from createFileName, so serial "A/1.2" gives a name such as
			// "A-1-2-" plus the random digits createTempFile adds, then ".pdf". createTempFile
			// rejects prefixes shorter than three characters.
			pdf = File.createTempFile(createFileName(model), ".pdf");
			// The temp file is removed when the JVM exits, so the attachment and fax document stay
			// valid for the whole session.
			pdf.deleteOnExit();
		}
		catch (IOException exc)
		{
			log.fatal("unable to create PDF", exc);
		}

		// print the model
		FOPTransformer.getInstance().createPDF(pdf, xml.toXML(), style.getXsl());
		
		return pdf;
	}
	
	private void afterPrint()
	{
		// Kept in a field because both actions and the worker thread reach the dialog through it.
		afterprintDialog = new AfterPrintDialog(model);
		afterprintDialog.setOKAction(new AfterPrintAction());
		afterprintDialog.setCancelAction(new CancelAfterPrintAction());

		// now show it
		afterprintDialog.show();
	}

	/**
	 * Prepares an e-mail contact with the PDF attached and opens it in the contact editor for the
	 * user to finish.
	 */
	private void createEMail()
	{
	 	ContactModel contact	= model.getCustomer().createContact();
	 	contact.setType(ContactModel.EMAIL);
	 	contact.setPerson(model.getPerson());
	 	contact.setSubject(model.getState().getName() + " " + model.getSerialNumber());
	 	// Falls back to a generic German salutation when there is no person or the person has
	 	// none.
	 	if (model.getPerson() != null && model.getPerson().getSalutation() != null)
	 		contact.setSalutation(model.getPerson().getSalutation());
	 	else
	 		contact.setSalutation("Sehr geehrte Damen und Herren,");
	 	contact.setAttachment(pdfFile);
	 	contact.setUserName(model.getUserName());

	 	// The sender address is set only if a user with the procedure's login name is found.
	 	UserModel user	= ModelHelper.getServices().getUserService()
	 								.getByLogin(model.getUserName());
	 	if (user != null)
	 		contact.setFromAddress(user.getEmail());

	 	CommunicationModel email;
		// The recipient comes from the person's default e-mail entry if a person is set, else from
		// the customer's; with none found, the to-address stays unset.
		if (model.getPerson() == null)
			email	= model.getCustomer().getDefaultCommunicationByType("e-mail");
		else
			email	= model.getPerson().getDefaultCommunicationByType("e-mail");

		if (email != null)
		{
			contact.setToAddress(email.getContent());
		}

		// edit this contact
		new ContactEditor(contact, false);
	}

	/**
	 * Creates a valid file name out of a serial number
	 *
	 * @return the file name
	 */
	public static String createFileName(ProcedureModel model )
	{
		// Serial "R/12.3\4" becomes "R-12-3-4-". The trailing dash separates the name from the
		// random part of the temp file name.
		String filename = model.getSerialNumber();
		filename = StringUtils.replace(filename, "/", "-");
		filename = StringUtils.replace(filename, ".", "-");
		filename = StringUtils.replace(filename, "\\", "-");
		filename += "-";
		return filename;
	}

	/**
	 * Subject format is "(id) name: serial", e.g. "(42) Muster: A/1". A FaxException is shown in a
	 * dialog and not propagated, so the thread goes on.
	 */
	private void sendFax( String faxNumber, String emailNumber )
	{
		// set subject
		StringBuffer subject = new StringBuffer();
		subject.append("(");
		subject.append(model.getCustomer().getID());
		subject.append(") ");
		subject.append(model.getCustomer().getName());
		subject.append(": ");
		subject.append(model.getSerialNumber());

		// create message
		FaxMessage msg = new FaxMessage();
		msg.setDocument(pdfFile);
		msg.setFaxNumber(faxNumber);
		msg.setSenderEmail(emailNumber);
		msg.setSubject(subject.toString());

		try
		{
			FaxHelper.getInstance().deliver(msg);
		}
		catch (FaxException e)
		{
			DialogFactory.showExceptionDialog(e);
		}
	}

	/**
	 * The main operation, after the print-dialog was closed
	 *
	 */
	private class AfterPrintThread extends Thread
	{
		/**
		 * Status percentages 20, 40, 60, 80 and 100 mark each stage in this fixed order.
		 */
		public void run()
		{
			afterprintDialog.setStatus(20);
			if (afterprintDialog.isLockSelected())
			{
				afterprintDialog.setStatus("Speichern ...");
				model.setLocked(true);
				model.save();
			}

			afterprintDialog.setStatus(40);
			if (model.hasBookableState() &&
			    afterprintDialog.isBookSelected())
			{
				// book the procedure
				afterprintDialog.setStatus("Verbuchen ...");
				Accountant accountant = new Accountant();
				// Removes any existing invoice receipt for the model before a new booking is
				// created and stored.
				accountant.deleteInvoiceReceipt(model);
				accountant.book(model).store();
				// Notifies listeners keyed by the customer's debitor number that accounting data
				// changed.
				AccountingEventMediator.sharedInstance()
				  .fireModelChanged(model.getCustomer().getDebiNo());
			}

			afterprintDialog.setStatus(60);
			
			// The paper print types never created a PDF, so one is rendered here when fax or
			// e-mail needs a document.
			if ( (afterprintDialog.isFaxSelected() || 
				  afterprintDialog.isEmailSelected()) &&
				 pdfFile == null )
			{
				pdfFile = createPDF();
			}
				
			if (afterprintDialog.isFaxSelected())
			{
				String faxNo = afterprintDialog.getFaxNumber();
				String fromEmail = afterprintDialog.getFaxFromEmail();
				// With no fax number the fax step is skipped silently.
				if (faxNo != null)
				{
					afterprintDialog.setStatus("Fax versenden ...");
					sendFax(faxNo, fromEmail);
				}
			}
			
			afterprintDialog.setStatus(80);
			afterprintDialog.setStatus("Nachbearbeiten ...");
			for (ProcedurePostProcessor prc : afterprintDialog.getSelectedPostProcessors())
				prc.processSingle(model);

			afterprintDialog.setStatus(100);
			// Read before close() because the e-mail editor opens only after the dialog is gone.
			boolean createEMail	= afterprintDialog.isEmailSelected();
			afterprintDialog.close();

			if (createEMail)
			 	createEMail();
		}
	}

	/**
	 * Do the processing after the print dialog was closed
	 */
	private class AfterPrintAction extends AbstractAction
	{
		public AfterPrintAction()
		{
			super("OK");
		}

		/**
		 * Runs the follow-up work on its own thread so the event thread stays free to show status
		 * updates.
		 */
		public void actionPerformed(ActionEvent e)
		{
			Thread thread = new AfterPrintThread();
			thread.start();
		}
	}

	/**
	 * Closes the dialog without anything
	 */
	private class CancelAfterPrintAction extends AbstractAction
	{
		public CancelAfterPrintAction()
		{
			super("Abbrechen");
		}

		public void actionPerformed(ActionEvent e)
		{
			// Closes the dialog without locking, booking, sending or post-processing anything.
			afterprintDialog.close();
		}
	}
}
