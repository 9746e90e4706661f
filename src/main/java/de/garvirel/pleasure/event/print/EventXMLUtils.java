/*
 * Builds a detached dom4j "event" element from an EventModel for the XSL-FO print templates, so
 * callers such as the registration confirmation can attach it under their own elements. Plain
 * fields come first, then the ressort with its corporation, then the time texts, and last an
 * optional tutor block. The tutor is loaded by customer ID before any element is built, and
 * without a tutor ID the tutor block is skipped. Most optional fields get an element only when
 * their value is non-null, so templates must cope with absent children.
 */
package de.garvirel.pleasure.event.print;

import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.util.CustomerUtils;
import de.garvirel.pleasure.util.pdf.XslFoUtilities;

import org.apache.commons.lang.StringUtils;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class EventXMLUtils {

  /**
   * Returns a new root element on each call, and nothing is kept between calls. The event's
   * ressort and that ressort's corporation must be non-null, since both are dereferenced without a
   * check.
   */
  public static Element createElement(EventModel event) {
    CustomerModel tutor = null;
    if (event.getTutorCustomerID() != null) tutor = PersistUtil.getInstance().quickLoadCustomer(event.getTutorCustomerID());

    Element typeElement = DocumentHelper.createElement("event");
    typeElement.addElement("name").setText(event.getName());
    typeElement.addElement("group_name_1").setText(event.getGroupName1());
    typeElement.addElement("group_name_2").setText(event.getGroupName2());

    if (event.getTitle() != null) typeElement.addElement("title").setText(event.getTitle());
    if (event.getLocation() != null) typeElement.addElement("location").setText(event.getLocation());
    if (event.getDescription() != null) typeElement.addElement("description").addCDATA(event.getDescription());
    // The members summary appears only when a registration count is set; the confirmed count is
    // then written beside it without its own check.
    if (event.getRegistrationCount() != null) {
      Element membersElement = typeElement.addElement("members");
      membersElement.addElement("total").setText(String.valueOf(event.getRegistrationCount()));
      membersElement.addElement("confirmed").setText(String.valueOf(event.getConfirmedCount()));
    }

    // A repeat block is written only for events with a weekday; raw holds the stored value and
    // info the day text.
    if (event.getDayOfWeek() != null) {
      Element repeatElement = typeElement.addElement("repeat");
      repeatElement.addElement("raw").setText(String.valueOf(event.getDayOfWeek()));
      repeatElement.addElement("info").setText(String.valueOf(event.getDayInfo()));
    }

    // XslFoUtilities builds each date as its own element, named start_date or end_date.
    if (event.getStartDate() != null) typeElement.add(XslFoUtilities.createDateElement(event.getStartDate(), "start_date"));
    if (event.getEndDate() != null) typeElement.add(XslFoUtilities.createDateElement(event.getEndDate(), "end_date"));

    // ressort
    Element ressortElement = typeElement.addElement("ressort");
    ressortElement.addElement("name").setText(event.getRessort().getName());

    CorporationModel corporation = event.getRessort().getCorporation();
    Element corporationElement = ressortElement.addElement("corporation");
    corporationElement.addElement("name").setText(corporation.getName());
    if (corporation.getStreet() != null) corporationElement.addElement("street").setText(corporation.getStreet());
    if (corporation.getZip() != null) corporationElement.addElement("zip").setText(corporation.getZip());
    if (corporation.getCity() != null) corporationElement.addElement("city").setText(corporation.getCity());
    if (corporation.getEmail() != null) corporationElement.addElement("email").setText(corporation.getEmail());
    if (corporation.getTelephone() != null) corporationElement.addElement("tel").setText(corporation.getTelephone());
    if (corporation.getInternet() != null) corporationElement.addElement("internet").setText(corporation.getInternet());

    String timeInfo = event.getTimeInfo();
    // Blank time info, including whitespace-only text, is dropped, while dayinfo and dateinfo
    // below are written unconditionally.
    if (StringUtils.isNotBlank(timeInfo)) typeElement.addElement("timeinfo").setText(timeInfo);
    typeElement.addElement("dayinfo").setText(event.getDayInfo());
    typeElement.addElement("dateinfo").setText(event.getDateInfo());

    if (tutor != null) {
      Element tutorElement = typeElement.addElement("tutor");
      tutorElement.addElement("id").setText(tutor.getID().toString());
      tutorElement.addElement("debino").setText(tutor.getDebiNo().toString());
      tutorElement.addElement("name").setText(tutor.getName());
      PersonModel tutorPerson = tutor.getDefaultPerson();

      // The printed address is the correspondence address that AddressLookup picks for the tutor
      // and its default person; when none is found no address element is added.
      AddressLookup addressLookup = new AddressLookup(tutor, tutorPerson);
      AddressModel address = addressLookup.getCorrespondenceAddress();
      if (address != null) tutorElement.add(XslFoUtilities.createAddressElement(address, tutorPerson));

      // A tutor without a default person still gets id, debino and name, and the email and tel
      // lookups below then run with a null person.
      if (tutorPerson != null) {
        Element tutorPersonElement = typeElement.addElement("person");
        // A person without a sex gets no sex element.
        if (tutorPerson.getSex() != null) tutorPersonElement.addElement("sex").setText(tutorPerson.getSex().getCode());
        if (tutorPerson.getFirstName() != null) tutorPersonElement.addElement("firstname").setText(tutorPerson.getFirstName());
        if (tutorPerson.getLastName() != null) tutorPersonElement.addElement("lastname").setText(tutorPerson.getLastName());
      }

      // Email and telephone are looked up from both the customer and its person, and each is
      // written only when a value is found.
      String email = CustomerUtils.findEMail(tutor, tutorPerson);
      if (email != null) tutorElement.addElement("email").setText(email);

      String tel = CustomerUtils.findTel(tutor, tutorPerson);
      if (tel != null) tutorElement.addElement("tel").setText(tel);
    }
    return typeElement;
  }

}
