/*
 * Produces one attendance-sheet PDF per distinct event among the selected registrations and opens
 * each with the system's default viewer. Registrations are first reduced to their events, then
 * each event's XML from AttendenceSheetXMLModel is rendered to a temporary PDF with the
 * AttendenceSheet.xsl stylesheet stored beside this class.
 */
package de.garvirel.pleasure.plugin.impl.staubli.event;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.event.AbstractEventAction;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.fop.FOPTransformer;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;

public class AttendenceSheetAction extends AbstractEventAction {
	public AttendenceSheetAction() {
		super("Anwesenheitsliste erstellen");
	}

	public void perform(Collection<EventRegistrationReportModel> registrations) {
		getStatusListener().setStatusIndeterminate(true);

		// A set, so several registrations for the same event produce only one sheet; this depends
		// on EventModel's equals and hashCode.
		HashSet<EventModel> events = new HashSet<EventModel>();

		for (EventRegistrationReportModel registration : registrations) {
			EventModel event = ModelHelper.getServices().getEventService().getByID(registration.getEventID());
			events.add(event);
		}

		for (EventModel event : events) {
			AttendenceSheetXMLModel xmlModel = new AttendenceSheetXMLModel(event);
			String xml = xmlModel.getDocument().asXML();
			File pdfFile = TemporaryFile.create("pdf");
			// getResourceAsStream resolves this relative name in the package of this class, and a
			// new stream is opened for each event.
			InputStream stream = getClass().getResourceAsStream("AttendenceSheet.xsl");
			FOPTransformer.getInstance().createPDF(pdfFile, xml, stream);
			AppUtilities.execNativeOpenFile(pdfFile);
		}
	}
}
