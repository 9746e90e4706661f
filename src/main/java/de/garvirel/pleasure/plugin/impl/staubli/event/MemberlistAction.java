/*
 * Exports one participant-list PDF per distinct event among the selected registrations and opens
 * each one with the native viewer. A single MemberlistCreator is reused for all events.
 */
package de.garvirel.pleasure.plugin.impl.staubli.event;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.event.AbstractEventAction;
import de.garvirel.util.AppUtilities;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;

/**
 * Exportiert die Liste der Teilnehmer einer Veranstaltung.
 */
public class MemberlistAction extends AbstractEventAction {
	
	/**
	 * Konstruktor.
	 */
	public MemberlistAction() {
		super("Teilnehmerliste erstellen");
	}

	/**
	 * Führt den Export durch.
	 */
	@Override
	public void perform(Collection<EventRegistrationReportModel> registrations) {
		// The set drops repeated IDs: five registrations across two events give two IDs and thus
		// two PDFs.
		HashSet<Long> eventIDs = new HashSet<Long>();
		for (EventRegistrationReportModel registration: registrations) {
			eventIDs.add(registration.getEventID());		
		}
		MemberlistCreator creator = new MemberlistCreator(getStatusListener());
		for (Long eventID: eventIDs) {
			EventModel event = ModelHelper.getServices().getEventService().getByID(eventID);
			File pdf = creator.createPDF(event);
			// Null means the creator lacks its style or data model, or found no persons; that
			// event is skipped.
			if (pdf != null) {
				AppUtilities.execNativeOpenFile(pdf);
			}
		}
	}
	
}
