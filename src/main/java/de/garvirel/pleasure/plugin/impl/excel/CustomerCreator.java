/*
 * Turns one imported spreadsheet row, given as header/value pairs, into a customer record with an
 * optional contact person, address, bank account, notes, communications and catalog attributes.
 * The constructor does all the work. It first looks for an existing customer matching company,
 * street, zip and city, and creates a new one otherwise. It then fills the fields and queues each
 * new model in one Transaction, with addCommunications and addAttributes running after the person
 * is built so their entries can be linked to it. The transaction is stored only when the customer
 * ends up with a name; otherwise getCustomer returns null.
 */
package de.garvirel.pleasure.plugin.impl.excel;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.model.misc.Salutation;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.backend.model.misc.impl.EnglishSalutation;
import de.garvirel.pleasure.backend.model.misc.impl.GermanSalutation;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.Operator;
import de.garvirel.pleasure.backend.query.customer.CityQuery;
import de.garvirel.pleasure.backend.query.customer.CustomerNameQuery;
import de.garvirel.pleasure.backend.query.customer.StreetQuery;
import de.garvirel.pleasure.backend.query.customer.ZipQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.catalog.CatalogTreeModel;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class CustomerCreator {

    private Log log = LogFactory.getLog(getClass());

    /**
     * Collects the models created for this row so they are written together by store(); catalog
     * items created in addAttributes are saved directly and are not part of it.
     */
    private Transaction transaction = new Transaction();

    /**
     * Header/value pairs of the row; the parser only passes pairs whose header and value are both
     * non-blank, and getValue returns the first pair for a key.
     */
    private List<ValueModel> values;

    /**
     * Existing or newly created customer; reset to null when the row yields no name.
     */
    private CustomerModel customer;

    /**
     * All extraction and storing happens here, so getCustomer only reports the outcome of this
     * constructor.
     */
    protected CustomerCreator(List<ValueModel> values) {
        this.values = values;
        customer = searchCustomer();
        // Remembers whether searchCustomer found a match, which later stops a second address being
        // added to that customer.
        boolean existingCustomer = true;
        if (customer == null) {
            customer = ModelHelper.createCustomer();
            existingCustomer = false;
        }

        // extract company name from values and set in customer object!
        String company1 = getValue(ValueModel.KEY_COMPANY);
        // The company name falls back through Firma, Firma1 and Firma 1 in that order; the first
        // present one wins.
        if (company1 == null) {
            company1 = getValue(ValueModel.KEY_COMPANY_1);
        }
        if (company1 == null) {
            company1 = getValue(ValueModel.KEY_COMPANY_1_ALT);
        }
        // With no company header at all the customer is private, and its name is later taken from
        // the person.
        if (company1 == null) {
            // this is a private person
            customer.setPrivat(true);
        } else {
            // this is a customer company
            customer.setPrivat(false);
            StringBuffer sb = new StringBuffer();
            sb.append(company1);
            String company2 = getValue(ValueModel.KEY_COMPANY_2);
            if (company2 == null) {
                company2 = getValue(ValueModel.KEY_COMPANY_2_ALT);
            }
            if (company2 != null) {
                // Two company lines are joined with a newline, e.g. Firma1 'Meyer' and Firma2 'Bau
                // GmbH' give a two-line name, 'Meyer' then 'Bau GmbH'.
                sb.append("\n").append(company2);
            }
            customer.setName(StringUtils.trimToNull(sb.toString()));
        }

        // extract source from values and set in customer object!
        String source = getValue(ValueModel.KEY_SOURCE);
        if (source != null) {
            customer.setSource(source);
        } else {
            // Rows without a source column are tagged with the fixed source Import.
            customer.setSource("Import");
        }

        // extract language from values and set in customer object!
        String language = getValue(ValueModel.KEY_LANGUAGE);
        Locale locale = ModelHelper.getPreferences().getDefaultLocale();
        // The language cell is compared case-insensitively with each configured locale's language
        // code. The loop does not stop at a match, so if both de_DE and de_AT are configured, 'DE'
        // selects whichever comes last. No match keeps the default locale.
        if (language != null) {
            // find base locale
            for (Locale tmp : ModelHelper.getPreferences().getLocales()) {
                if (StringUtils.equalsIgnoreCase(language, tmp.getLanguage())) {
                    locale = tmp;
                }
            }
        }
        log.debug("using locale " + locale + " for language " + language);
        customer.setLocale(locale);

        // The customer is queued before any of its dependent models.
        transaction.add(customer);

        // extract person from values and set in customer object!
        PersonModel person = null;
        String lastName = getValue(ValueModel.KEY_LASTNAME);
        String division = getValue(ValueModel.KEY_DIVISION);
        // A person is created when either a last name or a division is present; otherwise person
        // stays null, and the notes, communications and attributes below are attached with a null
        // person.
        if ((lastName != null) || (division != null)) {
            // we found a person

            person = customer.createPerson();

            String salutation = getValue(ValueModel.KEY_SALUTATION);
            String gender = getValue(ValueModel.KEY_GENDER);
            String firstName = getValue(ValueModel.KEY_FIRSTNAME);
            String title = getValue(ValueModel.KEY_TITLE);
            String position = getValue(ValueModel.KEY_POSITION);
            String function = getValue(ValueModel.KEY_FUNCTION);

            // Gender words are matched case-insensitively against these sets, so 'herr' or 'MALE'
            // gives Sex.MALE and 'w' gives Sex.FEMALE. The sets share no entry, and any other
            // value leaves the sex unset.
            HashSet<String> males = new HashSet<String>();
            males.add("Herr");
            males.add("Herrn");
            males.add("Mr");
            males.add("Mr.");
            males.add("Sir");
            males.add("M");
            males.add("Male");
            
            HashSet<String> females = new HashSet<String>();
            females.add("Frau");
            females.add("Mrs");
            females.add("Mrs.");
            females.add("Ms");
            females.add("Ms.");
            females.add("F");
            females.add("Female");
            females.add("W");

            if (gender != null) {
                for (String tmp : males) {
                    if (StringUtils.equalsIgnoreCase(gender, tmp)) {
                        person.setSex(Sex.MALE);
                    }
                }
                for (String tmp : females) {
                    if (StringUtils.equalsIgnoreCase(gender, tmp)) {
                        person.setSex(Sex.FEMALE);
                    }
                }
            }
            
            person.setDefault(true);
            person.setFirstName(firstName);
            person.setLastName(lastName);
            person.setTitle(title);
            // The raw gender cell, not the mapped Sex, becomes the label title.
            person.setLabelTitle(gender);
            if (function != null) {
                person.setInternalRole(function);
            }

            // Division and position are shown in the label only when present.
            if (division != null) {
                person.setDivision(division);
                person.setShowDivisionInLabel(true);
            }
            if (position != null) {
                person.setPosition(position);
                person.setShowPositionInLabel(true);
            }

            // Without an explicit letter salutation, one is generated from the person. It is
            // English when the chosen locale's language is 'en' and German for every other
            // language.
            if (salutation == null) {
                Salutation salutationModel;
                if (StringUtils.equalsIgnoreCase("en", locale.getLanguage())) {
                    salutationModel = new EnglishSalutation(person);
                } else {
                    salutationModel = new GermanSalutation(person);
                }
                person.setSalutation(salutationModel.getString());
            } else {
                person.setSalutation(salutation);
            }
            // For a private customer the name comes from the person; a private row without last
            // name or division has no person and so gets no name here.
            if (customer.isPrivat()) {
                customer.setName(person.getReverseCompositeName());
            }

            transaction.add(person);
        }
        // extract address from values and set in customer object!

        String street = getValue(ValueModel.KEY_STREET);
        // An address is only built for a new customer that has a street, because a reused customer
        // was matched on that very street, zip and city.
        if (!existingCustomer && (street != null)) {
            // customer does not already have addresses!

            String plz = getValue(ValueModel.KEY_ZIP);
            String city = getValue(ValueModel.KEY_CITY);
            String country = getValue(ValueModel.KEY_COUNTRY);
            AddressModel address = customer.createAddress();
            address.setStreet(street);
            address.setZip(plz);
            address.setCity(city);
            // The single imported address is flagged for every use: main, correspondence,
            // delivery, invoice and mailing.
            address.setIsMain(true);
            address.setIsCorrespondence(true);
            address.setIsDelivery(true);
            address.setIsInvoice(true);
            address.setIsMailing(true);
            if (country != null) {
                // The short country codes D and A are widened to DE and AT before the ISO lookup;
                // an unknown code is logged and the address keeps no country.
                if ("D".equals(country)) {
                    country = "DE";
                }
                if ("A".equals(country)) {
                    country = "AT";
                }
                Country countryModel = ModelHelper.getServices().getCountryService().getByISOCode(country);
                if (countryModel == null) {
                    log.error("unknown country: " + country);
                } else {
                    address.setCountry(countryModel);
                }
            }
            transaction.add(address);
        }
        // extract bank account from values and set in customer object!

        String blz = getValue(ValueModel.KEY_BANKCODE);
        String account = getValue(ValueModel.KEY_ACCOUNT);
        String bankname = getValue(ValueModel.KEY_BANK);
        // A bank account needs both bank code and account number; the bank name is optional and
        // may be null.
        if ((blz != null) && (account != null)) {
            CustomerBankModel bank = customer.createBank();
            bank.setBLZ(blz);
            bank.setAccount(account);
            bank.setName(bankname);
            transaction.add(bank);
        }
        // extract notes from values and set in customer object!

        // first the notes from excel file

        String note = getValue(ValueModel.KEY_NOTE);
        if (note != null) {
            NoteModel noteModel = customer.createNote();
            noteModel.setBody(note);
            noteModel.setPerson(person);
            transaction.add(noteModel);
        }
        // the additional column becomes a note unless it holds an e-mail address
        note = StringUtils.trimToNull(getValue("Zusatz"));
        if ((note != null) && !StringUtils.contains(note, "@")) {
            NoteModel noteModel = customer.createNote();
            noteModel.setBody(note);
            noteModel.setPerson(person);
            transaction.add(noteModel);
        }

        // Both helpers need the person built above so that each entry can be linked to it.
        addCommunications(person);

        addAttributes(person);

        // A row that produced no name is dropped: nothing queued is stored and getCustomer returns
        // null, so the parser leaves it out of the import set.
        if (customer.getName() == null) {
            customer = null;
        } else {
            transaction.store();
        }
    }

    public CustomerModel getCustomer() {
        return customer;
    }

    /**
     * Walks every value rather than using getValue, so two columns with the same header, e.g. two
     * Telefon columns, give two communications, each flagged as default. A private phone is stored
     * as type Telefon with description Privat. An additional-column value becomes an e-mail only
     * when its cleaned text contains '@', which matches the constructor turning '@'-free text into
     * a note.
     */
    private void addCommunications(PersonModel person) {
        for (ValueModel value : values) {

            String type = null;
            String description = null;

            if (ValueModel.KEY_PHONE.equals(value.getKey())) {
                type = "Telefon";
            } else if (ValueModel.KEY_MOBILE.equals(value.getKey())) {
                type = "Mobil";
            } else if (ValueModel.KEY_FAX.equals(value.getKey())) {
                type = "Fax";
            } else if (ValueModel.KEY_MAIL.equals(value.getKey())) {
                type = "e-mail";
            } else if (ValueModel.KEY_INTERNET.equals(value.getKey())) {
                type = "Internet";
            } else if (ValueModel.KEY_PHONE_PRIVATE.equals(value.getKey())) {
                type = "Telefon";
                description = "Privat";
            } else if ("Zusatz".equals(value.getKey())) {
                String email = cleanupNumber(value.getValue());
                if ((email != null) && StringUtils.contains(email, "@")) {
                    type = "e-mail";
                }
            }
            if (type != null) {
                CommunicationModel communication = customer.createCommunication();
                communication.setPerson(person);
                communication.setType(type);
                communication.setContent(cleanupNumber(value.getValue()));
                communication.setDescription(description);
                communication.setIsDefault(true);
                transaction.add(communication);
            }
        }
    }

    /**
     * Each Klassifizierung value names a catalog item: digit-only values are looked up by id,
     * anything else by name. An unknown name creates the item under a parent named Import,
     * creating that parent too if needed. Both are saved at once, and the shared catalog tree is
     * refreshed so later rows find them.
     */
    private void addAttributes(PersonModel person) {
        for (ValueModel value : values) {

            if (ValueModel.KEY_ATTRIBUTE.equals(value.getKey())) {

                String attributeValue = value.getValue();
                if (StringUtils.isNumeric(attributeValue)) {
                    try {
                        // Digits that overflow a long, e.g. twenty nines, pass isNumeric but fail
                        // here and are only logged.
                        Long id = new Long(attributeValue);
                        CatalogItemModel cti = CatalogTreeModel.sharedInstance().getItemByID(id);
                        if (cti == null) {
                            log.error("unable to find catalog item id  " + id);
                        } else {
                            AttributeModel attribute = customer.createAttribute();
                            attribute.setCatalogItem(cti);
                            attribute.setPerson(person);
                            transaction.add(attribute);
                        }
                    } catch (NumberFormatException exc) {
                        log.error("unable to parse " + attributeValue + " into long as catalog item id");
                    }
                } else {
                    CatalogItemModel cti = CatalogTreeModel.sharedInstance().getItemByName(attributeValue);
                    if (cti == null) {
                        // create new
                        log.error("creating catalog item  " + attributeValue);
                        
                        CatalogItemModel parent = CatalogTreeModel.sharedInstance().getItemByName("Import");
                        if (parent == null) {
                            parent = CatalogTreeModel.sharedInstance().create();
                            parent.setName("Import");
                            parent.save();
                        }
                        cti = CatalogTreeModel.sharedInstance().create();
                        cti.setParent(parent);
                        cti.setName(attributeValue);
                        cti.save();
                        CatalogTreeModel.sharedInstance().refresh();
                    }
                    AttributeModel attribute = customer.createAttribute();
                    attribute.setCatalogItem(cti);
                    attribute.setPerson(person);
                    transaction.add(attribute);
                }
            }
        }
    }

    /**
     * Linear search returning the first value whose header equals key exactly, case included, or
     * null when absent.
     */
    private String getValue(String key) {
        for (ValueModel value : values) {
            if (key.equals(value.getKey())) {
                return value.getValue();
            }
        }
        return null;
    }

    /**
     * Normalises phone-like text: '(0221) 123 45/6' becomes '0221-12345-6'. Opening brackets are
     * dropped, closing brackets and slashes become dashes, spaces are removed, and an all-blank
     * result becomes null. It is also applied to mail and internet values.
     */
    private String cleanupNumber(String number) {
        number = StringUtils.replace(number, "(", "");
        number = StringUtils.replace(number, ")", "-");
        number = StringUtils.replace(number, "/", "-");
        number = StringUtils.replace(number, " ", "");
        number = StringUtils.trimToNull(number);
        return number;
    }

    /**
     * Returns an existing customer only when company, street, zip and city are all present and the
     * AND-combined query finds exactly one match. Zero or several matches give null, so the
     * constructor creates a new customer.
     */
    private CustomerModel searchCustomer() {

        // extract company name from values
        String company1 = getValue(ValueModel.KEY_COMPANY);
        if (company1 == null) {
            company1 = getValue(ValueModel.KEY_COMPANY_1);
        }
        if (company1 == null) {
            company1 = getValue(ValueModel.KEY_COMPANY_1_ALT);
        }

        String street = getValue(ValueModel.KEY_STREET);

        String plz = getValue(ValueModel.KEY_ZIP);
        String city = getValue(ValueModel.KEY_CITY);
        if ((company1 != null) && (street != null) && (plz != null) && (city != null)) {
            CustomerNameQuery nameQuery = new CustomerNameQuery();
            nameQuery.setText(company1);
            nameQuery.setOperator(Operator.AND);

            ZipQuery zipQuery = new ZipQuery();
            zipQuery.setText(plz);
            zipQuery.setOperator(Operator.AND);

            CityQuery cityQuery = new CityQuery();
            cityQuery.setText(city);
            cityQuery.setOperator(Operator.AND);

            StreetQuery streetQuery = new StreetQuery();
            streetQuery.setText(street);
            streetQuery.setOperator(Operator.AND);

            CustomerQueryList queryList = new CustomerQueryList();
            queryList.add(nameQuery);
            queryList.add(zipQuery);
            queryList.add(cityQuery);
            queryList.add(streetQuery);

            CustomerSet set = queryList.perform();
            if (set.size() == 1) {
                Long id = set.iterator().next();
                return ModelHelper.getCustomer(id);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
