/*
 * Imports one web signup into the customer store as a course order. A merge updates the customer
 * chosen in the action, and any other type creates a new customer with a newsletter subscription.
 * The participant is then matched by name among that customer's persons, or created, and gets an
 * optional note. A prebooked signup gets a marker attribute and a note. Otherwise it gets an event
 * attribute, a health attribute and a confirmed procedure with one priced position. At the end of
 * run the main frame is reloaded and, outside developer mode, the transfer is marked processed.
 */
package de.garvirel.pleasure.plugin.impl.staubli.webimport;

import de.garvirel.event.ProcessHelper;
import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.backend.model.misc.impl.GermanSalutation;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;
import de.garvirel.pleasure.plugin.impl.CustomerUpdater;

import java.util.Collection;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The action model's type picks merge or create, and the import model supplies every participant,
 * event and price value used here.
 */
class ImportRunner implements Runnable {
	
	private final Log log = LogFactory.getLog(getClass());
	
	private WebImportModel importModel;
	private ImportActionModel actionModel;
	/**
	 * Set at the start of run; findPerson searches its persons, so it must be set before
	 * findPerson is called.
	 */
	private CustomerModel customer;
	/**
	 * Contact person from the creator or updater, possibly null; it gets the newsletter
	 * subscription, the address label and the procedure, while notes and attributes go to the
	 * participant person.
	 */
	private PersonModel person;
	/**
	 * Passes start and finish notifications on to the listeners registered through addListener.
	 */
	private ProcessHelper processHelper = new ProcessHelper();

	/**
	 * Only stores the two models; all work happens in run.
	 */
	public ImportRunner(ImportActionModel action, WebImportModel importModel) {
		this.importModel = importModel;
		this.actionModel = action;
	}

	public void addListener(ProcessListener l) {
		processHelper.addListener(l);
	}

	public void run() {
		
		// Fired before any work, so listeners learn of the start even if a later step fails.
		processHelper.fireStarted(this);
		
		log.info("ImportAction.TYPE "+actionModel.getType());
		
		MainFrame mainFrame = Application.getMainFrame();
		
		// A merge updates the customer picked in the action; any other type creates a new customer
		// from the import data.
		if(actionModel.getType() == ImportActionModel.TYPE_MERGE) {
			// update existing customer
			Long customerID = actionModel.getMiniCustomer().getID();
			// The chosen customer is loaded by its ID before the updater applies the import data
			// to it.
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
			// Newsletter type 10 is looked up by ID; if it does not exist, no subscription is made
			// and the import goes on.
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
			// Adding the contact person to the customer's list lets findPerson match it by name;
			// the contains check keeps it from being listed twice.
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
		// No person matched, so a new one is built from the participant fields; a label title is
		// set only for male or female.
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
			// GermanSalutation reads the person just filled in, so it must come after the name,
			// sex and label title setters.
			participantPerson.setSalutation(
					new GermanSalutation(participantPerson).getString()
			);
			participantPerson.save();
		}
		
		// import participant comment
		if(importModel.getNoteTitle() != null) {
			// A note is written only when the import carries a title; the body is taken as it
			// stands.
			NoteModel noteModel = customer.createNote();
			noteModel.setPerson(participantPerson);
			noteModel.setSubject(importModel.getNoteTitle());
			noteModel.setBody(importModel.getNoteBody());
			noteModel.save();
		}
		
		// Stays null unless a procedure is actually created; that decides whether the main frame
		// opens one later.
		ProcedureModel procedure = null;

		// prebook => warteliste
		if(importModel.isPrebook()) {
			// add vormerker attribute
			CatalogItemModel cti = CatalogTreeModel.sharedInstance()
					.getItemByID(510L);
			// Catalog item 510 is attached only if the catalog tree has it; the note below is
			// written either way.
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
		} else {
			// add normal participation for current event project
			
			// add event participation
			if(importModel.getEventAttribute() != null) {
				// An existing event attribute on the participant stops the import with a dialog,
				// before the GUI refresh and before the transfer is marked. The customer, persons
				// and notes saved earlier remain.
				if(participantPerson.hasAttribute(importModel.getEventAttribute())) {
					// no double registration
					DialogFactory.showInfoDialog(
							"Doppelte Anmeldung!", 
							"Dieser Teilnehmer ist bereits bei dem Kurs erfasst."
					);
					return;
				} else {
					// add
					AttributeModel attribute = customer.createAttribute();
					attribute.setCatalogItem(importModel.getEventAttribute());
					attribute.setPerson(participantPerson);
					attribute.save();
				}
			}
			
			// add health statement to participant
			CatalogItemModel cti;
			// An OK health state selects catalog item 501, otherwise 502; if the item is missing,
			// no health attribute is saved.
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
			
			// add procedure
			ProductService productService = ModelHelper.getServices()
				.getProductService();
			// The course product is found by stock number "kurs". Without it, or without any price
			// for this customer, no procedure is made and the run still finishes.
			ProductModel product = productService.getProductForStockNo("kurs");
			if (product != null) {
				Collection<PriceModel> prices = productService.lookupPrices(product, customer);

				if (prices.size() > 0) {
					// get ressort
					RessortModel ressort = ModelHelper
						.getServices().getRessortService()
						.getDefaultRessort();

					// get locale
					Locale locale = ModelHelper
						.getPreferences()
						.getDefaultLocale();

					// get label
					AddressModel address = customer.getMainAddress();

					// The label is built from the customer's main address and the contact person,
					// not the participant.
					String label = ModelHelper
						.getServices()
						.getAddressLabelService()
						.createLabel(address, person);

					// create procedure
					try {
						// OrdersBlockedException ends the run after it is logged and shown; the
						// attributes and notes saved above remain.
						procedure = customer
							.createProcedure(ProcedureState.CONFIRM);
					} catch (OrdersBlockedException exc) {
						log.fatal("error processing order", exc);
						DialogFactory.showExceptionDialog(exc);
						return;
					}
					// Order and serial numbers are drawn from the default ressort's sequences; the
					// serial number is used later to find this procedure for display.
					procedure.setRessort(ressort);
					procedure.setStyle(ressort.getStyleForState(
							ProcedureState.CONFIRM, locale));
					procedure.setOrderNumber(ressort.getOrderSequence().getNext());
					procedure
							.setSerialNumber(ressort.getConfirmSequence().getNext());
					procedure.setAddressLabel(label);
					procedure.setUserName(Application.getUser().getLoginName());
					procedure.setPaymentType(PaymentType.INVOICE);
					procedure.setPerson(person);
					procedure.save();

					// add position
					PositionModel position = procedure.createPosition();
					// The first price from lookupPrices fills the position; the imported event
					// price then overwrites both price and home price.
					position.setData(prices.iterator().next());
					position.setPrice(importModel.getEventPrice());
					position.setHomePrice(importModel.getEventPrice());

					// The program name is appended to the name taken from the price data: name "A"
					// and program "B" give "A B".
					position.setName(position.getName() + " "
							+ importModel.getEventProgramName());

					// info
					position.setDescription(importModel.getInfoString());
					position.setProjectInfo(importModel.getParticipantName());
					position.setStatsGroup(importModel.getStatsGroup());
					position.setStatsSubGroup(importModel.getStatsSubGroup());

					position.save();
				}
			}
		}
		
		// refresh for GUI
		CustomerModel c = ModelHelper.getCustomer(customer.getID());
		// The frame is given the customer fetched again by its ID.
		mainFrame.setModel(c);
		if(procedure != null) {
			// Opens the new procedure, found on the customer by the serial number set above.
			mainFrame.show(customer.getProcedure(procedure.getSerialNumber()));
		}
		
		// mark imported
		if(!Application.DEVELOPER_MODE) {
			// mark transfer as processed
			WebDataService service = new WebDataService();
			// Only outside developer mode is the transfer flagged processed; in developer mode it
			// is left unmarked.
			service.markProcessed(importModel.getTransferID());
		}
		
		processHelper.fireFinished(this);
		
	}
	
	/**
	 * Returns the first person of the customer whose last and first names both equal the given
	 * ones. A null first name never matches, and neither does a person with a null name, so
	 * ("Meier", null) always gives null and a new person is created.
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
