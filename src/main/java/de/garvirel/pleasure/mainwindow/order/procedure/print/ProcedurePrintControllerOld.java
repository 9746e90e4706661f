package de.garvirel.pleasure.mainwindow.order.procedure.print;

import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.accounting.AccountingEventMediator;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.fax.FaxException;
import de.garvirel.pleasure.backend.fax.FaxHelper;
import de.garvirel.pleasure.backend.fax.FaxMessage;
import de.garvirel.pleasure.backend.logic.order.postprocess.ProcedurePostProcessor;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.Xmlizable;
import de.garvirel.pleasure.editor.customer.ContactEditor;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;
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
 * Class to print a procedure. This will print the model to a PDF-file and
 * open this file afterwards.
 *
 * !!! OLD !!!
 * This conatins a partial print operation dialog
 */
public class ProcedurePrintControllerOld
{
	/** logger delegate */
	private final Log log = LogFactory.getLog(getClass());

	/** the after print dialog */
	private AfterPrintDialog afterprintDialog;
	/** the procedure model*/
	private final ProcedureModel model;
	/** the reference to the created PDF */
	private File pdfFile = null;

	/**
	 * Creates a new printing wizard
	 *
	 * @param procedure
	 *            the procedure model to print
	 */
	public ProcedurePrintControllerOld(ProcedureModel procedure)
	{
		this(procedure, null);
	}

	/**
	 * Creates a new printing wizard
	 *
	 * @param m
	 *            the procedure model to print
	 * @param style
	 *            the style of form to print; an additional optional style or
	 *            <code>null</code>
	 */
	public ProcedurePrintControllerOld(ProcedureModel m, StyleModel style)
	{
		// The style parameter is reassigned with the procedure's own style when null; it is not
		// kept in a field.
		this.model = m;

		if (style == null)
			style = model.getStyle();

		// create the file
		try
		{
			// The prefix comes from the serial number, e.g. "2007/12.3" gives "2007-12-3-". A
			// failure is only logged, and the transformer below still runs with a null file.
			pdfFile = File.createTempFile(createFileName(), ".pdf");
			pdfFile.deleteOnExit();
		}
		catch (IOException exc)
		{
			exc.printStackTrace();
			log.fatal("unale to create PDF", exc);
		}

		// create the xml model
		Xmlizable xml = new ProcedureXMLModel(model);
		// Turned into a string once so the main PDF and the additional form share the same XML.
		String xmlString = xml.toXML();
		log.debug(xmlString);

		// print the model
		Application.getMainFrame().getStatusListener()
				   .setStatus("Erstelle PDF ...");
		FOPTransformer.getInstance().createPDF(pdfFile, xmlString, style.getXsl());
		AppUtilities.execNativeOpenFile(pdfFile);
		Application.getMainFrame().getStatusListener()
				   .clearStatus();


		// do the additional printing
			if (model.canPrintBankTransfer())
			{
				AdditionalFormPrintDialog dlg = new AdditionalFormPrintDialog();
				dlg.show();
				if (dlg.getSelectedOption() == AdditionalFormPrintDialog.OK_OPTION)
				{
					StyleModel additionalStyleModel = dlg.getSelectedModel();
					if (additionalStyleModel != null)
						printAdditionalStyle(additionalStyleModel, xmlString);
				}
			}

		// show the wizard
		afterPrint();
	}

	/**
	 * Blocks until the generator thread has finished, so the after-print dialog opens only
	 * afterwards; an interrupt simply ends the wait.
	 */
	private void printAdditionalStyle(StyleModel style, String xml)
	{
		TmpPDFGenerator generator = new TmpPDFGenerator(xml, style.getXsl());
		generator.start();
		try
		{
			generator.join();
		}
		catch (InterruptedException e)
		{
		}
	}

	private void afterPrint()
	{
		afterprintDialog = new AfterPrintDialog(model);
		afterprintDialog.setOKAction(new AfterPrintAction());
		afterprintDialog.setCancelAction(new CancelAfterPrintAction());

		// now show it
		afterprintDialog.show();
	}

	private void createEMail()
	{
	 	ContactModel contact	= model.getCustomer().createContact();
	 	contact.setType(ContactModel.EMAIL);
	 	contact.setPerson(model.getPerson());
	 	contact.setSubject(model.getState().getName() + " " + model.getSerialNumber());
	 	if (model.getPerson() != null && model.getPerson().getSalutation() != null)
	 		contact.setSalutation(model.getPerson().getSalutation());
	 	else
	 		contact.setSalutation("Sehr geehrte Damen und Herren,");
	 	contact.setAttachment(pdfFile);
	 	contact.setUserName(model.getUserName());

	 	CommunicationModel email;
		if (model.getPerson() == null)
			email	= model.getCustomer().getDefaultCommunicationByType("e-mail");
		else
			email	= model.getPerson().getDefaultCommunicationByType("e-mail");

		// With a known recipient the editor starts in the content, otherwise it starts where the
		// address is still missing.
		boolean editContentOnStart	= false;
		if (email != null)
		{
			contact.setToAddress(email.getContent());
			editContentOnStart = true;
		}

		// edit this contact
		new ContactEditor(contact, editContentOnStart);
	}

	/**
	 * Creates a valid file name out of a serial number
	 *
	 * @return the file name
	 */
	private String createFileName()
	{
		String filename = model.getSerialNumber();
		filename = StringUtils.replace(filename, "/", "-");
		filename = StringUtils.replace(filename, ".", "-");
		filename = StringUtils.replace(filename, "\\", "-");
		filename += "-";
		return filename;
	}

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
		 * Runs off the event thread in fixed order: lock and save, book, fax, post-processors,
		 * then the mail editor after the dialog is closed. The PDF always exists here because the
		 * constructor created it.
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
				// The old invoice receipt is removed before booking so a repeated booking leaves
				// only one receipt.
				accountant.deleteInvoiceReceipt(model);
				accountant.book(model).store();
				AccountingEventMediator.sharedInstance()
				  .fireModelChanged(model.getCustomer().getDebiNo());
			}

			afterprintDialog.setStatus(60);
			if (afterprintDialog.isFaxSelected())
			{
				String faxNo = afterprintDialog.getFaxNumber();
				String fromEmail = afterprintDialog.getFaxFromEmail();
				// A null fax number skips sending without any message.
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
			// Read before close() so the choice is taken while the dialog is still open.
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
			afterprintDialog.close();
		}
	}
}
