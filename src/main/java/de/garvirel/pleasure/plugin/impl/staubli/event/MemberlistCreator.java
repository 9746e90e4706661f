/*
 * Builds a participant-list PDF for one event. The constructor loads a style and a data model
 * once. Each createPDF call then queries the persons registered for the event and exports them to
 * XML through the export Builder. It enriches the XML's meta element with event and tutor details
 * and renders it with the style's XSL into a temporary PDF. If the style or data model is missing,
 * or no persons are found, a dialog is shown and null is returned.
 */
package de.garvirel.pleasure.plugin.impl.staubli.event;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.assistent.export.builder.Builder;
import de.garvirel.pleasure.assistent.export.builder.mode.ExportModeDefaultPerson;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.global.DataModelDescription;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.query.PersonQueryList;
import de.garvirel.pleasure.backend.query.customer.EventRegistrationQuery;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.backend.util.CustomerUtils;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.XMLUtilities;
import de.garvirel.util.fop.FOPTransformer;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Erzeugt die Teilnehmerliste für ein Event.
 * 
 */
public class MemberlistCreator {
	
	/** logger */
	private Log log = LogFactory.getLog(getClass());
	
	/** status listener */
	private StatusListener listener;
	
	/** style */
	private StyleModel style;
	
	/** data model */
	private DataModelDescription dataModel;
	
	/**
	 * Konstruktor.
	 */
	public MemberlistCreator(StatusListener l) {
		listener = l;
		
		// Both are looked up by fixed IDs once per creator and reused for every event passed to
		// createPDF.
		style = ModelHelper.getServices().getStyleService().getByID(40);
		dataModel = ModelHelper.getServices().getDataModelService().getByID(10);
        
		// If the style is missing, the constructor returns before checking the data model, so at
		// most one caution dialog appears here.
		if (style == null) {
        	DialogFactory.showCautionDialog("Fehlender Stil", "Der n\u00f6tige Stil f\u00fcr die Teilnehmer-Liste konnte nicht gefunden werden.");			
        	return;
        }
        
        if (dataModel == null) {
        	DialogFactory.showCautionDialog("Fehlendes Datenmodell", "Das n\u00f6tige Datenmodell f\u00fcr die Teilnehmer-Liste konnte nicht gefunden werden.");			
        	return;
        }
	}
	
	/**
	 * Erzeugt die PDF-Datei.
	 */
	public File createPDF(EventModel eventModel) {
		// Covers the case reported by the constructor; no second dialog is shown per event.
		if ((style == null) || (dataModel == null)) {
			return null;
		}
		
		// Personenliste generieren
		
		EventRegistrationQuery query = new EventRegistrationQuery();
		// Restricts the registration query to this event; PersonQueryList turns the matching
		// registrations into a person set.
		query.setEventID(eventModel.getID());

		PersonQueryList ql = new PersonQueryList();
		ql.add(query);
		PersonSet set = ql.perform();
		
		// An empty result shows an info dialog and returns null, which callers treat as "nothing
		// to open".
		if (set.size() == 0) {
			DialogFactory.showInfoDialog("Keine Personen gefunden", "Es konnten keine Personen zum Export gefunden werden.");
			return null;
		}

		// Sorting before the export fixes the order of persons in the list.
		set.sort();
		log.info(set.size() + " Personen gefunden zu Event: " + eventModel.getID());
		
		// --- XML erzeugen ---
		
		Builder builder = new Builder(dataModel.getXMLData());
		builder.setMode(new ExportModeDefaultPerson());
		builder.setStatusListener(listener);
		// Quantity 1: each person is exported once.
		builder.process(set, 1);
		Document xmlDocument = builder.getXML();
		
		// ---- neue Felder hinzufügen ----
		
		Element meta = xmlDocument.getRootElement().element("meta");
		
		// Title and both group names are always added; the meta element is expected in the
		// builder's output.
		meta.addElement("title").setText(eventModel.getName());
		meta.addElement("groupname1").setText(eventModel.getGroupName1());
		meta.addElement("groupname2").setText(eventModel.getGroupName2());
		
		// Start only gives "start"; end only gives " - end"; both give "start - end"; neither adds
		// no date element at all.
		StringBuilder sb = new StringBuilder();
		if (eventModel.getStartDate() != null) {			
			sb.append(DateUtilities.format(eventModel.getStartDate()));
		}
		if (eventModel.getEndDate() != null) {
			sb.append(" - ");
			sb.append(DateUtilities.format(eventModel.getEndDate()));
		}
		if (StringUtils.isNotEmpty(sb.toString())) {
			meta.addElement("date").setText(sb.toString());
		}
		
		// Description is added only when present.
		if (eventModel.getDescription() != null) {
			meta.addElement("description").setText(eventModel.getDescription());
		}
		
		// Tutor data is added only if the ID is set, the customer loads and has a default person;
		// any missing link omits the whole tutor element.
		if (eventModel.getTutorCustomerID() != null) {
			CustomerModel tutor = PersistUtil.getInstance().quickLoadCustomer(eventModel.getTutorCustomerID());
			if (tutor != null) {
				PersonModel tutorPerson = tutor.getDefaultPerson();
				if (tutorPerson != null) {
					Element tutorElement = meta.addElement("tutor");
					tutorElement.addElement("firstname").setText(tutorPerson.getFirstName());
					tutorElement.addElement("lastname").setText(tutorPerson.getLastName());
					
					// Email and telephone are optional children, each added only when found.
					String email = CustomerUtils.findEMail(tutor, tutorPerson);
					if (email != null) { 
						tutorElement.addElement("email").setText(email);
					}
					
					String tel = CustomerUtils.findTel(tutor, tutorPerson);
					if (tel != null) {
						tutorElement.addElement("tel").setText(tel);
					}
				}
			}
		}
		
		// Logs the complete enriched XML at debug level.
		log.debug(XMLUtilities.asPrettyXML(xmlDocument));
		
		// --- PDF erzeugen ---
		
		// spinning wheel aktivieren
		
		listener.setStatusIndeterminate(true);
		
		// The status is indeterminate during rendering and cleared after it; the PDF goes into a
		// temporary file rendered with the style's XSL.
		File pdfFile = TemporaryFile.create("pdf");
        log.info("creating pdf file at: " + pdfFile.getAbsolutePath());
        FOPTransformer.getInstance().createPDF(pdfFile, xmlDocument.asXML(), style.getXsl());

        // spinning wheel deaktivieren
        
        listener.clearStatus();
		
		// The caller receives the temporary file and decides whether to open it.
		return pdfFile;
	}
	
}
