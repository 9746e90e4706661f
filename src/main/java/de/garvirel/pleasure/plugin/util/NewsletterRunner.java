/*
 * Adds a subscription for one newsletter type to every member of a customer set or a person set,
 * with a progress monitor showing. The constructor resolves the newsletter ID to its type. run
 * does nothing if no type was found; otherwise it iterates the set and calls addSubscription for
 * each customer and person pair. addSubscription saves a new active subscription only when the
 * customer has none of that type for that exact person.
 */
package de.garvirel.pleasure.plugin.util;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.backend.util.PersonIterator;
import de.garvirel.ui.swing.WJProgressMonitor;

public class NewsletterRunner implements Runnable {

  private NewsletterTypeModel newsletterType;
  private long newsletterID;
  private ModelSet set;

  public NewsletterRunner(long newsletterID, ModelSet set) {
    this.newsletterID = newsletterID;
    this.set = set;
    // Looked up once, when the runner is built. A null result makes run return at once, without
    // showing the monitor.
    newsletterType = ModelHelper.getServices().getNewsletterTypeService().getByID(Long.valueOf(newsletterID));
  }

  @Override
  public void run() {
    if (newsletterType == null) {
      return;
    }
    WJProgressMonitor monitor = new WJProgressMonitor("Newsletter hinzufügen");
    monitor.show();
    
    // Customers are subscribed through their default person. Any other set is treated as a person
    // set and subscribed through each person's customer.
    if (set instanceof CustomerSet) {
      CustomerSet customerSet = (CustomerSet) set;
      CustomerIterator iterator = new CustomerIterator(customerSet);
      // Attaches the monitor so the iterator can report progress on it.
      iterator.setListener(monitor);
      while (iterator.hasNext()) {
        CustomerModel customer = iterator.next();
        addSubscription(customer, customer.getDefaultPerson());
      }
      
    } else {
      PersonSet personSet = (PersonSet) set;
      PersonIterator iterator = new PersonIterator(personSet);
      iterator.setListener(monitor);
      while (iterator.hasNext()) {
        PersonModel person = iterator.next();
        addSubscription(person.getCustomer(), person);
      }
    }
    monitor.close();
  }

  /**
   * A null person stands for a subscription of the whole customer. It counts as a match only with
   * another null-person subscription, so a customer-wide subscription does not stop one for a
   * named person.
   */
  private void addSubscription(final CustomerModel customer, final PersonModel person) {
    for (NewsletterSubscriptionModel subscription : customer.getNewsletterSubscriptions()) {
      if (subscription.getType().equals(newsletterType)) {
        // already subscribed
        if (person == null && subscription.getPerson() == null) {
          return;
        } else if (person != null && subscription.getPerson() != null && person.equals(subscription.getPerson())) {
          return;
        }
      }
    }
    NewsletterSubscriptionModel subscription = customer.createNewsletterSubscription();
    subscription.setActive(true);
    subscription.setPerson(person);
    subscription.setType(newsletterType);
    subscription.save();
  }
  
}
