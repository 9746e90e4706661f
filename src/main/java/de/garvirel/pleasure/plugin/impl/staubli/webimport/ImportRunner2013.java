/*
 * Imports one web signup as an event registration. The customer is merged or created, and the
 * participant is matched by name or created, with an optional note. The event named by the
 * import's event ID is looked up by its import reference, or created, and then overwritten with
 * the import's event data and saved. If the participant is already registered, a dialog is shown
 * and the run stops; otherwise a health attribute and a registration are saved, with waiting
 * status for prebooked signups. The main frame and event controller then show the customer and
 * event, and outside developer mode the transfer is marked processed.
 */
package de.garvirel.pleasure.plugin.impl.staubli.webimport;

import de.garvirel.event.ProcessHelper;
import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.event.DayOfWeek;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.backend.model.event.RegistrationStatus;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.backend.model.misc.impl.GermanSalutation;
import de.garvirel.pleasure.backend.service.EventService;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.event.EventController;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;
import de.garvirel.pleasure.plugin.impl.CustomerUpdater;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runner for importing new online signups as event registrations
 */
class ImportRunner2013 implements Runnable {
	
	private final Log log = LogFactory.getLog(getClass());
	
	private WebImportModel importModel;
	private ImportActionModel actionModel;
	/**
	 * Set at the start of run and searched by findPerson for a person with the participant's name.
	 */
	private CustomerModel customer;
	/**
	 * Contact person from the creator or updater; it gets the newsletter subscription, while the
	 * registration, notes and attributes go to the participant person.
	 */
	private PersonModel person;
	/**
	 * Passes start and finish notifications on to the listeners added through addListener.
	 */
	private ProcessHelper processHelper = new ProcessHelper();

	public ImportRunner2013(ImportActionModel action, WebImportModel importModel) {
		this.importModel = importModel;
		this.actionModel = action;
	}

	public void addListener(ProcessListener l) {
		processHelper.addListener(l);
	}

	public void run() {
		
		// Fetched once up front; it serves the event lookup, creation and the registration check
		// below.
		EventService service = ModelHelper.getServices().getEventService();
		
		processHelper.fireStarted(this);
		
		log.info("ImportAction.TYPE "+actionModel.getType());
		
		MainFrame mainFrame = Application.getMainFrame();
		
		// A merge updates the customer chosen in the action; any other type creates a new one.
		if(actionModel.getType() == ImportActionModel.TYPE_MERGE) {
			// update existing customer
			Long customerID = actionModel.getMiniCustomer().getID();
			// The chosen customer is loaded by its ID and handed to the updater with the import
			// data.
			this.customer = ModelHelper.getCustomer(customerID);
			CustomerUpdater updater = new CustomerUpdater(customer, importModel);
			updater.setConnectCommunicationWithPerson(false);
			this.person = updater.getPerson();
			
		} else {
			// save the customer to the store
			CustomerCreator creator = new CustomerCreator(importModel);
			creator.setConnectCommunicationWithPerson(false);
			this.customer = creator.getCustomer();
			this.person = creator.getPerson();
			
			// add newsletter subscription
			NewsletterTypeModel type = ModelHelper
				.getServices().getNewsletterTypeService()
				.getByID(10);
			// Newsletter type 10 is optional; if it is missing, no subscription is made.
			if(type != null) {
				NewsletterSubscriptionModel subscription = customer
					.createNewsletterSubscription();
				subscription.setPerson(person);
				subscription.setType(type);
				subscription.setActive(true);
				subscription.save();
			}
		}
		
		if(person != null) {
			// Putting the contact person in the list lets findPerson match it; the contains check
			// prevents a duplicate entry.
			if(!customer.getPersons().contains(person)) {
				// don't add twice !! 
				customer.getPersons().add(person);
			}	
		}
		log.info("working with customer "+customer.getName()+" ( "+customer.getID()+" )");
		
		// find or create person
		PersonModel participantPerson = findPerson(
				importModel.getParticipantLastName(), 
				importModel.getParticipantFirstName()
		);
		// No match, so a person is built from the participant fields; only male or female gets a
		// label title.
		if(participantPerson == null) {
			participantPerson = customer.createPerson();
			participantPerson.setFirstName(importModel.getParticipantFirstName());
			participantPerson.setLastName(importModel.getParticipantLastName());
			participantPerson.setSex(importModel.getParticipantGender());
			participantPerson.setBirthday(importModel.getParticipantBirthday());
			if(Sex.MALE.equals(participantPerson.getSex())) {
				participantPerson.setLabelTitle("Herr");
			} else if(Sex.FEMALE.equals(participantPerson.getSex())) {
				participantPerson.setLabelTitle("Frau");
			}
			// The salutation is derived from the filled-in person, so it must follow the name, sex
			// and title setters.
			participantPerson.setSalutation(
					new GermanSalutation(participantPerson).getString()
			);
			participantPerson.save();
		}
		
		// import participant comment
		if(importModel.getNoteTitle() != null) {
			// Written only when the import has a note title.
			NoteModel noteModel = customer.createNote();
			noteModel.setPerson(participantPerson);
			noteModel.setSubject(importModel.getNoteTitle());
			noteModel.setBody(importModel.getNoteBody());
			noteModel.save();
		}
		
		// Events are keyed by the import's event ID, stored as their import reference, so later
		// signups with the same ID share the event made here.
		EventModel event = service.getByImportReference(importModel.getEventID());
		
		if(event == null) {
			// The new event is filled in and saved by updateEventModel right below.
			event = service.create();
		}
		
		// update data for event
		updateEventModel(event);
		
		// prebook => warteliste
		if(importModel.isPrebook()) {
			// add vormerker attribute
			CatalogItemModel cti = CatalogTreeModel.sharedInstance()
					.getItemByID(510L);
			// Catalog item 510 is attached only if present; the note follows either way.
			if (cti != null) {
				AttributeModel attribute = customer.createAttribute();
				attribute.setCatalogItem(cti);
				attribute.setPerson(participantPerson);
				attribute.save();
			}

			// add note
			NoteModel noteModel = customer.createNote();
			noteModel.setPerson(participantPerson);
			noteModel.setSubject("Vormerken "
					+ importModel.getEventProgramName());
			noteModel.save();
		}
		
		// Every registration of the event is compared with the participant's ID. A match shows a
		// dialog and returns, after the event update, notes and any prebook attribute have already
		// been saved.
		List<EventRegistrationReportModel> registrations = service.getRegistrations(event);
		for(EventRegistrationReportModel registration : registrations) {
			// TODO react on WAITING status
			if(registration.getPersonID() != null && registration.getPersonID().equals(participantPerson.getID())) {
				DialogFactory.showInfoDialog(
						"Doppelte Anmeldung!", 
						"Dieser Teilnehmer ist bereits bei dem Kurs erfasst."
				);
				return;
			}
		}
		
		// add health statement to participant
		CatalogItemModel cti;
		// An OK health state selects catalog item 501, otherwise 502; a missing item means no
		// attribute.
		if(importModel.isHealthStateOK()) {
			cti = CatalogTreeModel.sharedInstance().getItemByID(501L);
		} else {
			cti = CatalogTreeModel.sharedInstance().getItemByID(502L);
		}

		if (cti != null) {
			AttributeModel attribute = customer.createAttribute();
			attribute.setPerson(participantPerson);
			attribute.setCatalogItem(cti);
			attribute.save();
		}
		
		try {
			// If createMemberShip throws OrdersBlockedException, the error is logged and shown,
			// and the run still goes on to refresh the GUI and mark the transfer.
			EventRegistrationModel registration = customer.createMemberShip();
			registration.setPerson(participantPerson);
			registration.setEvent(event);
			// Only prebooked signups are set to WAITING; others keep the status the new
			// registration starts with.
			if(importModel.isPrebook()) {
				registration.setStatus(RegistrationStatus.WAITING);
			}
			registration.setVoucherCode(importModel.getVoucherCode());
			registration.setVoucherValue(importModel.getVoucherValue());
			registration.save();
		} catch (OrdersBlockedException e) {
			log.error("orders blocked", e);
			DialogFactory.showExceptionDialog(e);
		}
		
		// refresh for GUI
		CustomerModel c = ModelHelper.getCustomer(customer.getID());
		// The frame gets the customer fetched again by its ID.
		mainFrame.setModel(c);
		
		// The controller is refreshed before showEvent, so the event is shown after the reload.
		EventController.getInstance().refresh();
		EventController.getInstance().showEvent(event);
		
		// mark imported
		if(!Application.DEVELOPER_MODE) {
			// mark transfer as processed
			WebDataService dataservice = new WebDataService();
			// Outside developer mode only, the transfer is flagged processed.
			dataservice.markProcessed(importModel.getTransferID());
		}
		
		processHelper.fireFinished(this);
		
	}
	
	/**
	 * Copies the import's event fields onto the event and saves it. Ressort and product are set
	 * only while the event is new, so a later import keeps them while all other fields are
	 * overwritten each time.
	 */
	private void updateEventModel(EventModel event) {
		// set ressort and product only for new events
		if(event.isNew()) {
			event.setRessort(ModelHelper.getServices().getRessortService().getDefaultRessort());
			ProductModel product = ModelHelper.getServices().getProductService().getProductForStockNo("kurs");
			event.setProduct(product);
		}
		event.setGroupName2(importModel.getEventProgramName());
		event.setTutorCustomerID(importModel.getEventTutorID());
		event.setDescription(importModel.getEventDescription());
		System.out.println(importModel.getEventDescription());
		System.out.println(event.getDescription());
		event.setStartDate(importModel.getEventStartDate());
		event.setEndDate(importModel.getEventEndDate());
		event.setPriceOverride(importModel.getEventPrice());
		event.setMaxParticipants(importModel.getEventMaxParticipant());
		event.setSessionCount(importModel.getEventSessionCount());
		event.setLocation(importModel.getEventLocation());
		// Writing the import reference makes a new event findable by getByImportReference on the
		// next signup.
		event.setImportReference(importModel.getEventID());
		event.setStartTime(importModel.getEventStartTime());
		event.setEndTime(importModel.getEventEndTime());
		// TODO copy entryFee from the product?
		
		// convert day of week (web import uses 1 = monday ... 7 = sunday, 8 = special)
		HashMap<Integer, Integer> days = new HashMap<Integer, Integer>();
		// Maps the import's day number to a DayOfWeek constant, e.g. 3 gives DayOfWeek.WEDNESDAY;
		// 8 gets the value one below SATURDAY.
		days.put(1, DayOfWeek.MONDAY);
		days.put(2, DayOfWeek.TUESDAY);
		days.put(3, DayOfWeek.WEDNESDAY);
		days.put(4, DayOfWeek.THURSDAY);
		days.put(5, DayOfWeek.FRIDAY);
		days.put(6, DayOfWeek.SATURDAY);
		days.put(7, DayOfWeek.SUNDAY);
		days.put(8, DayOfWeek.SATURDAY - 1);
		// A day number outside 1 to 8, or null, has no entry, so the day of week is set to null.
		Integer converted = days.get(importModel.getEventDay());
		event.setDayOfWeek(converted);
		
		// set program category
		if(importModel.isIntensive()) {
			// Intensive programs are grouped as "Intensiv" whatever their date.
			event.setGroupName1("Intensiv");
		} else {
			// January to June give group "01"; July to December give "02".
			Calendar cal = new GregorianCalendar();
			// Calendar months count from zero and JULY is 6, so a March start (2) gives "01" and a
			// September start (8) gives "02". setTime needs a non-null start date here.
			cal.setTime(importModel.getEventStartDate());
			int month = cal.get(Calendar.MONTH);
			if(month < Calendar.JULY) {
				event.setGroupName1("01");
			} else {
				event.setGroupName1("02");
			}
		}
		
		// Saved before run reads the event's registrations and attaches a new one.
		event.save();
	}
	
	/**
	 * Returns the first person whose last and first names both equal the given ones; a null first
	 * name or a person with a null name never matches, so a new person is created instead.
	 */
	private PersonModel findPerson(String lastName, String firstName) {
		for(PersonModel person : customer.getPersons()) {
			if(
					person.getLastName() != null
					&& person.getLastName().equals(lastName)
			) {
				if(
						firstName != null
						&& person.getFirstName() != null 
						&& person.getFirstName().equals(firstName)
				) {
					return person;
				}
			}
		}
		return null;
	}

}
