/*
 * Imports newsletter sign-ups and cancellations from a TransferModel into the customer database
 * and reports each outcome in a log viewer. run resolves the two newsletter types, then walks
 * every subscription and then every unsubscription, updating a progress monitor after each entry.
 * Each entry is matched to persons by an exact e-mail lookup: a subscription creates a customer
 * when no person matches, and an unsubscription deactivates the matching subscriptions. All
 * outcomes are collected as events in one shared ProcessLog, which is shown once both loops
 * finish.
 */
package de.garvirel.pleasure.plugin.impl.projectcompetence.newsletter;

import de.garvirel.pleasure.application.error.ProcessLog;
import de.garvirel.pleasure.application.error.ProcessLogEvent;
import de.garvirel.pleasure.application.error.ProcessLogViewer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.backend.query.PersonQueryList;
import de.garvirel.pleasure.backend.query.customer.CommunicationQuery;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.backend.util.PersonIterator;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class TransferImportRunner implements Runnable {

	private Log		log						= LogFactory.getLog(getClass());		
	private TransferModel	transferModel;
	/**
	 * Both type fields are set at the start of run and handed out by getType, so the process
	 * methods see null until run has set them.
	 */
	private NewsletterTypeModel	fotoletterType;
	private NewsletterTypeModel	fachletterType;
	private WebDataService		service;
	/**
	 * Gathers the events from every processed entry and is shown in a ProcessLogViewer at the end
	 * of run.
	 */
	private ProcessLog		processLog			= new ProcessLog();
	private WJProgressMonitor	progressMonitor	= new WJProgressMonitor("An-/Abmeldungen importieren");

	TransferImportRunner(TransferModel m, WebDataService s) {
		transferModel = m;
		service = s;
	}

	@Override
	public void run() {
		fotoletterType = ModelHelper.getServices().getNewsletterTypeService().getByID(10);
		fachletterType = ModelHelper.getServices().getNewsletterTypeService().getByID(11);
		// A missing type stops the import before the progress monitor opens, so nothing in the
		// database is changed.
		if (fotoletterType == null) {
			log.error("unable to find NewsletterTypeModel for FotoLetter");
			return;
		}
		if (fachletterType == null) {
			log.error("unable to find NewsletterTypeModel for FachLetter");
			return;
		}

		// The monitor range covers both lists: with 3 subscriptions and 2 unsubscriptions the
		// maximum is 5, and the counter stands at 3 after the first loop and at 5 at the end.
		int total = transferModel.getSubscriptions().size() + transferModel.getUnsubscriptions().size();
		progressMonitor.setMaxValue(total);
		progressMonitor.show();
		int counter = 0;

		for (SubscriptionModel subscription : transferModel.getSubscriptions()) {
			progressMonitor.setStatus("Anmeldung: "+subscription.getEmail());
			processSubscription(subscription);
			counter++;
			progressMonitor.setStatus(counter);
		}

		for (UnSubscriptionModel unsubscription : transferModel.getUnsubscriptions()) {
			progressMonitor.setStatus("Abmeldung: "+unsubscription.getEmail());
			processUnSubscription(unsubscription);
			counter++;
			progressMonitor.setStatus(counter);
		}
		progressMonitor.close();
		new ProcessLogViewer(processLog);
	}

	/**
	 * Deactivates each active subscription of the requested type for every person whose e-mail
	 * matches. customerID keeps the ID of the last matched person and decides which summary event
	 * is logged after the loop.
	 */
	private void processUnSubscription(UnSubscriptionModel unsubscription) {
		PersonSet set = findPerson(unsubscription.getEmail());
		PersonIterator iterator = new PersonIterator(set);
		Long customerID = null;
		boolean subscriptionFound = false;
		while (iterator.hasNext()) {
			PersonModel person = iterator.next();
			Collection<NewsletterSubscriptionModel> subscriptions = person.getNewsletterSubscriptions(getType(unsubscription.getType()));
			customerID = person.getCustomer().getID();
			for (NewsletterSubscriptionModel subscription : subscriptions) {
				subscriptionFound = true;
				// A subscription that is already inactive only gets a level 2 event and is not
				// saved again.
				if (!subscription.isActive()) {
					ProcessLogEvent event = new ProcessLogEvent();
					event.setCustomerID(customerID);
					event.setMessage("Newsletter-Abo (" + unsubscription.getType() + ") ist bereits inaktiv");
					event.setLevel(2);
					processLog.add(event);
					continue;
				}
				subscription.setActive(false);
				subscription.save();
				ProcessLogEvent event = new ProcessLogEvent();
				event.setCustomerID(customerID);
				event.setMessage("Abgemeldet (" + unsubscription.getType() + ")");
				event.setLevel(0);
				processLog.add(event);
			}
		}

		// A non-null customerID means a person matched, and a level 3 event is then logged only if
		// none of the matched persons held a subscription of that type. With no match at all, a
		// level 0 event without a customer ID names the e-mail instead.
		if (customerID != null) {
			if (!subscriptionFound) {
				ProcessLogEvent event = new ProcessLogEvent();
				event.setCustomerID(customerID);
				event.setMessage("Newsletter-Abo (" + unsubscription.getType() + ") nicht gefunden");
				event.setLevel(3);
				processLog.add(event);
			}
		} else {
			ProcessLogEvent event = new ProcessLogEvent();
			event.setMessage("Kunde nicht gefunden (" + unsubscription.getEmail() + ")");
			event.setLevel(0);
			processLog.add(event);
		}
	}

	/**
	 * Creates a customer when no person has the e-mail and subscribes the single person when
	 * exactly one matches.
	 */
	private void processSubscription(SubscriptionModel subscription) {
		PersonSet set = findPerson(subscription.getEmail());
		if (set.size() == 0) {
			CustomerModel customer = createCustomer(subscription);
			PersonModel person = customer.getDefaultPerson();
			subscribe(person, getType(subscription.getType()));
			ProcessLogEvent event = new ProcessLogEvent();
			event.setCustomerID(customer.getID());
			event.setMessage("Kunde erstellt und angemeldet (" + subscription.getType() + ")");
			event.setLevel(0);
			processLog.add(event);
		} else if (set.size() == 1) {
			PersonIterator iterator = new PersonIterator(set);
			while (iterator.hasNext()) {
				PersonModel person = iterator.next();
				subscribe(person, getType(subscription.getType()));
				ProcessLogEvent event = new ProcessLogEvent();
				event.setCustomerID(person.getCustomer().getID());
				event.setMessage("Kunde gefunden und angemeldet (" + subscription.getType() + ")");
				event.setLevel(0);
				processLog.add(event);
			}
		}
		// more than one matching person: nothing is done
	}

	/**
	 * Maps the type string from the transfer to a resolved type; any other string, null included,
	 * yields null.
	 */
	private NewsletterTypeModel getType(String type) {
		if ("fotoletter".equals(type)) {
			return fotoletterType;
		} else if ("fachletter".equals(type)) {
			return fachletterType;
		} else {
			return null;
		}
	}

	/**
	 * Reactivates every existing subscription of the type for the person. A new subscription is
	 * created on the person's customer, bound to the person and type, only when there is none.
	 */
	private void subscribe(PersonModel person, NewsletterTypeModel type) {
		Collection<NewsletterSubscriptionModel> subscriptions = person.getNewsletterSubscriptions(type);
		if (subscriptions.size() > 0) {
			for (NewsletterSubscriptionModel subscription : subscriptions) {
				subscription.setActive(true);
				subscription.save();
			}
		} else {
			NewsletterSubscriptionModel subscription = person.getCustomer().createNewsletterSubscription();
			subscription.setPerson(person);
			subscription.setType(type);
			subscription.save();
		}
	}

	/**
	 * Finds persons whose e-mail communication equals the address exactly, because wildcards are
	 * turned off.
	 */
	private PersonSet findPerson(String emailAddress) {
		CommunicationQuery query = new CommunicationQuery();
		query.setText(emailAddress);
		query.setType("e-mail");
		query.setUseWildcards(false);
		PersonQueryList personQueryList = new PersonQueryList();
		personQueryList.add(query);
		return personQueryList.perform();
	}

	/**
	 * Builds a private customer from the sign-up, with one default person named from it and a
	 * default e-mail communication holding the sign-up's address.
	 */
	private CustomerModel createCustomer(SubscriptionModel subscription) {
		CustomerModel customer = ModelHelper.createCustomer();
		customer.setPrivat(true);
		customer.setSource("WebSite");

		PersonModel person = customer.createPerson();
		person.setFirstName(subscription.getFirstname());
		person.setLastName(subscription.getLastname());
		person.setDefault(true);
		customer.setName(person.getReverseCompositeName());

		customer.save(); // 1st save, customer
		person.save(); // 2nd save, person

		// The communication is bound to the person and is created only after both customer and
		// person have been saved.
		CommunicationModel communication = customer.createCommunication();
		communication.setPerson(person);
		communication.setContent(subscription.getEmail());
		communication.setType("e-mail");
		communication.setIsDefault(true);
		communication.save(); // 3rd save, communication

		return customer;
	}
}
