/*
 * Turns each XML row of an address export into a customer with an optional default person, one
 * address that serves every role, and up to two notes. All of these go into the inherited
 * transaction, which is stored once per row. processRow reads every field first, then builds the
 * customer. It decides private versus company from the company field and creates a person only
 * when a last name is given. The country code is translated through the CountryMap field, a
 * private customer takes its name from its person, and a customer left without a name is stored as
 * "unknown".
 */
package de.garvirel.pleasure.plugin.impl.humantouch.old;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

/**
 * Kunden importieren
 *
 */
public class CustomerImporter
  extends AbstractXMLImporter {
  /**
   * Parses both the creation date and the birthday in day.month.year form, such as "03.11.1975". A
   * value in any other form throws ParseException, which both callers catch, leaving that date
   * unset.
   */
  private DateFormat _defaultDateFormat = new SimpleDateFormat("dd.MM.yyyy");

  /**
   * Hier landet der mapper Kuerzel-Name
   */
  private CountryMap _countryMap = new CountryMap();

  @Override
  public String getTitle() {
    return "ht: Kundendaten";
  }

  @Override
  protected void processRow(Element row) {
    String id = getTrimmedValue(row, "Adr_ID");
    String firma = getTrimmedValue(row, "Adr_Firma");
    String labelTitle = getTrimmedValue(row, "Adr_Anrede");
    String title = getTrimmedValue(row, "Adr_Titel");
    String firstName = getTrimmedValue(row, "Adr_Vorname");
    String middleName = getTrimmedValue(row, "Adr_Mittelinitiale");
    String lastName = getTrimmedValue(row, "Adr_Name");
    String nameZusatz = getTrimmedValue(row, "Adr_NameZusatz");
    String street = getTrimmedValue(row, "Adr_Straße1");
    String country = getTrimmedValue(row, "Adr_Land");
    String zip = getTrimmedValue(row, "Adr_PLZ");
    String city = getTrimmedValue(row, "Adr_Ort");
    String cityZusatz = getTrimmedValue(row, "Adr_OrtZusatz");
    String note = getTrimmedValue(row, "Adr_Bemerkung");
    String salutation = getTrimmedValue(row, "Adr_Briefanrede");
    String ourCustNo = getTrimmedValue(row, "Adr_KuNrFremd");
    String source = getTrimmedValue(row, "Adr_Quelle");
    String status = getTrimmedValue(row, "Adr_Status");
    getTrimmedValue(row, "Adr_DuSie");
    String sex = getTrimmedValue(row, "Adr_Geschlecht");
    String createDate = getTrimmedValue(row, "Adr_ErfDatum");
    String createUser = getTrimmedValue(row, "Adr_UserKürzel");
    String mailing = getValue(row, "Adr_Mailing");
    String birthday = getValue(row, "Adr_Geburtsdatum");

    CustomerModel customer = ModelHelper.createCustomer();
    // Adr_ID becomes the import reference, which is the key SetFromImportReference uses to find
    // this customer again.
    customer.setImportReference(id);
    customer.setOurCustNo(ourCustNo);
    // Erfassungsdatum und -benutzer; bei ungueltigem Datum bleibt beides leer
    try {
      Date d = _defaultDateFormat.parse(createDate);
      customer.setCreated(d);
      // The creator is set only when the date parsed, and it falls back to "import" when the row
      // names no user.
      if (StringUtils.isNotBlank(createUser)) customer.setCreator(createUser);
      else customer.setCreator("import");
    } catch (ParseException pEx) {
    }

    // The customer is added before the remaining setters run, and transaction.store at the end of
    // the row writes everything added for this row.
    transaction.add(customer);

    if (StringUtils.isNotBlank(source)) {
      customer.setSource(source);
    }

    // Only the exact status "nicht aktiv" deactivates the customer; any other value leaves the
    // active flag as created.
    if ("nicht aktiv".equals(status)) {
      log.warn("deaktivating " + id);
      customer.setActive(false);
    }

    // A blank company field makes the customer private, and its name is filled in later from the
    // person, if one is created.
    if (StringUtils.isBlank(firma)) {
      customer.setPrivat(true);
    } else {
      customer.setName(firma);
      customer.setPrivat(false);
    }

    // The label title and the title are cut to 50 characters and then trimmed. For example, a
    // 55-character value keeps its first 50 characters, and trailing spaces among them are
    // dropped, so the result can be shorter than 50.
    if (labelTitle != null && labelTitle.length() > 50) {
      labelTitle = labelTitle.substring(0, 50);
      labelTitle = labelTitle.trim();
    }

    if (title != null && title.length() > 50) {
      title = title.substring(0, 50);
      title = title.trim();
    }

    PersonModel person = null;
    // A person is created only when there is a last name. Without one, the customer has no person
    // and the address links none.
    if (StringUtils.isNotBlank(lastName)) {
      person = customer.createPerson();
      person.setLastName(lastName);
      person.setFirstName(firstName);
      person.setMiddleName(middleName);
      person.setSalutation(salutation);
      person.setDefault(true);
      person.setLabelTitle(labelTitle);
      person.setTitle(title);
      person.setNameAppendix(nameZusatz);
      transaction.add(person);

      if (StringUtils.isNotBlank(birthday)) {
        try {
          Date d = _defaultDateFormat.parse(birthday);
          person.setBirthday(d);
        } catch (ParseException e) {
        }
      }

      // Only the exact strings "Mann" and "Frau" are recognised; anything else, including a blank
      // value, gives UNKNOWN.
      if ("Mann".equals(sex)) {
        person.setSex(Sex.MALE);
      } else if ("Frau".equals(sex)) {
        person.setSex(Sex.FEMALE);
      } else {
        person.setSex(Sex.UNKNOWN);
      }

      // A private customer is named by the person's reverse composite name, while a company keeps
      // the company name set above.
      if (customer.isPrivat()) {
        customer.setName(person.getReverseCompositeName());
      }
    }


    // An address is created only if zip, street or city is present, so a row with only a country
    // gets no address.
    if (StringUtils.isNotBlank(zip) ||
        StringUtils.isNotBlank(street) ||
        StringUtils.isNotBlank(city)) {
      AddressModel address = customer.createAddress();
      if (StringUtils.isNotBlank(cityZusatz)) {
        // A suffix starting with "OT" is a city part with "OT" and one separator cut off; "OT
        // Mitte" gives "Mitte". Anything else is stored as the county.
        if (cityZusatz.startsWith("OT")) {
          String ot = cityZusatz.substring(2);
          // For example, "OT-Nord" becomes "-Nord" after the prefix is cut, then "Nord" once the
          // non-alphanumeric dash is removed. A letter or digit right after "OT" is kept.
          if (ot.length() > 0 && !Character.isLetterOrDigit(ot.charAt(0))) {
            ot = ot.substring(1);
          }
          ot = ot.trim();
          address.setCityPart(ot);
        } else {
          address.setCounty(cityZusatz);
        }
      }
      address.setCity(city);
      address.setStreet(street);
      address.setZip(zip);
      // The single imported address is marked as main, correspondence, invoice, delivery and
      // mailing address at once.
      address.setIsMain(true);
      address.setIsCorrespondence(true);
      address.setIsInvoice(true);
      address.setIsDelivery(true);
      address.setIsMailing(true);
      address.setCountry(_countryMap.getCountry(country));
      // person can be null here when no last name was given; then no person is linked.
      if (person != null) {
        address.getPersons().add(person);
      }
      transaction.add(address);
    }


    // The old remark and the old mailing text become separate notes with fixed subjects, so the
    // two stay distinguishable.
    if (StringUtils.isNotBlank(note)) {
      NoteModel notemodel = customer.createNote();
      notemodel.setBody(note);
      notemodel.setSubject("alte Notiz");
      transaction.add(notemodel);
    }

    if (StringUtils.isNotBlank(mailing)) {
      NoteModel notemodel = customer.createNote();
      notemodel.setBody(mailing);
      notemodel.setSubject("alte Mailings");
      transaction.add(notemodel);
    }

    // A private customer without a last name still has no name at this point, so it gets "unknown"
    // before storing.
    if(customer.getName() == null) {
      customer.setName("unknown");
    }
    transaction.store();
  }
}
