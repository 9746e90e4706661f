/*
 * Sends each selected registration an e-mail with a generated confirmation PDF attached, then
 * marks the registration confirmed. perform asks for confirmation once and drives a progress
 * counter, while send handles one registration. send renders the PDF from the first confirmation
 * style and builds a contact from text module 300 and the first e-mail style. It then picks a
 * recipient address, saves the contact, hands it to SendMailController and updates the
 * registration status.
 */
package de.garvirel.pleasure.plugin.impl.staubli.event;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.backend.model.event.RegistrationStatus;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.global.TextModuleModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.event.AbstractEventAction;
import de.garvirel.pleasure.event.print.RegistrationConfirmationXMLModel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.contact.mail.SendMailController;
import de.garvirel.util.fop.FOPTransformer;

import java.awt.Toolkit;
import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfirmationMailAction extends AbstractEventAction {
	private Log log = LogFactory.getLog(getClass());

	public ConfirmationMailAction() {
		super("Anmeldebestätigung per E-Mail senden ...");
	}

	@Override
	public void perform(Collection<EventRegistrationReportModel> registrations) {
		getStatusListener().setStatusIndeterminate(true);
		String title = "Anmeldebestätigung senden";
		String message = "Wollen Sie wirklich die automatische Anmeldebestätigung an " + registrations.size() + " Teilnehmer abschicken?";
		int counter = 0;

		// Declining sends nothing, and the status listener is left in its indeterminate state.
		if (DialogFactory.showConfirmDialog(title, message, "Abschicken")) {
			getStatusListener().setStatusIndeterminate(false);
			getStatusListener().setMaxValue(registrations.size());

			// The progress value is set before each send, so it shows 1 of n while the first mail
			// is being prepared.
			for (EventRegistrationReportModel registration : registrations) {
				counter++;
				getStatusListener().setStatus(counter);
				send(registration);
			}
		}
	}

	private void send(EventRegistrationReportModel registration) {
		// The confirmation XML model takes a collection, so a one-element set is built to get one
		// PDF per registration.
		HashSet<EventRegistrationReportModel> registrations = new HashSet<EventRegistrationReportModel>(1);
		registrations.add(registration);
		RegistrationConfirmationXMLModel xml = new RegistrationConfirmationXMLModel(registrations);

		// Generate PDF
		List<StyleModel> styles = ModelHelper.getServices().getStyleService().getStyles(StyleType.EVENT_REGISTRATION_CONFIRMATION);

		// Each missing-prerequisite check beeps, shows a dialog and returns from send only, so
		// with n registrations the dialog can appear n times, and that registration is neither
		// mailed nor confirmed.
		if (styles.size() == 0) {
			Toolkit.getDefaultToolkit().beep();
			DialogFactory.showInfoDialog("Fehlende Stilvorlage!", "Es konnte kein Stil für Anmeldebestätigungen gefunden werden.");
			return;
		}

		// When several styles exist, only the first one returned is used.
		String xsl = styles.iterator().next().getXsl();
		File pdfFile = TemporaryFile.create("pdf");
		FOPTransformer.getInstance().createPDF(pdfFile, xml.toXML(), xsl);

		// Cover E-Mail
		TextModuleModel textModule = ModelHelper.getServices().getTextModuleService().getByID(300);

		// The PDF is already created at this point, so a missing text module still leaves the
		// temporary file behind.
		if (textModule == null) {
			Toolkit.getDefaultToolkit().beep();
			DialogFactory.showInfoDialog("Fehlender Textbaustein!", "Der Textbaustein mit ID 300 konnte nicht gefunden werden.");
			return;
		}

		styles = ModelHelper.getServices().getStyleService().getStyles(StyleType.CONTACT_EMAIL);

		if (styles.size() == 0) {
			Toolkit.getDefaultToolkit().beep();
			DialogFactory.showInfoDialog("Fehlender E-Mail-Stil!", "Es konnte kein Stil zum Versand von E-Mails gefunden werden.");
			return;
		}

		StyleModel style = styles.iterator().next();
		CustomerModel customer = ModelHelper.getCustomer(registration.getCustomerID());
		PersonModel defaultPerson = customer.getDefaultPerson();
		// The subject is the text module's subject followed by the participant's first and last
		// name, separated by single spaces.
		StringBuilder sb = new StringBuilder();
		sb.append(textModule.getSubject());
		sb.append(" ");
		sb.append(registration.getFirstname());
		sb.append(" ");
		sb.append(registration.getLastname());
		ContactModel contact = customer.createContact();
		contact.setType(ContactModel.EMAIL);
		contact.setStyle(style);
		// defaultPerson may be null; the contact then has no person, and the address is taken from
		// the customer.
		contact.setPerson(defaultPerson);
		contact.setSubject(sb.toString());
		contact.setSalutation("Liebe Eltern");
		contact.setAttachment(pdfFile);
		contact.setUserName(Application.getUser().getLoginName());
		contact.setBody(textModule.getBody());
		contact.setFromAddress(Application.getUser().getEmail());
		CommunicationModel email;

		// The default person's default e-mail is preferred, with the customer's as fallback; if
		// neither exists, the contact is still saved and handed on without a to-address, and the
		// registration is still confirmed.
		if (defaultPerson == null) {
			email = customer.getDefaultCommunicationByType("e-mail");
		} else {
			email = defaultPerson.getDefaultCommunicationByType("e-mail");
		}

		if (email == null) {
			email = customer.getDefaultCommunicationByType("e-mail");
		}

		if (email != null) {
			log.info("sending to " + email.getContent());

			// In developer mode every mail goes to a fixed developer address, while the log line
			// above still names the real recipient.
			if (Application.DEVELOPER_MODE) {
				contact.setToAddress("developer@mail.example");
			} else {
				contact.setToAddress(email.getContent());
			}
		}

		// The contact is saved before it is handed to SendMailController.
		contact.save();

		// Send contact
		new SendMailController(contact);

		// Confirm registration
		EventRegistrationModel registrationModel = ModelHelper.getServices().getEventService().getRegistration(registration.getID());
		// The status is set on a full registration model fetched by ID from the event service,
		// after the mail has been handed on.
		registrationModel.setStatus(RegistrationStatus.CONFIRMED);
		registrationModel.save();
	}
}
