/*
 * Imports customer addresses from XML rows in two passes. processRow turns each row into a map of
 * its non-blank element texts, and finishProcessing, which needs those maps already collected,
 * builds one customer per map with an optional person, address and notes. Records without an ID
 * first get a generated number. Records with neither a company name nor a surname are dropped.
 * Every other record gets one transaction, and its customer is added to the set that
 * startProcessing created once that transaction's store call returns true. Progress is reported on
 * every tenth record, against the row count gathered while reading.
 */
package de.garvirel.pleasure.plugin.impl.pommerland;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.backend.model.misc.impl.GermanSalutation;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;
import de.garvirel.pleasure.plugin.impl.humantouch.old.CountryMap;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

/**
 * Adressen-Importer für die Pommerland-Übernahme.
 */
public class AddressImporter extends AbstractXMLImporter
{
    /**
     * XML element names. processRow keys each row map by element name, so these strings must match
     * the tags exactly, umlauts and ß included.
     */
    private final String Adr_persönlich = "Adr_persönlich";
    private final String Adr_Quelle = "Adr_Quelle";
    private final String Adr_Briefanrede = "Adr_Briefanrede";
    private final String Adr_Name = "Adr_Name";
    private final String Adr_Anrede = "Adr_Anrede";
    private final String Adr_OrtZusatz = "Adr_OrtZusatz";
    private final String Adr_Titel = "Adr_Titel";
    private final String Adr_änderDatum = "Adr_änderDatum";
    private final String Adr_Firma = "Adr_Firma";
    private final String Adr_PLZ = "Adr_PLZ";
    private final String Adr_DuSie = "Adr_DuSie";
    private final String Adr_Land = "Adr_Land";
    private final String Adr_Bemerkung = "Adr_Bemerkung";
    private final String Adr_KuNrFremd = "Adr_KuNrFremd";
    private final String Adr_Ort = "Adr_Ort";
    private final String Adr_ErfZeit = "Adr_ErfZeit";
    private final String Adr_Geschlecht = "Adr_Geschlecht";
    private final String Adr_änderZeit = "Adr_änderZeit";
    private final String Adr_ErfDatum = "Adr_ErfDatum";
    private final String Adr_NameZusatz = "Adr_NameZusatz";
    private final String Adr_ID = "Adr_ID";
    private final String Adr_Mailing = "Adr_Mailing";
    private final String Adr_Mittelinitiale = "Adr_Mittelinitiale";
    private final String Adr_Vorname = "Adr_Vorname";
    private final String Adr_Straße1 = "Adr_Straße1";

    /**
     * Created in startProcessing, so that method must run before finishProcessing; it collects
     * every customer whose transaction stored.
     */
    private CustomerSet set;
    /**
     * Day.month.year, for example 03.11.1998; used only for Adr_ErfDatum.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    private CountryMap countryMap = new CountryMap();
    /**
     * Number of rows read by processRow; shown as the total in progress messages.
     */
    private int size = 0;
    /**
     * Records handled so far in finishProcessing; drives the progress update on every tenth
     * record.
     */
    private int counter = 0;

    /**
     * IDs generated during this run. newID is moved past any value already in this set, so each
     * generated ID is distinct within the run.
     */
    private Set<String> ids = new HashSet<String>();
    /**
     * Next candidate for a generated ID; it starts at 27000 and only increases.
     */
    private int newID = 27000;
    
    /**
     * One mapper per row, in input order; filled by processRow and walked twice by
     * finishProcessing.
     */
    private List<AddressMapper> addressMappers = new LinkedList<AddressMapper> ();

    public String getTitle()
    {
        return "pommerland: Adressen";
    }

    /**
     * Creates the target set and registers it with the set manager before any row is processed.
     */
    protected boolean startProcessing()
    {
        set = SetUtil.createCustomerSet("Pommerland Import");
        SetUtil.getManager().add(set);
        return true;
    }
    protected void finishProcessing()
    {
        // generiere die neuen IDs und stecke sie in die map
        for (AddressMapper mapper: addressMappers)
        {
            // Only records that lack an ID but have at least one of company, surname, first name,
            // city, zip or street get one; a record with all of these blank keeps no ID. Example:
            // if 27000 is already taken, the first such record gets 27001 and the next gets 27002.
            if (StringUtils.isBlank(mapper.get(Adr_ID))
                    && StringUtils.isNotBlank(mapper.toString()))
            {
                System.out.print(mapper + "       neue ID: ");
                while (ids.contains(String.valueOf(newID)))
                {
                    newID ++;
                }
                ids.add(String.valueOf(newID));
                // Written into the mapper's own map, so the second loop reads the generated ID
                // through get(Adr_ID) just like an imported one.
                mapper.map.put(Adr_ID, String.valueOf(newID));
                System.out.println(newID);
            }
        }
        
        int i = 0;
        // Switches the monitor to determinate progress, since the record count is now known.
        progressMonitor.setStatusIndeterminate(false);

        for (AddressMapper addressMapper: addressMappers)
        {
            // Checked before counter is incremented, so the messages read 0, 10, 20 and so on, out
            // of size. Example: with 25 rows, updates appear for records 0, 10 and 20.
            if (counter % 10 == 0)
            {
                StringBuffer sb = new StringBuffer();
                sb.append("Verarbeite Datensatz ");
                sb.append(counter);
                sb.append(" von ");
                sb.append(size);
                progressMonitor.setStatus(sb.toString());
                progressMonitor.setStatus(counter);
            }
            counter ++;
            // Set when the record has neither a company name nor a surname; the customer is still
            // created, but its transaction is never stored.
            boolean dropThis = false;
            // ----------------------- CUSTOMER ---------------------------
            // de.garvirel.Pleasure.Modell.CustomerModel anlegen
            CustomerModel customer = ModelHelper.createCustomer();
            // One transaction per record gathers the customer and every object created for it, so
            // a single store call writes them together.
            Transaction transaction = new Transaction();
            transaction.add(customer);

            // A company name takes precedence: the record becomes a non-private customer even when
            // a surname is present, and the surname then only feeds the person below.
            if (StringUtils.isNotBlank(addressMapper.get(Adr_Firma)))
            {
                customer.setPrivat(false);
                customer.setName(addressMapper.get(Adr_Firma));
            }
            else if (StringUtils.isNotBlank(addressMapper.get(Adr_Name)))
            {
                customer.setPrivat(true);

                // Builds "Title Surname, Firstname Initial"; for example Dr., Meier, Anna, K.
                // gives "Dr. Meier, Anna K.". A person is always created in this case, and this
                // name is later replaced by the person's reverse composite name.
                StringBuffer name = new StringBuffer();
                if (StringUtils.isNotBlank(addressMapper.get(Adr_Titel)))
                {
                    name.append(addressMapper.get(Adr_Titel));
                    name.append(" ");
                }
                name.append(addressMapper.get(Adr_Name));
                if (StringUtils.isNotBlank(addressMapper.get(Adr_Vorname)))
                {
                    name.append(", ");
                    name.append(addressMapper.get(Adr_Vorname));
                }
                if (StringUtils.isNotBlank(addressMapper.get(Adr_Mittelinitiale)))
                {
                    name.append(" ");
                    name.append(addressMapper.get(Adr_Mittelinitiale));
                }
                customer.setName(name.toString());
            }
            else
            {
                dropThis = true;
            }

            // ImportRef
            if (!dropThis)
            {
                // The else branch draws from the same number pool as the first loop, so its number
                // stays distinct from the IDs generated there.
                if (StringUtils.isNotBlank(addressMapper.get(Adr_ID)))
                {
                    customer.setImportReference(addressMapper.get(Adr_ID));
                }
                else
                {
                    while (ids.contains(String.valueOf(newID)))
                    {
                        newID ++;
                    }
                    ids.add(String.valueOf(newID));
                    customer.setImportReference(String.valueOf(newID));
                }

                // Source
                if (StringUtils.isNotBlank(addressMapper.get(Adr_Quelle)))
                {
                    customer.setSource(addressMapper.get(Adr_Quelle));
                }
                else
                {
                    // A record without a source is marked as unknown instead of being left empty.
                    customer.setSource("unbekannt");
                }

                // CreateDate; Erfassungsdatum
                if (StringUtils.isNotBlank(addressMapper.get(Adr_ErfDatum)))
                {
                    // An unparsable date is only printed, and the customer's creation date is not
                    // set from it. SimpleDateFormat is lenient by default, so an out-of-range
                    // value such as 32.01.2000 parses as 01.02.2000 instead of failing.
                    try
                    {
                        Date createDate = dateFormat.parse(addressMapper.get(Adr_ErfDatum));
                        customer.setCreated(createDate);
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                }

                // Referenznummer
                if (StringUtils.isNotBlank(addressMapper.get(Adr_KuNrFremd)))
                {
                    customer.setOurCustNo(addressMapper.get(Adr_KuNrFremd));
                }
            }
            
            if (dropThis)
            {
                // Identified by ID. A dropped record whose first name, city, zip and street are
                // also blank received no ID in the first loop, so it prints null.
                System.out.println("dropping: " + addressMapper.get(Adr_ID));
            }
            
            if (!dropThis)
            {
                // Stays null when there is no surname; the address below is then created without a
                // linked person.
                PersonModel person = null;


                // ----------------------- PERSON ---------------------------
                if (StringUtils.isNotBlank(addressMapper.get(Adr_Name)))
                {
                    // de.garvirel.Pleasure.Modell.PersonModel anlegen
                    person = customer.createPerson();
                    // A person is created only when there is a surname, which includes company
                    // records that carry a contact name.
                    transaction.add(person);

                    // Vorname
                    if (StringUtils.isNotBlank(addressMapper.get(Adr_Vorname)))
                    {
                        person.setFirstName(addressMapper.get(Adr_Vorname));
                    }

                    // Initiale
                    if (StringUtils.isNotBlank(addressMapper.get(Adr_Mittelinitiale)))
                    {
                        person.setMiddleName(addressMapper.get(Adr_Mittelinitiale));
                    }

                    // Name
                    if (StringUtils.isNotBlank(addressMapper.get(Adr_Name)))
                    {
                        person.setLastName(addressMapper.get(Adr_Name));
                    }

                    // Namenszusatz
                    if (StringUtils.isNotBlank(addressMapper.get(Adr_NameZusatz)))
                    {
                        person.setNameAppendix(addressMapper.get(Adr_NameZusatz));
                    }
                    // A middle initial of exactly de, van or von is also taken as the last-name
                    // prefix, and it stays set as the middle name. The comparison is
                    // case-sensitive, so "Van" does not match.
                    if (PREFIX_DE.equals(addressMapper.get(Adr_Mittelinitiale))
                            || PREFIX_VAN.equals(addressMapper.get(Adr_Mittelinitiale))
                            || PREFIX_VON.equals(addressMapper.get(Adr_Mittelinitiale)))
                    {
                        person.setLastNamePrefix(addressMapper.get(Adr_Mittelinitiale));
                    }

                    // Titel
                    if (StringUtils.isNotBlank(addressMapper.get(Adr_Titel)))
                    {
                        person.setTitle(addressMapper.get(Adr_Titel));
                    }

                    // LabelTitel
                    if (StringUtils.isNotBlank(addressMapper.get(Adr_Anrede)))
                    {
                        person.setLabelTitle(addressMapper.get(Adr_Anrede));
                    }

                    // Sex
                    if (StringUtils.isNotBlank(addressMapper.get(Adr_Geschlecht)))
                    {
                        // Sex is set only when Adr_Geschlecht is filled, and is otherwise left
                        // untouched. Values other than Mann or Frau fall back to Adr_Anrede: for
                        // example "Herrn Dr. Meier" starts with Herr and gives MALE, while
                        // anything not starting with Herr or Frau gives UNKNOWN.
                        if (MALE.equals(addressMapper.get(Adr_Geschlecht)))
                        {
                            person.setSex(Sex.MALE);
                        }
                        else if (FEMALE.equals(addressMapper.get(Adr_Geschlecht)))
                        {
                            person.setSex(Sex.FEMALE);
                        }
                        else
                        {
                            if (StringUtils.isNotBlank(addressMapper.get(Adr_Anrede)))
                            {
                                if (addressMapper.get(Adr_Anrede).startsWith("Herr"))
                                {
                                    person.setSex(Sex.MALE);
                                }
                                else if (addressMapper.get(Adr_Anrede).startsWith("Frau"))
                                {
                                    person.setSex(Sex.FEMALE);
                                }
                                else
                                {
                                    person.setSex(Sex.UNKNOWN);
                                }
                            }
                            else
                            {
                                person.setSex(Sex.UNKNOWN);
                            }
                        }
                    }

                    // Salutation
                    // Briefanrede
                    if (StringUtils.isNotBlank(addressMapper.get(Adr_Briefanrede)))
                    {
                        // A greeting containing "Liebe " or "Hallo " is treated as informal. It is
                        // kept as the personal salutation, and the formal salutation is generated
                        // from the person after the names, title and sex above are set. Any other
                        // greeting is used directly as the formal salutation.
                        if (StringUtils.contains(addressMapper.get(Adr_Briefanrede), "Liebe ")
                                || StringUtils.contains(addressMapper.get(Adr_Briefanrede), "Hallo "))
                        {
                            person.setPersonalSalutation(addressMapper.get(Adr_Briefanrede));
                            person.setSalutation(new GermanSalutation(person).createFormalSalutation());
                        }
                        else
                        {
                            person.setSalutation(addressMapper.get(Adr_Briefanrede));
                        }
                    }
                    else
                    {
                        // When the record has no greeting, the formal salutation is generated.
                        person.setSalutation(new GermanSalutation(person).createFormalSalutation());
                    }

                    // Default; Boolean
                    person.setDefault(true);

                    // A locale is chosen only when a greeting exists. A greeting containing "Dear"
                    // gives English; otherwise the default locale from the preferences is used, or
                    // Germany when none is configured.
                    if (StringUtils.isNotBlank(addressMapper.get(Adr_Briefanrede)))
                    {
                        if (StringUtils.contains(addressMapper.get(Adr_Briefanrede), "Dear"))
                        {
                            customer.setLocale(java.util.Locale.ENGLISH);
                        }
                        else if (ModelHelper.getPreferences().getDefaultLocale() != null)
                        {
                            customer.setLocale(ModelHelper.getPreferences().getDefaultLocale());
                        }
                        else
                        {
                            customer.setLocale(java.util.Locale.GERMANY);
                        }
                    }

                    // Only private customers take the person's reverse composite name; company
                    // customers keep the company name.
                    if (customer.isPrivat())
                    {
                        customer.setName(person.getReverseCompositeName());
                    }
                }

                // ----------------------- ADRESSE ---------------------------
                if (StringUtils.isNotBlank(addressMapper.get(Adr_Ort))
                        || StringUtils.isNotBlank(addressMapper.get(Adr_Straße1))
                        || StringUtils.isNotBlank(addressMapper.get(Adr_PLZ)))
                {
                    // An address is created when any one of city, street or zip is filled, so the
                    // other address fields may be null.
                    AddressModel address = customer.createAddress();
                    // City
                    address.setCity(addressMapper.get(Adr_Ort));
                    // CityPart
                    address.setCityPart(addressMapper.get(Adr_OrtZusatz));
                    // Zip
                    address.setZip(addressMapper.get(Adr_PLZ));
                    // Street
                    address.setStreet(addressMapper.get(Adr_Straße1));
                    // A blank country is looked up as an empty string, so the country map supplies
                    // the value used in that case.
                    if (StringUtils.isNotBlank(addressMapper.get(Adr_Land)))
                    {
                        address.setCountry(countryMap.getCountry(addressMapper.get(Adr_Land)));
                    }
                    else
                    {
                        address.setCountry(countryMap.getCountry(""));
                    }
                    // Add person to address
                    if (person != null)
                    {
                        address.getPersons().add(person);
                    }
                    // von diesem Adressimport werden alle Markierungen gesetzt
                    address.setIsMain(true);
                    // Each customer here gets at most one address, so that address is marked for
                    // every purpose.
                    address.setIsMailing(true);
                    address.setIsInvoice(true);
                    address.setIsDelivery(true);
                    address.setIsCorrespondence(true);

                    transaction.add(address);
                }

                // ----------------------- NOTE ---------------------------
                if (StringUtils.isNotBlank(addressMapper.get(Adr_Bemerkung)))
                {
                    // The free-text remark becomes a note without a subject.
                    NoteModel note = customer.createNote();
                    note.setBody(addressMapper.get(Adr_Bemerkung));
                    transaction.add(note);
                }


                // ----------------------- MAIL INFO ---------------------------
                if (StringUtils.isNotBlank(addressMapper.get(Adr_Mailing)))
                {
                    // Old mailing information is kept as a separate note. The transaction is then
                    // stored, and the customer is added to the import set only if store returns
                    // true.
                    NoteModel note = customer.createNote();
                    note.setSubject("alte Mailings");
                    note.setBody(addressMapper.get(Adr_Mailing));
                    transaction.add(note);
                }


                // ----------------------- IMPORTREF ---------------------------
                customer.setImportReference(addressMapper.get(Adr_ID));
                // ----------------------- WRITE ---------------------------
                if (transaction.store())
                {
                    // ----------------------- SET ---------------------------
                    set.add(customer);
                }
            }
        }
    }

    private static final String MALE = "Mann";
    private static final String FEMALE = "Frau";
    private static final String UNKNOWN = "unbekannt";

    private static final String PREFIX_DE = "de";
    private static final String PREFIX_VAN = "van";
    private static final String PREFIX_VON = "von";

    /**
     * Reads one row. Each child element with non-blank trimmed text is stored under its tag name,
     * so blank fields are absent and get returns null for them. A repeated tag overwrites the
     * earlier value.
     */
    protected void processRow(Element row)
    {
        size ++;
        Map<String, String> map = new HashMap<String, String>();
        for (Object tag: row.elements())
        {
            Element e = (Element)tag;
            if (StringUtils.isNotBlank(e.getTextTrim()))
            {
                map.put(e.getName(), e.getTextTrim());
            }


            // The country check runs on every Adr_Land element, even one whose text is blank.
            if (e.getName().equals(Adr_Land)
                    && countryMap.getCountry(e.getTextTrim()) == null)
            {
                System.out.println("Land noch nicht codiert: " + e.getTextTrim());
            }
        }
        // Appended in input order; size has already been counted for this row.
        addressMappers.add(new AddressMapper(map));
    }

    /**
     * Wraps one row map. Equality here is a fuzzy match over company, surname, city, zip and
     * street, not a match by ID.
     */
    private class AddressMapper implements Comparable<AddressMapper>
    {
        Map<String, String> map = null;

        public AddressMapper(Map<String, String> map)
        {
            this.map = map;
        }
        
        public String get(String key)
        {
            return map.get(key);
        }
        
        /**
         * Hashes by ID only; records without an ID are printed and all hash to 0.
         */
        public int hashCode()
        {
            if (map.get(Adr_ID) != null)
            {
                return map.get(Adr_ID).hashCode();
            }
            else
            {
                System.out.println("  ######### Datensatz ohne ID: " + map.values());
                return 0;
            }
        }
        
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final AddressMapper that = (AddressMapper)o;

            // gleich, wenn mindestens vier Felder beiderseits gefüllt sind und höchstens eines davon abweicht
            int counter = 0;
            // marker starts at -1, so after the loop it is one less than the number of fields
            // filled on both sides; counter counts how many of those fields match.
            int marker = -1;
            for (String field: new String[] { Adr_Firma, Adr_Name, Adr_Ort, Adr_PLZ, Adr_Straße1 })
            {
                if (StringUtils.isNotBlank(map.get(field))
                        && StringUtils.isNotBlank(that.map.get(field)))
                {
                    marker ++;
                    if (map.get(field).equals(that.map.get(field)))
                    {
                        counter ++;
                    }
                }
            }
            // Requires at least four fields filled on both sides, with at most one mismatch.
            // Example: all five filled and four equal gives marker 4 and counter 4, so true; four
            // filled and two equal gives marker 3 and counter 2, so false.
            return counter >= marker && marker >= 3;
        }
        
        public int compareTo(AddressMapper that)
        {
            if (this == that) return 0;

            // Records that are equal under the fuzzy rule compare as 0 before any field order is
            // checked.
            if (this.equals(that))
            {
                return 0;
            }

            // Otherwise the first field present on both sides with differing text decides, using
            // plain String order. A field missing on either side is skipped, and if no field
            // differs the result is 0.
            for (String field: new String[] { Adr_Firma, Adr_Name, Adr_Ort, Adr_PLZ, Adr_Straße1 })
            {
                if (map.get(field) == null
                        || that.map.get(field) == null)
                {
                }
                else if (map.get(field).compareTo(that.map.get(field)) != 0)
                {
                    return map.get(field).compareTo(that.map.get(field));
                }
            }
            return 0;
        }
        
        /**
         * Joins the filled fields in the order company, surname, first name, city, zip, street,
         * each followed by ", ", for example "Meier, Anna, Berlin, 10115, ". The result is empty
         * when all are blank, and finishProcessing then skips ID generation for the record.
         */
        public String toString()
        {
            StringBuffer output = new StringBuffer();
            
            for (String key: new String[] { Adr_Firma, Adr_Name, Adr_Vorname, Adr_Ort, Adr_PLZ, Adr_Straße1 })
            {
                String part = map.get(key);
                if (StringUtils.isNotBlank(part))
                {
                    output.append(part);
                    output.append(", ");
                }
            }
            
            return output.toString();
        }
    }
}
