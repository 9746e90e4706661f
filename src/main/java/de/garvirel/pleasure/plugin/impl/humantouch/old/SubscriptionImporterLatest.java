/*
 * Adjusts existing subscriptions for customers named in an XML import instead of creating new
 * ones. For rows whose adr_hc is "22" or whose adr_fsj is "11", the customer's matching
 * subscription is lowered from a deliver count of 4 to 3. The number of changes for each kind is
 * printed when processing finishes.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.old;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;

import org.dom4j.Element;

public class SubscriptionImporterLatest extends AbstractXMLImporter {
  /**
   * Number of subscriptions changed for each kind; reset in startProcessing and printed in
   * finishProcessing.
   */
  private int hcCounter = 0;
  private int fsjCounter = 0;
  private SubscribeableModel hc;
  private SubscribeableModel fsj;
  
  
  /**
   * Loads the two subscribeables by fixed ID once, so that processRow compares each subscription
   * against them without further lookups.
   */
  protected boolean startProcessing() {
    hcCounter = 0;
    fsjCounter = 0;
    hc = ModelHelper.getServices().getSubscribeableService().getByID(new Long(10));
    fsj = ModelHelper.getServices().getSubscribeableService().getByID(new Long(20));
    return true;
  }

  protected void finishProcessing() {
    System.out.println("HC 22: " + hcCounter);
    System.out.println("FSJ 11: " + fsjCounter);
  }

  public String getTitle() {
    return "ht: Abonnemente Update neue";
  }

  protected void processRow(Element row) {
    String importRef = getTrimmedValue(row, "adr_id");
    String hcAbo = getTrimmedValue(row, "adr_hc");
    String fsjAbo = getTrimmedValue(row, "adr_fsj");
    if ("22".equals(hcAbo)) {
      CustomerModel customer = getCustomerByImportRef(importRef);
      if (customer == null) {
        System.out.println("missing customer: " + importRef);
      } else {
        for (SubscriptionModel subscription : customer.getSubscriptions()) {
          // Only a count of exactly 4 is changed: a subscription at 4 goes to 3 and increments the
          // counter, while one already at 3 is skipped, so rerunning the same file does not lower
          // it again.
          if (subscription.getSubscribeable().equals(hc) && subscription.getDeliverCountUntilNextInvoice() == 4) {
            subscription.setDeliverCountUntilNextInvoice(3);
            subscription.save();
            hcCounter++;
          }
        }        
      }
    }
    if ("11".equals(fsjAbo)) {
      CustomerModel customer = getCustomerByImportRef(importRef);
      if (customer == null) {
        System.out.println("missing customer: " + importRef);
      } else {
        for (SubscriptionModel subscription : customer.getSubscriptions()) {
          if (subscription.getSubscribeable().equals(fsj) && subscription.getDeliverCountUntilNextInvoice() == 4) {
            subscription.setDeliverCountUntilNextInvoice(3);
            subscription.save();
            fsjCounter++;
          }
        }        
      }
    }
  }
}
