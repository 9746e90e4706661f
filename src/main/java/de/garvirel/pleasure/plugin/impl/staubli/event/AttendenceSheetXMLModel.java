/*
 * Builds the dom4j document behind an attendance sheet for one event, doing all the work in the
 * constructor; getDocument then returns it. The constructor lists each date in the event's range
 * that falls on one of the event's weekdays and adds the event itself. It then adds one
 * registration element per registration, with customer, names, age in years and months, and a
 * health state taken from catalog attributes and notes. If either health-state catalog item is
 * missing, it shows a dialog and stops, leaving only the empty root element.
 */
package de.garvirel.pleasure.plugin.impl.staubli.event;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.event.DayOfWeek;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.event.print.EventXMLUtils;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.util.XMLUtilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class AttendenceSheetXMLModel {
	private Log log = LogFactory.getLog(getClass());
	/**
	 * Day and month only, so the 3rd of March prints as "3.3."; this static formatter is shared by
	 * all instances.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("d.M.");

	private CatalogItemModel ctiHealthStateOK;
	private CatalogItemModel ctiHealthStateLimited;
	private Document document;
	private Element root;
	private EventModel event;
	private List<Date> dates;

	public AttendenceSheetXMLModel(EventModel m) {
		event = m;
		dates = new LinkedList<Date>();
		document = DocumentHelper.createDocument();
		root = document.addElement("attendencesheet");

		// These two catalog items are compared against each person's attributes below; a match
		// with the first yields "ok" and a match with the second yields "beeinträchtigt".
		ctiHealthStateOK = CatalogTreeModel.sharedInstance().getItemByID(501L);
		ctiHealthStateLimited = CatalogTreeModel.sharedInstance().getItemByID(502L);

		if (ctiHealthStateOK == null || ctiHealthStateLimited == null) {
			DialogFactory.showInfoDialog("Fehlende Klassifizierungen", "Die nötigen Klassifizierungen für den Gesundheitsnachweis konnten nicht gefunden werden.");
			return;
		}

		Date startDate = event.getStartDate();
		Date endDate = event.getEndDate();

		// An event without an end date is treated as a one-day event on its start date.
		if (endDate == null) {
			endDate = startDate;
		}

		// The pointer keeps the start date's time of day, and the loop compares full timestamps
		// with the end date. Example: a two-week event that starts on a Monday and is held on
		// Mondays and Wednesdays yields four dates.
		Calendar pointer = new GregorianCalendar();
		pointer.setTime(startDate);
		Collection<Integer> days = getDaysOfWeek();

		log.debug("start date " + startDate);
		log.debug("end date " + endDate);

		// Steps day by day from startDate to endDate; each day whose weekday is selected is added,
		// so the dates stay in order and within the range.
		while (pointer.getTime().getTime() <= endDate.getTime()) {
			if (days.contains(pointer.get(Calendar.DAY_OF_WEEK))) {
				dates.add(pointer.getTime());
				log.debug("adding date " + pointer.getTime());
			}

			pointer.add(Calendar.DAY_OF_MONTH, 1);
		}

		root.add(EventXMLUtils.createElement(event));
		Element datesElement = root.addElement("dates");

		for (Date date : dates) {
			Element dateElement = datesElement.addElement("date");
			dateElement.setText(dateFormat.format(date));
		}

		log.debug("loading registrations");
		// Registrations are loaded again from the event service, so the sheet covers what the
		// service returns for the event, not only the selection handed to AttendenceSheetAction.
		Collection<EventRegistrationReportModel> registrations = ModelHelper.getServices().getEventService().getRegistrations(event);
		Element registrationsElement = root.addElement("registrations");

		for (EventRegistrationReportModel registration : registrations) {
			Element registrationElement = registrationsElement.addElement("registration");

			// Customer
			Element customerElement = registrationElement.addElement("customer");
			customerElement.addElement("id").setText(String.valueOf(registration.getCustomerID()));
			customerElement.addElement("name").setText(registration.getCustomerName());

			// First- and lastname
			if (registration.getFirstname() != null) {
				registrationElement.addElement("firstname").setText(registration.getFirstname());
			}

			if (registration.getLastname() != null) {
				registrationElement.addElement("lastname").setText(registration.getLastname());
			}

			// Age
			if (registration.getBirthday() != null) {
				// Age is written as whole years, a dot and whole months since the last birthday,
				// not as a decimal. Example: birthday 20 May, today 10 March fourteen years later:
				// the year difference is 14, the birthday is still ahead this year, so age becomes
				// 13 and lastBirthday moves back a year; the month loop then runs ten times, to 20
				// March, and the decrement leaves 9, giving "13.9".
				Calendar dateOfBirth = new GregorianCalendar();
				dateOfBirth.setTime(registration.getBirthday());

				Calendar today = Calendar.getInstance();
				int age = today.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR);

				Calendar lastBirthday = new GregorianCalendar();
				lastBirthday.setTime(registration.getBirthday());
				lastBirthday.add(Calendar.YEAR, age);

				if (today.before(lastBirthday)) {
					age--;
					lastBirthday.add(Calendar.YEAR, -1);
				}

				int months = 0;

				while (lastBirthday.before(today)) {
					lastBirthday.add(Calendar.MONTH, 1);
					months++;
				}
				// The loop's last step moves lastBirthday to or past today, so the count is one
				// too high until this decrement; on the birthday itself the loop runs once and the
				// result is 0 months.
				months--;

				registrationElement.addElement("age").setText(String.valueOf(age) + "." + months);
			}

			// Health State
			if (registration.getPersonID() != null) {
				// A health element is added for each registration that has a person, even if no
				// attribute matches; in that case it stays empty.
				Element health = registrationElement.addElement("health");
				CustomerModel customer = ModelHelper.getCustomer(registration.getCustomerID());
				PersonModel person = customer.getPerson(registration.getPersonID());

				// Only attributes linked to this person count; when several match, the one
				// processed last sets the text.
				for (AttributeModel attribute : person.getCustomer().getAttributes()) {
					if (attribute.getPerson() != null && attribute.getPerson().equals(person)) {
						if (ctiHealthStateOK.equals(attribute.getCatalogItem())) {
							health.setText("ok");
						}

						if (ctiHealthStateLimited.equals(attribute.getCatalogItem())) {
							health.setText("beeinträchtigt");

							// For the limited state, the body of a note with subject
							// "Gesundheitsnachweis" for the same person replaces the generic text;
							// with several such notes the last one wins.
							for (NoteModel note : person.getCustomer().getNotes()) {
								if (note.getPerson() != null && note.getPerson().equals(person) && "Gesundheitsnachweis".equals(note.getSubject())) {
									health.setText(note.getBody());
								}
							}
						}
					}
				}
			}
		}

		log.debug(XMLUtilities.asPrettyXML(document));

	}

	public Document getDocument() {
		return document;
	}

	/**
	 * Maps the event's weekday flags to Calendar constants so they can be compared with
	 * Calendar.DAY_OF_WEEK in the date loop; an event with no weekday flags gives an empty set and
	 * so no dates.
	 */
	private Collection<Integer> getDaysOfWeek() {
		HashSet<Integer> days = new HashSet<Integer>();

		if (event.isOnDay(DayOfWeek.MONDAY)) {
			days.add(Calendar.MONDAY);
		}

		if (event.isOnDay(DayOfWeek.TUESDAY)) {
			days.add(Calendar.TUESDAY);
		}

		if (event.isOnDay(DayOfWeek.WEDNESDAY)) {
			days.add(Calendar.WEDNESDAY);
		}

		if (event.isOnDay(DayOfWeek.THURSDAY)) {
			days.add(Calendar.THURSDAY);
		}

		if (event.isOnDay(DayOfWeek.FRIDAY)) {
			days.add(Calendar.FRIDAY);
		}

		if (event.isOnDay(DayOfWeek.SATURDAY)) {
			days.add(Calendar.SATURDAY);
		}

		if (event.isOnDay(DayOfWeek.SUNDAY)) {
			days.add(Calendar.SUNDAY);
		}

		return days;
	}
}
