/*
 * Creates customer subscriptions from rows of an XML import, one for each filled-in subscription
 * column. Each row carries an import reference, up to four subscription codes and a brand field.
 * Each non-blank code goes to its own provider, which turns the code and the matched customer into
 * a SubscriptionModel that is saved when the provider returns one. The customer is looked up at
 * most once per row and shared by all five blocks. Rows without a matching customer create
 * nothing.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.old;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;
import de.garvirel.pleasure.plugin.impl.humantouch.provider.FSJSubscribeableProvider;
import de.garvirel.pleasure.plugin.impl.humantouch.provider.FSJVerbandSubscribeableProvider;
import de.garvirel.pleasure.plugin.impl.humantouch.provider.HCSubscribeableProvider;
import de.garvirel.pleasure.plugin.impl.humantouch.provider.KKInstitutSubscribeableProvider;
import de.garvirel.pleasure.plugin.impl.humantouch.provider.KKSubscribeableProvider;
import de.garvirel.pleasure.plugin.impl.humantouch.provider.SubscribeableProvider;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class SubscriptionImporter extends AbstractXMLImporter {
  /**
   * One provider per subscription column, all created together on the first processed row and
   * reused for every later row.
   */
  private SubscribeableProvider _hcProvider;
  private SubscribeableProvider _fsjProvider;
  private SubscribeableProvider _fsjvProvider;
  private SubscribeableProvider _kkProvider;
  private SubscribeableProvider _kkInstProvider;

  public String getTitle() {
    return "ht: Abonnemente";
  }

  protected void processRow(Element row) {
    // Only _hcProvider is tested, which is enough because all five providers are assigned in the
    // same block.
    if (_hcProvider == null) {
      _hcProvider = new HCSubscribeableProvider();
      _fsjProvider = new FSJSubscribeableProvider();
      _fsjvProvider = new FSJVerbandSubscribeableProvider();
      _kkProvider = new KKSubscribeableProvider();
      _kkInstProvider = new KKInstitutSubscribeableProvider();
    }
    String importRef = getTrimmedValue(row, "adr_id");
    String hcAbo = getTrimmedValue(row, "adr_hc");
    String fsjAbo = getTrimmedValue(row, "adr_fsj");
    String fsjvAbo = getTrimmedValue(row, "adr_fsjv");
    String kkAbo = getTrimmedValue(row, "adr_kk");
    String marke = getTrimmedValue(row, "adr_marke");
    // Starts null so the lookup runs only in the first block whose column is filled; a row with
    // every column blank never triggers a customer lookup.
    CustomerModel customer = null;
    if (StringUtils.isNotBlank(hcAbo)) {
      if (customer == null) { customer = getCustomerByImportRef(importRef); }
      if (customer != null) {
        SubscriptionModel subs = _hcProvider.createSubscription(hcAbo, customer);
        // When the provider returns null, nothing is logged or saved for this column.
        if (subs != null) {
          log.debug("create hc: " + hcAbo + " => " + subs.getDeliverCountUntilNextInvoice());
          subs.save();
        }
      }
    }
    if (StringUtils.isNotBlank(fsjAbo)) {
      if (customer == null) { customer = getCustomerByImportRef(importRef); }
      if (customer != null) {
        SubscriptionModel subs = _fsjProvider.createSubscription(fsjAbo, customer);
        if (subs != null) {
          log.debug("create fsj: " + fsjAbo + " => " + subs.getDeliverCountUntilNextInvoice());
          subs.save();
        }
      }
    }
    if (StringUtils.isNotBlank(fsjvAbo)) {
      if (customer == null) { customer = getCustomerByImportRef(importRef); }
      if (customer != null) {
        SubscriptionModel subs = _fsjvProvider.createSubscription(fsjvAbo, customer);
        if (subs != null) {
          log.debug("create fsjv: " + fsjvAbo + " => " + subs.getDeliverCountUntilNextInvoice());
          subs.save();
        }
      }
    }
    if (StringUtils.isNotBlank(kkAbo)) {
      if (customer == null) { customer = getCustomerByImportRef(importRef); }
      if (customer != null) {
        SubscriptionModel subs = _kkProvider.createSubscription(kkAbo, customer);
        if (subs != null) {
          log.debug("create kk: " + kkAbo + " => " + subs.getDeliverCountUntilNextInvoice());
          subs.save();
        }
      }
    }
    // Unlike the other blocks, this one is triggered by the brand value rather than by a
    // subscription code, and only when it is exactly "KK-Institut"; equals is case-sensitive, so
    // any other spelling creates nothing.
    if (StringUtils.isNotBlank(marke) && "KK-Institut".equals(marke)) {
      if (customer == null) { customer = getCustomerByImportRef(importRef); }
      if (customer != null) {
        // No code is passed, so this subscription depends only on the provider and the customer.
        SubscriptionModel subs = _kkInstProvider.createSubscription(null, customer);
        if (subs != null) {
          log.debug("create kk-inst: " + kkAbo + " => " + subs.getDeliverCountUntilNextInvoice());
          subs.save();
        }
      }
    }
  }
}
