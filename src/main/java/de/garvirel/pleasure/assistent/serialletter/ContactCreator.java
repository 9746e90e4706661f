/*
 * Turns one customer, and optionally one of its persons, into a letter contact for a serial
 * letter, using the settings of a SerialLetterModel. The constructor does all the work: it uses
 * the default person when none is given, finds the mailing address and builds its label, renders
 * the body template for the customer and person, and then fills a new contact with the letter's
 * fields and a salutation chosen by the salutation mode. If there is no mailing address or the
 * rendering returns null, no contact is made and getContactModel returns null. A sort key is built
 * together with the address and made distinct by a counter shared by all instances, so the letters
 * can be put in order.
 */
package de.garvirel.pleasure.assistent.serialletter;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.service.label.AddressLabelService;
import de.garvirel.pleasure.textmodule.ContextDataModel;
import de.garvirel.pleasure.util.velocity.VelocityRenderer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ContactCreator
 */
class ContactCreator {

  /**
   * Shared by all instances and advanced once for each creator that finds a mailing address. For
   * example, the third such customer, ordered by ID with ID 42, gets the key 42_2.
   */
  private static int counter = 0;

  private CustomerModel customerModel;
  private PersonModel personModel;
  private ContactModel contactModel;
  private Log log = LogFactory.getLog(getClass());
  private String sortableKey;
  private SerialLetterModel serialLetterModel;

  /**
   * Constructor
   */
  public ContactCreator(CustomerModel c,
                         PersonModel p,
                         SerialLetterModel s) {
    this.customerModel = c;
    this.personModel = p;
    this.serialLetterModel = s;

    // -- if no person is defined, use the default one --------------------

    if (personModel == null) {
      // Can still be null; in that case the contact later gets the serial letter's own salutation.
      personModel = customerModel.getDefaultPerson();
    }

    // -- take data from serial letter model ------------------------------

    String bodyTemplate = serialLetterModel.getBodyTemplate();

    // find to address
    String address = getToAddress();
    // Leaves contactModel null, so getContactModel returns null for this customer.
    if (address == null) {
      log.info("No address found for ID: " + customerModel.getID());
      return;
    }

    // render body
    ContextDataModel context = new ContextDataModel(customerModel, personModel);
    // A null result also creates no contact, but the sort key and the counter step from
    // getToAddress remain.
    String body = VelocityRenderer.renderTextModule(bodyTemplate, context);
    if (body == null) {
      return;
    }

    // write data to contact model
    contactModel = customerModel.createContact();
    contactModel.setPerson(personModel);
    contactModel.setBody(body);

    contactModel.setToAddress(address);
    contactModel.setDate(serialLetterModel.getDate());
    contactModel.setInternalSubject(serialLetterModel.getInternalSubject());
    contactModel.setSubject(serialLetterModel.getSubject());
    contactModel.setStyle(serialLetterModel.getStyle());

    // the fixed mode always uses the salutation of the serial letter
    if (personModel != null && serialLetterModel.getMode() != SerialLetterModel.SALUTATION_FIXED) {
      String salutation;


      // the personal mode prefers the personal salutation
      if (serialLetterModel.getMode() == SerialLetterModel.SALUTATION_PERSONAL) {
        // Personal mode falls back to the ordinary salutation when the personal one is blank.
        if (StringUtils.isBlank(personModel.getPersonalSalutation())) {
          salutation = personModel.getSalutation();
        }
        else {
          salutation = personModel.getPersonalSalutation();
        }
      }
      else {
        salutation = personModel.getSalutation();
      }

      log.debug("using salutation: " + salutation);

      // In any non-fixed mode, a blank salutation on the person falls back to the letter's default
      // salutation.
      if (StringUtils.isBlank(salutation)) {
        contactModel.setSalutation(serialLetterModel.getSalutation());
      }
      else {
        contactModel.setSalutation(salutation);
      }
    }
    else {
      contactModel.setSalutation(serialLetterModel.getSalutation());
    }

    contactModel.setType(ContactModel.LETTER);
    contactModel.setSignatureText(serialLetterModel.getSignatureText());
    contactModel.setSignatureSVG(serialLetterModel.getSignatureSVG());
    contactModel.setUserName(serialLetterModel.getUserName());
  }

  public ContactModel getContactModel() {
    return contactModel;
  }

  public String getSortableKey() {
    return sortableKey;
  }

  // =======================================================================
  // private stuff
  // =======================================================================

  /**
   * Get the address for this contact, returns null if none exists
   */
  private String getToAddress() {
    // find mailing address
    AddressLookup addLookup = new AddressLookup(customerModel, personModel);
    AddressModel address = addLookup.getMailingAddress();
    if (address != null) {
      // compute sortable key for later order of letters
      if (SerialLetterModel.ORDER_BY_LANDPLZ.equals(serialLetterModel.getOrderBy())) {
        // For example, country DE, zip 12345, name Meier and counter 3 give DE-12345-Meier_3,
        // which sorts by country, then zip, then name.
        sortableKey = address.getCountry() + "-" +
                          address.getZip() + "-" +
                          customerModel.getName() + "_" +
                          counter;
      }
      if (SerialLetterModel.ORDER_BY_ID.equals(serialLetterModel.getOrderBy())) {
        sortableKey = customerModel.getID() + "_" + counter;
      }
      if (SerialLetterModel.ORDER_BY_NAME.equals(serialLetterModel.getOrderBy())) {
        sortableKey = customerModel.getName() + "_" + counter;
      }

      // An unset or unknown order value matches no branch, so the key is just the counter, for
      // example 7.
      if (sortableKey == null) {
        log.error("missing sorting configuration using default");
        sortableKey = String.valueOf(counter);
      }

      // The counter advances only after the key has used it, so each key gets a distinct suffix.
      counter++;

      // create address label
      AddressLabelService service = ModelHelper.getServices().getAddressLabelService();
      // The label text returned here becomes the contact's to-address.
      return service.createLabel(address, personModel);
    }
    else {
      // With no mailing address, no key is built and the counter is not advanced.
      return null;
    }
  }

  /**
   * Clean up internal data
   */
  public void cleanup() {
    // Meant to run after the caller has taken the contact and the key; afterwards both getters
    // return null.
    customerModel = null;
    personModel = null;
    sortableKey = null;
    contactModel = null;
    log = null;
  }
}
