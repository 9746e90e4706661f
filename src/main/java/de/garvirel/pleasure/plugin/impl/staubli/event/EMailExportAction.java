/*
 * Gathers newsletter recipients from event registrations and writes them as an XML list to a file
 * the user picks, optionally saving a note on each matching customer. perform keeps the
 * registrations, reads a note text from a NoteDialog on the Swing event thread, then queues a task
 * that runs processAll. processAll resets the shared recipients map and feeds each registration to
 * process, which adds at most one Recipient per distinct address. It then calls save, which turns
 * the map into XML through createXML. The registrations and recipients fields carry state between
 * these steps, so processAll must follow perform.
 */
package de.garvirel.pleasure.plugin.impl.staubli.event;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.DefaultTask;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.event.AbstractEventAction;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.plugin.impl.HTTPXMLUploader;
import de.garvirel.pleasure.plugin.impl.staubli.NewsletterUploadRunner;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.WJResources;
import de.garvirel.util.XMLUtilities;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class EMailExportAction extends AbstractEventAction {
   
   /**
    * Set by perform and read only later by processAll inside the queued task, so it must be
    * assigned before that task runs.
    */
   private Collection<EventRegistrationReportModel> registrations;
   /**
    * Keyed by e-mail address, so each address appears once in the export no matter how many
    * registrations lead to it.
    */
   private HashMap<String, Recipient> recipients = new HashMap<String, Recipient>();
   
   public EMailExportAction() {
      super("E-Mail-Adressen für Newsletter exportieren");
   }
   
   /*
    * @see de.garvirel.pleasure.event.AbstractEventAction#perform(java.util.Collection)
    */
   @Override
   public void perform(Collection<EventRegistrationReportModel> registrations) {
      
      this.registrations = registrations;
      
      // The note dialog runs on the Swing event thread; the export loop only starts once the
      // dialog's text has been read.
      SwingUtilities.invokeLater(
            new Runnable() {
               @Override
               public void run() {
                  final NoteDialog dlg = new NoteDialog();
                  final String noteText = dlg.getText();
                  Application.getTaskQueue().add(new DefaultTask() {
                     @Override
                     public void perform() {
                        processAll(noteText);
                     }
                  });
               }
            }
      ); 
   }
   
   private void processAll(final String note) {
      
      WJProgressMonitor progressMonitor = new WJProgressMonitor(
            "Newsletter Web-Export", 
            WJResources.getLoader().getIcon("images/AppIcon-small.png")
      );
      int counter = 0;
      
      // Emptied before each run so that recipients from an earlier use of the same action instance
      // are not exported again.
      recipients.clear();
      
      progressMonitor.setMaxValue(registrations.size());
      progressMonitor.show();
      for (EventRegistrationReportModel registration : registrations) {
         counter++;
         progressMonitor.setStatus(counter);
         progressMonitor.setStatus(
             registration.getCustomerName() + " • " + counter + " von " + registrations.size()
         );
         process(registration, note);
      }
      
      progressMonitor.close();
      
      save(note);
   }
   
   /**
    * Chooses a name and address for one registration: the default person's when there is one,
    * otherwise the customer's. Registrations without a usable address are skipped entirely and get
    * no note.
    */
   private void process(EventRegistrationReportModel registration, String noteText) {
      
      CustomerModel customer = ModelHelper.getCustomer(registration.getCustomerID());
      PersonModel defaultPerson = customer.getDefaultPerson();
      String name = null;
      CommunicationModel email = null;
      if (defaultPerson == null) {
         // take name and email from customer
         name = customer.getName();
         email = customer.getDefaultCommunicationByType("e-mail");
      }
      else {
         // take name and email from person
         name = defaultPerson.getName();
         email = defaultPerson.getDefaultCommunicationByType("e-mail");
      }
      
      // Example: a default person without an e-mail entry under a customer that has one gives the
      // person's name with the customer's address.
      if (email == null) {
         // take email from customer
         email = customer.getDefaultCommunicationByType("e-mail");
      }
      
      if (email != null) {
         String address = email.getContent();
         if (address != null) {
            // The first registration seen for an address fixes its name and customer ID; later
            // registrations with the same address leave the entry unchanged.
            if (!recipients.keySet().contains(address)) {
               Recipient recipient = new Recipient();
               recipient.customerID = customer.getID();
               recipient.name = name;
               recipient.email = address;
               recipients.put(address, recipient);
            }
            // The note is saved once per registration with an address, so a customer with two such
            // registrations receives two notes.
            if (StringUtils.isNotBlank(noteText)) {
               // add note to customer
               NoteModel note = customer.createNote();
               note.setBody(noteText);
               if (registration.getPersonID() != null) {
                  // try to associate note with a registration person
                  note.setPerson(customer.getPerson(registration.getPersonID()));
               }
               note.save();
            }
         }
      }
   }
   
   /**
    * Produces a recipients root element with one recipient child per map entry, each holding
    * email, name and customer_id elements. The note attribute is left out when the note is blank.
    * Entry order follows HashMap iteration, not registration order.
    */
   private Document createXML(String note) {
      Document xdoc = DocumentHelper.createDocument();
      Element root = xdoc.addElement("recipients");
      if (StringUtils.isNotBlank(note)) {
         root.addAttribute("note", note);
      }
      Set<String> keys = recipients.keySet();
      for (String address : keys) {
         Recipient recipient = recipients.get(address);
         Element recipientElement = root.addElement("recipient");
         recipientElement.addElement("email").setText(recipient.email);
         recipientElement.addElement("name").setText(recipient.name);
         recipientElement.addElement("customer_id").setText(String.valueOf(recipient.customerID));
      }
      return xdoc;
   }
   
   /**
    * Suggests E-Mail-Export.xml as the file name. Nothing is written if the dialog returns no
    * file, and a write failure is only logged.
    */
   private void save(String note) {
      
      Document xdoc = createXML(note);
      
      String fileName = "E-Mail-Export.xml";
      
      File destFile = FileChooserFactory.showSaveDialog(fileName);
      if (destFile != null) {
         try {
            XMLUtilities.save(xdoc, destFile);
         } catch (IOException e) {
            LogFactory.getLog(getClass()).error(e);
         }
      }
   }
   
   /**
    * Posts the same XML to the URL and credentials held by NewsletterUploadRunner and shows the
    * text the server sends back in an info dialog.
    */
   private void upload(String note) {
      
      Document xdoc = createXML(note);
      
      HTTPXMLUploader uploader = new HTTPXMLUploader(
            NewsletterUploadRunner.URL,
            NewsletterUploadRunner.AUTHENTICATION
      );
      String response = uploader.send(xdoc);
         
      DialogFactory.showInfoDialog("Upload", response);
   }
   
   /**
    * One export entry; its fields map directly onto the child elements built in createXML.
    */
   private class Recipient {
      private String name;
      private String email;
      private Long customerID;
   }
}
