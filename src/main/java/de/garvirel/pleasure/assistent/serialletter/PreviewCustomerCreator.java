/*
 * Builds an in-memory sample customer for the serial letter preview: a private customer with one
 * default female person and one address. The address is flagged main, correspondence, mailing,
 * delivery and invoice, so any of those lookups finds it.
 */
package de.garvirel.pleasure.assistent.serialletter;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.backend.model.misc.impl.GermanSalutation;

/**
 * PreviewCustomerCreator
 */
class PreviewCustomerCreator {

  /**
   * Creates a sample customer for the preview
   */
  public static CustomerModel createCustomer() {
    CustomerModel customer = ModelHelper.createCustomer();
    customer.setPrivat(true);

    PersonModel person = customer.createPerson();
    person.setLabelTitle("Frau");
    person.setFirstName("Henriette");
    person.setLastName("Dimplmoser");
    person.setSex(Sex.FEMALE);
    // The salutation is derived from the person, so title, names and sex are set before it.
    person.setSalutation(new GermanSalutation(person).getString());
    person.setDefault(true);

    // The customer name comes from the person's reverse composite name, so it is set after the
    // names.
    customer.setName(person.getReverseCompositeName());

    AddressModel address = customer.createAddress();
    address.setIsMain(true);
    address.setIsCorrespondence(true);
    address.setIsMailing(true);
    address.setIsDelivery(true);
    address.setIsInvoice(true);

    address.setZip("12345");
    address.setCity("Neustadt");
    // The country comes from the preferences, so the preview address uses the configured country.
    address.setCountry(ModelHelper.getPreferences().getCountry());
    address.setStreet("Himmelsgasse 81b");

    // The created address and person are added to the customer's lists explicitly here.
    customer.getAddresses().add(address);
    customer.getPersons().add(person);

    return customer;
  }
}
