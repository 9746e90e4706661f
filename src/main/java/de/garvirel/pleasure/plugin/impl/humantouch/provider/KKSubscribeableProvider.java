/*
 * Builds active subscriptions to the "KursKontakte" subscribeable for a customer, choosing the
 * price from one of three tables keyed by the customer's KK catalog attribute. The table is picked
 * by the country of the customer's addresses: Germany, Switzerland, or any other.
 * createSubscription resolves the price first and gives up with null if none is found. Only then
 * does it create the subscription, set the free flag, draw an order number and derive the invoice
 * interval from the code.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.provider;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.exception.OrdersBlockedException;

import java.util.Date;
import java.util.HashMap;

public class KKSubscribeableProvider extends AbstractSubscribeableProvider {

  /**
   * Looked up once by name in the constructor and attached to every subscription this provider
   * creates.
   */
  private SubscribeableModel subscribeable;

  /**
   * Price table for customers whose last listed address is in Germany, keyed by catalog item name
   * such as "KK15".
   */
  private HashMap<String, PriceModel> deMap = new HashMap<>();

  /**
   * Price table for customers whose last listed address is in Switzerland, with the same keys as
   * deMap.
   */
  private HashMap<String, PriceModel> chMap = new HashMap<>();

  /**
   * Price table for customers whose last listed address is in any other country, with the same
   * keys as deMap.
   */
  private HashMap<String, PriceModel> otherMap = new HashMap<>();

  /**
   * Fills all three tables with the same seven keys through the inherited productService, so each
   * lookup happens once per provider instance. KK02, KK05 and KK08 share one price ID within each
   * table.
   */
  public KKSubscribeableProvider() {
    subscribeable = getSubscribeable("KursKontakte");

    deMap.put("KK01", productService.getPriceByID(new Long(30)));
    deMap.put("KK02", productService.getPriceByID(new Long(33)));
    deMap.put("KK05", productService.getPriceByID(new Long(33)));
    deMap.put("KK08", productService.getPriceByID(new Long(33)));
    deMap.put("KK15", productService.getPriceByID(new Long(42)));
    deMap.put("KK50", productService.getPriceByID(new Long(45)));
    deMap.put("KK100", productService.getPriceByID(new Long(48)));

    otherMap.put("KK01", productService.getPriceByID(new Long(31)));
    otherMap.put("KK02", productService.getPriceByID(new Long(40)));
    otherMap.put("KK05", productService.getPriceByID(new Long(40)));
    otherMap.put("KK08", productService.getPriceByID(new Long(40)));
    otherMap.put("KK15", productService.getPriceByID(new Long(43)));
    otherMap.put("KK50", productService.getPriceByID(new Long(46)));
    otherMap.put("KK100", productService.getPriceByID(new Long(49)));

    chMap.put("KK01", productService.getPriceByID(new Long(32)));
    chMap.put("KK02", productService.getPriceByID(new Long(41)));
    chMap.put("KK05", productService.getPriceByID(new Long(41)));
    chMap.put("KK08", productService.getPriceByID(new Long(41)));
    chMap.put("KK15", productService.getPriceByID(new Long(44)));
    chMap.put("KK50", productService.getPriceByID(new Long(47)));
    chMap.put("KK100", productService.getPriceByID(new Long(50)));

  }

  public SubscribeableModel getSubscribeable() {
    return subscribeable;
  }

  /**
   * Parses the code as a decimal number, halves it with integer division and subtracts one; for
   * example "12" gives 6 and then 5. A non-numeric code throws NumberFormatException from the
   * Integer constructor.
   */
  private Integer getDeliverCountUntilNextInvoice(String value) {
    Integer startMonth = new Integer(value);
    int start = startMonth.intValue();
    int rest = start / 2;
    rest = rest - 1;

    return rest;
  }

  private PriceModel getPrice(CustomerModel customer) {
    Country germany = ModelHelper.getServices().getCountryService()
        .getByISOCode("DE");
    Country ch = ModelHelper.getServices().getCountryService()
        .getByISOCode("CH");

    HashMap<String, PriceModel> map = null;

    // the country of the last address picks the price table
    for (AddressModel addr : customer.getAddresses()) {
      if (germany.equals(addr.getCountry())) {
        map = deMap;
        continue;
      }
      if (ch.equals(addr.getCountry())) {
        map = chMap;
        continue;
      }
      map = otherMap;
    }

    // A null map means the customer has no addresses at all, so there is no price to pick.
    if (map == null) {
      log
          .fatal("No address found for subscription. Kundennr:"
              + customer.getID() + ": " + customer.getName());
      return null;
    }

    // If several attributes start with "KK", the last one in iteration order wins; if none does,
    // type stays null.
    String type = null;
    for (AttributeModel att : customer.getAttributes()) {
      if (att.getCatalogItem().getName().startsWith("KK")) {
        type = att.getCatalogItem().getName();
      }
    }

    // A null type or a name missing from the table, for example "KK03", yields null, and
    // createSubscription then returns null.
    return map.get(type);
  }

  /**
   * A customer holding a KK02 or KK08 attribute gets a free subscription, whichever price table
   * applies.
   */
  private boolean isFree(CustomerModel customer) {
    for (AttributeModel att : customer.getAttributes()) {
      if (att.getCatalogItem().getName().equals("KK02")) {
        return true;
      }
      if (att.getCatalogItem().getName().equals("KK08")) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns null when no price resolves or when the customer blocks orders. In both cases nothing
   * is created and no order number is consumed.
   */
  public SubscriptionModel createSubscription(String code,
      CustomerModel customer) {
    PriceModel price = getPrice(customer);
    if (price != null) {
      SubscriptionModel subs;
      try {
        subs = customer.createSubscription();
      } catch (OrdersBlockedException e) {
        return null;
      }
      subs.setActive(true);
      subs.setFree(isFree(customer));
      // Code "00" forces the subscription free regardless of the customer's attributes.
      if ("00".equals(code)) {
        subs.setFree(true);
      }
      subs.setPerson(customer.getDefaultPerson());
      subs.setSubscribeable(subscribeable);
      // Drawn only after the subscription exists, so a failed creation does not advance the
      // ressort's order sequence.
      subs.setOrderNumber(subscribeable.getRessort().getOrderSequence()
          .getNext());
      subs.setPrice(getPrice(customer));
      subs.setStartDate(new Date());
      subs.setRecievedFirstInvoice(true);
      subs.setRecievedFirstDelivery(true);
      // "00" is not turned into a delivery count, so the interval is left as it was for free
      // subscriptions created with that code.
      if (!"00".equals(code)) {
        subs.setDeliverCountUntilNextInvoice(getDeliverCountUntilNextInvoice(code));
      }
      return subs;
    }
    return null;
  }
}
