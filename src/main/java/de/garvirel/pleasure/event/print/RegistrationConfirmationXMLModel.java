/*
 * Turns a collection of event registrations into one XML document with root "confirmation", which
 * ConfirmationAction passes with an XSL stylesheet to a PDF generator. toXMLDocument writes a meta
 * element, then one registration element per model in iteration order. Each registration reloads
 * its event and customer through ModelHelper and embeds the event block from EventXMLUtils. One
 * NumberFormat with exactly two decimals formats every price, and static date formats split
 * birthdays into year, month and day.
 */
package de.garvirel.pleasure.event.print;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.util.CustomerUtils;
import de.garvirel.pleasure.util.pdf.XslFoUtilities;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.XMLUtilities;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class RegistrationConfirmationXMLModel {

  private Collection<EventRegistrationReportModel> models;
  /**
   * Uses the default locale, so the decimal separator follows it: 12.5 becomes "12.50" or "12,50".
   * Minimum and maximum fraction digits are both 2, so 7 prints as "7.00" and 3.456 is rounded to
   * two digits.
   */
  private final NumberFormat decimalFormat;

  private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("dd");
  private static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("MM");
  private static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy");

  public RegistrationConfirmationXMLModel(Collection<EventRegistrationReportModel> models) {
    this.models = models;
    decimalFormat = NumberFormat.getNumberInstance();
    decimalFormat.setMaximumFractionDigits(2);
    decimalFormat.setMinimumFractionDigits(2);
  }

  /**
   * Pretty-prints the document from toXMLDocument, which builds a fresh document on each call.
   */
  public String toXML() {
    String xml = XMLUtilities.asPrettyXML(toXMLDocument());
    System.out.println(xml);
    return xml;
  }

  public Document toXMLDocument() {
    Document xdoc = DocumentHelper.createDocument();
    Element root = xdoc.addElement("confirmation");

    // meta     
    root.add(XslFoUtilities.createMetaElement());
    Element list = root.addElement("list");
    // An empty collection still yields a document with the meta element and an empty list element.
    for (EventRegistrationReportModel model: models) list.add(createElement(model));
    return xdoc;
  }

  /**
   * Builds one registration: the event block, a price, and the customer with optional person,
   * address, email and tel. The customer must resolve from the registration's customer ID, as it
   * is dereferenced without a check.
   */
  private Element createElement(EventRegistrationReportModel model) {
    Element registration = DocumentHelper.createElement("registration");

    EventModel event = ModelHelper.getServices().getEventService().getByID(model.getEventID());

    CustomerModel customer = ModelHelper.getCustomer(model.getCustomerID());
    PersonModel person = null;
    // Without a person ID the registration is for the customer alone, and person stays null for
    // the address, email and tel lookups below.
    if (model.getPersonID() != null) person = customer.getPerson(model.getPersonID());

    registration.add(EventXMLUtils.createElement(event));

    // The price is chosen in order: registration override, then event override, then the product
    // price for this customer. Example: no registration override and an event override of 20 gives
    // "20.00". If all three are missing, the price element stays empty.
    Element price = registration.addElement("price");
    if (model.getPriceOverride() != null) price.setText(decimalFormat.format(model.getPriceOverride()));
    else if (event.getPriceOverride() != null) price.setText(decimalFormat.format(event.getPriceOverride()));
    else {
      PriceModel priceModel = ModelHelper.getServices().getProductService().lookupPrice(event.getProduct(), customer);
      if (priceModel != null) price.setText(decimalFormat.format(priceModel.getPrice()));
    }

    Element customerElement = registration.addElement("customer");
    customerElement.addElement("id").setText(customer.getID().toString());
    customerElement.addElement("debino").setText(customer.getDebiNo().toString());
    customerElement.addElement("name").setText(customer.getName());

    AddressLookup addressLookup = new AddressLookup(customer, person);
    AddressModel address = addressLookup.getCorrespondenceAddress();
    if (address != null) customerElement.add(XslFoUtilities.createAddressElement(address, person));

    if (person != null) {
      Element personElement = customerElement.addElement("person");
      if (person.getSex() != null) personElement.addElement("sex").setText(person.getSex().getCode());
      if (person.getFirstName() != null) personElement.addElement("firstname").setText(person.getFirstName());
      if (person.getLastName() != null) personElement.addElement("lastname").setText(person.getLastName());

      // Age and birthday parts are written only when a birthday is known; month and day keep two
      // digits, e.g. "03" for March.
      Date birthday = person.getBirthday();
      if (birthday != null) {
        personElement.addElement("age").setText(String.valueOf(DateUtilities.getAge(birthday)));

        if (birthday != null) {
          personElement.addElement("age").setText(String.valueOf(DateUtilities.getAge(birthday)));
          Element dateElement = personElement.addElement("birthday");

          dateElement.addElement("year").setText(YEAR_FORMAT.format(birthday));
          dateElement.addElement("month").setText(MONTH_FORMAT.format(birthday));
          dateElement.addElement("day").setText(DAY_FORMAT.format(birthday));
        }
      }

    }

    String email = CustomerUtils.findEMail(customer, person);
    if (email != null) customerElement.addElement("email").setText(email);

    String tel = CustomerUtils.findTel(customer, person);
    if (tel != null) customerElement.addElement("tel").setText(tel);

    return registration;
  }
  
  
}
