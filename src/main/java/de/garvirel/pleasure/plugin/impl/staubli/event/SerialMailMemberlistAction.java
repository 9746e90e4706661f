/*
 * Prepares a serial mail to all customers registered for one event plus its tutor, with a
 * participant list document from MemberlistCreator attached. perform gathers event and customer
 * IDs from the selection and refuses a selection that spans several events. It then builds the
 * document and hands a prefilled model and the recipient set to SerialMailController.
 */
package de.garvirel.pleasure.plugin.impl.staubli.event;

import de.garvirel.pleasure.assistent.serialmail.SerialMailController;
import de.garvirel.pleasure.assistent.serialmail.SerialMailModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.event.AbstractEventAction;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

public class SerialMailMemberlistAction extends AbstractEventAction
{
	public SerialMailMemberlistAction()
	{
		super("Teilnehmerliste per E-Mail senden ...");
	}

	@Override
	public void perform(Collection<EventRegistrationReportModel> registrations)
	{
		MemberlistCreator creator = new MemberlistCreator(getStatusListener());
		CustomerSet set = SetUtil.createCustomerSet();
		HashSet<Long> eventIDs = new HashSet<Long>();
		for (EventRegistrationReportModel registration : registrations)
		{
			eventIDs.add(registration.getEventID());
			set.add(registration.getCustomerID());
		}
		// Only a single event is allowed; two or more distinct event IDs stop the action with a
		// caution dialog before any document is built.
		if (eventIDs.size() > 1)
		{
			DialogFactory.showCautionDialog("Zu viele Veranstaltungen", "Bitte wählen Sie eine eindeutige Veranstaltung um eine Serienmail zu erstellen.");
			return;
		}
		Long eventID = eventIDs.iterator().next();
		EventModel eventModel = ModelHelper.getServices().getEventService().getByID(eventID);
		// with tutor
		if (eventModel.getTutorCustomerID() != null)
		{
			// The tutor is added to the same recipient set as the participants.
			set.add(eventModel.getTutorCustomerID());
		}
		
		File pdf = creator.createPDF(eventModel);
		// A null document ends the action without preparing a mail.
		if (pdf == null) return;
		
		SerialMailModel serialMailModel = new SerialMailModel();
		serialMailModel.setDate(new Date());
		// The document is the only attachment; the subject is fixed, and the date is the current
		// time.
		serialMailModel.getAttachments().add(pdf);
		serialMailModel.setSubject("Teilnehmer-Informationen");
		
		SerialMailController controller = new SerialMailController();
		controller.setModel(serialMailModel);
		controller.setModelSet(set);
	}
}
