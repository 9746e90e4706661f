/*
 * Prepares an order-confirmation e-mail for the procedure open in the main window and hands it to
 * the mail-sending controller. run renders the procedure's XML into a temporary PDF with a style
 * fetched by fixed ID and loads a text module for subject and body. It then picks an e-mail
 * contact style and fills a new e-mail contact on the procedure's customer, including sender and
 * recipient addresses. A missing style or text module ends the run with a beep and an info dialog.
 * Only procedures in the CONFIRM state are handled.
 */
package de.garvirel.pleasure.plugin.impl.staubli;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.global.TextModuleModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.contact.mail.SendMailController;
import de.garvirel.pleasure.mainwindow.order.procedure.print.ProcedureXMLModel;
import de.garvirel.util.fop.FOPTransformer;

import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfirmationMailer extends Thread {

  private Log log = LogFactory.getLog(this.getClass());
  
  @Override
  public void run() {
    // get current procedure
    ProcedureModel procedure = Application.getMainFrame().getCurrentProcedure();
    // A missing procedure or any state other than CONFIRM leads to the message in the else branch.
    if ((procedure != null) && procedure.getState().equals(ProcedureState.CONFIRM)) {
      // create temporary PDF
      File pdf = null;
      // copy ordernumber as filename
      String filename = procedure.getSerialNumber();
      // exchange illegal characters
			filename = StringUtils.replace(filename, "/", "-");
			filename = StringUtils.replace(filename, ".", "-");
			filename = StringUtils.replace(filename, "\\", "-");
			// Path and dot characters become dashes, so "A/17.3" turns into "A-17-3-"; the
			// trailing dash separates the serial from the random part that createTempFile inserts.
			filename = filename + "-";
      try {
				pdf = File.createTempFile(filename, ".pdf");
				// The PDF must outlive this method because it is attached to the contact; it is
				// removed only when the JVM exits.
				pdf.deleteOnExit();
			} catch (IOException exc) {
				log.fatal("unable to create PDF", exc);
			}
      ProcedureXMLModel xml = new ProcedureXMLModel(procedure);
      //create the PDF
      StyleModel pdfStyle = ModelHelper.getServices().getStyleService().getByID(90);
      // These checks come after the temporary file exists, so an early return leaves it for
      // deleteOnExit.
      if (pdfStyle == null) {
        Toolkit.getDefaultToolkit().beep();
        DialogFactory.showInfoDialog("Fehlender PDF-Stil!",
                "Es konnte kein Stil mit Logo gefunden werden.");
        return;
      }
      // The PDF is rendered before the text module is checked, so a missing text module leaves a
      // finished but unused file.
      FOPTransformer.getInstance().createPDF(pdf, xml.toXML(), pdfStyle.getXsl());
      TextModuleModel textModule = ModelHelper.getServices().getTextModuleService().getByID(300);
      if (textModule == null) {
        Toolkit.getDefaultToolkit().beep();
        DialogFactory.showInfoDialog("Fehlender Textbaustein!",
                "Der Textbaustein mit ID 300 konnte nicht gefunden werden.");
        return;
      }
      // create mail contact
      Collection<StyleModel> styles =
              ModelHelper.getServices().getStyleService().getStyles(StyleType.CONTACT_EMAIL);
      if (styles.size() == 0) {
        Toolkit.getDefaultToolkit().beep();
        DialogFactory.showInfoDialog("Fehlender E-Mail-Stil!",
                "Es konnte kein Stil zum Versand von E-Mails gefunden werden.");
        return;
      }
      // With several e-mail styles, the first one returned by the service is used.
      StyleModel style = styles.iterator().next();
      ContactModel contact = procedure.getCustomer().createContact();
      contact.setType(ContactModel.EMAIL);
      contact.setStyle(style);
      contact.setPerson(procedure.getPerson());
      contact.setSubject(textModule.getSubject());
      contact.setSalutation("Liebe Eltern");
      contact.setAttachment(pdf);
      // The sender address comes from the user whose login matches the procedure's user name; with
      // no such user, no sender is set.
      contact.setUserName(procedure.getUserName());
      contact.setBody(textModule.getBody());
      //get user for the sender address
      UserModel user = ModelHelper.getServices().getUserService().getByLogin(procedure.getUserName());
      if (user != null) {
        contact.setFromAddress(user.getEmail());
      }
      //set adress
      CommunicationModel email = null;
      // Recipient lookup falls back in order: the procedure's person, the customer, then the
      // customer's default person.
      if (procedure.getPerson() == null) {
        email = procedure.getCustomer().getDefaultCommunicationByType("e-mail");
      } else {
        email = procedure.getPerson().getDefaultCommunicationByType("e-mail");
      }
      // couldnt get procedure person or its email, get customers email
      if (email == null){
        email = procedure.getCustomer().getDefaultCommunicationByType("e-mail");
      }
      // still no email, so get customers default person
      if (email == null){
        PersonModel defaultPerson = procedure.getCustomer().getDefaultPerson();
        if (defaultPerson != null){
          email = defaultPerson.getDefaultCommunicationByType("e-mail");
        }
      }
      // If every lookup fails, the contact is still saved and passed on without a recipient
      // address.
      if (email != null) {
          contact.setToAddress(email.getContent());
      }
      // The contact is saved before the controller is created from it.
      contact.save(); 
      // create send mail controller
      new SendMailController(contact);
    }
    else {
      Toolkit.getDefaultToolkit().beep();
      DialogFactory.showInfoDialog("Keine Auftragsbestätigung!",
              "Bitte wählen Sie eine Auftragsbestätigung zum Versand.");
    }
  }
}
