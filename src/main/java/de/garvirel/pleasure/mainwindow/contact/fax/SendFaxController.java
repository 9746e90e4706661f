/*
 * Renders a contact into a temporary PDF, opens it in the system viewer, and then shows a fax
 * dialog for it. createPDF passes the contact's XML from ContactXMLModel and its style's XSL to
 * FOPTransformer. The send action reads the number, sender address and optional extra PDF from the
 * dialog, then delivers on a separate thread. The cancel action clears the fields. Both actions
 * use the shared dialog, model and pdf fields.
 */
package de.garvirel.pleasure.mainwindow.contact.fax;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.backend.fax.FaxException;
import de.garvirel.pleasure.backend.fax.FaxHelper;
import de.garvirel.pleasure.backend.fax.FaxMessage;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.contact.ContactXMLModel;
import de.garvirel.pleasure.util.pdf.PDFConcat;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.fop.FOPTransformer;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractAction;

import org.apache.commons.lang.StringUtils;

public class SendFaxController {

	private ContactModel model;
	
	private SendFaxDialog dialog;
	
	private File pdf;
	
	public SendFaxController(ContactModel contact) {
		this.model = contact;
		// The PDF is built and opened before the dialog is created, so the preview appears first
		// and pdf is set before either action can run.
		this.pdf = this.createPDF();
		this.dialog = new SendFaxDialog(this.model);
		this.dialog.setCancelAction(new CancelAction());
		this.dialog.setOKAction(new SendAction());
		this.dialog.show();
	}
	
	public File createPDF() {
		ContactXMLModel xml = new ContactXMLModel(this.model);
		Application.getMainFrame().getStatusListener().setStatus("PDF erstellen ...");
		File pdfFile = TemporaryFile.create("pdf");
		FOPTransformer.getInstance().createPDF(pdfFile, xml.toXML(), this.model.getStyle().getXsl());
		// Opens the freshly rendered file natively as a preview; the status text is cleared only
		// after this returns.
		AppUtilities.execNativeOpenFile(pdfFile);
		Application.getMainFrame().getStatusListener().clearStatus();
		return pdfFile;
	}
	private class CancelAction extends AbstractAction {
		
		public CancelAction() {
			super("Abbrechen");
		}

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			// Closes the dialog first, then drops the references to the dialog, contact and PDF.
			SendFaxController.this.dialog.close();
			SendFaxController.this.dialog = null;
			SendFaxController.this.model = null;
			SendFaxController.this.pdf = null;
		}
	}
	
	private class SendAction extends AbstractAction {
		
		public SendAction() {
			super("Versenden");
		}
		
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			final String faxNumber = SendFaxController.this.dialog.getFaxNumber();
			final String email = SendFaxController.this.dialog.getFaxFromEmail();
			final File additionalPDF = SendFaxController.this.dialog.getAdditionalPDF();
			// The dialog stays open with an indeterminate status while the thread delivers the
			// fax.
			SendFaxController.this.dialog.setStatusIndeterminate(true);
			final Thread t = new Thread() {
				/**
				 * @see java.lang.Thread#run()
				 */
				public void run() {
					// If the number or the sender address is blank, the thread ends without
					// sending or closing the dialog.
					if (StringUtils.isNotBlank(faxNumber) && StringUtils.isNotBlank(email)) {
						if (additionalPDF != null) {
							SendFaxController.this.dialog.setStatus("PDFs zusammenfügen ...");
							// The generated contact PDF goes in first and the attachment second,
							// so the merged fax keeps that page order.
							Collection<File> pdfs = new Vector<File>();
							pdfs.add(SendFaxController.this.pdf);
							pdfs.add(additionalPDF);
							// The pdf field is replaced with the merged output file, so the merged
							// file is what gets faxed.
							SendFaxController.this.pdf = TemporaryFile.create("pdf");
							new PDFConcat(pdfs, SendFaxController.this.pdf);
						}
						// For customer ID 42, name "Muster" and internal subject "Offer", the
						// subject becomes "(42) Muster: Offer".
						final StringBuffer subject = new StringBuffer();
						subject.append("(");
						subject.append(SendFaxController.this.model.getCustomer().getID());
						subject.append(") ");
						subject.append(SendFaxController.this.model.getCustomer().getName());
						subject.append(": ");
						subject.append(SendFaxController.this.model.getInternalSubject());
						SendFaxController.this.dialog.setStatus("Fax versenden ...");
						final FaxMessage msg = new FaxMessage();
						msg.setDocument(SendFaxController.this.pdf);
						msg.setFaxNumber(faxNumber);
						msg.setSenderEmail(email);
						msg.setSubject(subject.toString());
						try {
							FaxHelper.getInstance().deliver(msg);
							// The contact is marked as sent and saved only after delivery
							// succeeds; on a FaxException the error is shown and the dialog still
							// closes.
							SendFaxController.this.model.setSent(true);
							SendFaxController.this.model.save();
						} catch (FaxException exc) {
							DialogFactory.showExceptionDialog(exc);
						}
						SendFaxController.this.dialog.close();
					}
				}
			};
			t.start();
		}
	}	
}
