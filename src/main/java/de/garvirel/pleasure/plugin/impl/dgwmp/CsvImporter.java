/*
 * Reads a semicolon-separated UTF-8 CSV of member records on a background thread and turns each
 * row into a customer. The row becomes a person, addresses, phone and mail entries, an optional
 * bank account, catalog attributes and at most one subscription. Everything for one row goes into
 * its own Transaction and is written only when that row ends. Customers whose transaction stores
 * are collected in an "Import" customer set, which run registers before parsing begins. Catalog
 * items are found by name in the shared catalog tree and created on demand, so repeated values
 * across rows reuse the same item.
 */
package de.garvirel.pleasure.plugin.impl.dgwmp;

import com.csvreader.CsvReader;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.BankUtil;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.service.BLZModel;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.editor.element.salutation.SalutationGenerator;
import de.garvirel.pleasure.editor.element.salutation.SehrgeehrterLastnameSalutation;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs the whole import when the thread is started, and keeps the target set and the date parser
 * as per-import state.
 */
public class CsvImporter extends Thread {

    private Log log = LogFactory.getLog(getClass());

    /**
     * Collects each customer whose row transaction stored successfully, so after the import it
     * holds exactly the imported customers.
     */
    private CustomerSet set = SetUtil.createCustomerSet("Import");

    /**
     * Shared by every date column; with "yy" a two-digit year is placed within 80 years before and
     * 20 years after the moment this format was created, while longer years are taken literally,
     * so "01.02.1985" gives 1985. SimpleDateFormat is not thread-safe, so this instance should
     * stay used only from this thread.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");

    private File file;

    /**
     * Only keeps the file; nothing is opened or read until the thread runs.
     */
    public CsvImporter(File file) {
        this.file = file;
    }

    /**
     * The two steps are guarded separately, so a failure to register the set does not stop
     * parsing, and a parse failure is only logged.
     */
    public void run() {
        try {
            SetUtil.getManager().add(set);
        } catch (Exception exc) {
            log.error("error", exc);
        }

        try {
            parseFile();
        } catch (Exception exc) {
            log.error("unable to parse", exc);
        }
    }

    /**
     * Headers must be read before the record loop because processLine fetches every column by its
     * header name. An exception from any row leaves this loop, so the rows after a failing one are
     * not imported.
     */
    private void parseFile() throws Exception {
        // The file is decoded strictly as UTF-8, so umlauts in headers such as "Kündigungsdatum"
        // only match when the file was saved that way.
        CsvReader reader = new CsvReader(new FileInputStream(file), Charset.forName("UTF-8"));
        reader.setDelimiter(';');
        // Blank lines in the export produce no record and so never reach processLine.
        reader.setSkipEmptyRecords(true);
        reader.readHeaders();
        String[] headers = reader.getHeaders();
        for (String header : headers) {
            // The header names are echoed to the console so column names can be checked against
            // the names used in processLine.
            System.out.println(header);
        }
        int i = 0;
        while (reader.readRecord()) {
            processLine(reader);
            i++;
        }
    }

    /**
     * Builds the models for one record in a fixed order and adds each to the transaction; nothing
     * is persisted until store at the end. Later steps depend on earlier ones: names before
     * salutation and customer name, bank before subscription payment type, death and subscription
     * before the active flag that gates the journal attributes.
     */
    private void processLine(CsvReader reader) throws IOException {
        Transaction transaction = new Transaction();

        // Columns are looked up by exact header text, including mixed case and umlauts, so
        // renaming a column in the export silently changes what is read here.
        String aka = reader.get("AKA");
        String dgrad = reader.get("DGRAD");
        String firstname = reader.get("VORN");
        String lastname = reader.get("NACHNAME");
        String street = reader.get("STR");
        String city = reader.get("ORT");
        String birthdate = reader.get("GEB");
        String ref = reader.get("PNR");

        String catalog_code = reader.get("CODE");
        String catalog_code_sub = reader.get("SON");
        String anrede = reader.get("ANR");

        String aboTyp = reader.get("Beitragsbezeichnung");
        String aboTyp_cancelled = reader.get("BEITR");
        String catalog_status = reader.get("STATUS");
        String aboPrice = reader.get("Beitragssatz2");
        String aboPrice_cancelled = reader.get("ZBETR");

        String catalog_tsk = reader.get("TSK");

        String zip = reader.get("PLZ");
        String country = reader.get("LAND");
        String telPrefix = reader.get("VORWAHL");
        String tel = reader.get("TELEFON");
        String fax = reader.get("Faxnummer");

        String street2 = reader.get("STR2");
        String zip2 = reader.get("PLZ2");
        String city2 = reader.get("ORT2");
        String country2 = reader.get("LAND2");
        String telPrefix2 = reader.get("VORWAHL2");
        String tel2 = reader.get("TELEFON2");
        String fax2 = reader.get("Faxnummer2");
        String catalog_WMM = reader.get("ZEITUNG_WMM");
        String catalog_WW = reader.get("Zeitung_WW");

        String cancelDate = reader.get("Kündigungsdatum");
        String deathDate = reader.get("Verstorben_Datum");
        String deathDateBlur = reader.get("Verstorben_Datum_ungenau");
        String startDate = reader.get("Eintrittsdatum");
        String cancelReason = reader.get("AUSTRITTSGRUND");

        String infoNote = reader.get("BEMERKUNG");

        String bereich = reader.get("BEREICH");
        String gruppe = reader.get("GRUPPE");
        String funktion = reader.get("Funktion");
        String deathNotified = reader.get("Meldung");

        String email_priv = reader.get("Email_priv");
        String email_business = reader.get("Spalte2");

        String mobile_priv = reader.get("Handy_priv");

        String iban = reader.get("IBAN");
        String bic = reader.get("BIC");

        String sanoaNumber = reader.get("SANOAMG");

        // Console trace of each row's name, printed before the blank-last-name check, so rows that
        // are skipped still appear.
        System.out.println("Vorname: " + firstname);
        System.out.println("Nachname: " + lastname);
        System.out.println("---");

        // customer
        if (StringUtils.isBlank(lastname))
            return;

        // "-", "*" and "•" in the SON column mean no sub-code; clearing them makes the CODE
        // attribute fall back to the main code node instead of a child with that mark as its name.
        if ("-".equals(catalog_code_sub))
            catalog_code_sub = null;
        if ("*".equals(catalog_code_sub))
            catalog_code_sub = null;
        if ("•".equals(catalog_code_sub))
            catalog_code_sub = null;

        // "Herrn" becomes "Herr" before it is stored as the label title. Only an exact "Frau"
        // later yields female; every other value, blank included, yields male.
        if ("Herrn".equals(anrede))
            anrede = "Herr";

        // Every imported customer is private, has source "Import", and keeps the PNR value as
        // import reference.
        CustomerModel customer = ModelHelper.createCustomer();
        customer.setPrivat(true);
        customer.setSource("Import");
        customer.setImportReference(ref);
        transaction.add(customer);

        // person
        PersonModel person = customer.createPerson();
        person.setFirstName(firstname);
        person.setLastName(lastname);
        person.setLabelTitle(anrede);
        person.setTitle(aka);
        person.setNameAppendix(dgrad);
        // A blank or unparsable GEB leaves the birthday null.
        person.setBirthday(dateForString(birthdate));

        person.setDefault(true);
        if ("Frau".equals(anrede)) {
            person.setSex(Sex.FEMALE);
        } else {
            person.setSex(Sex.MALE);
        }
        // The salutation generator is handed the person only after names, title and sex are set.
        SalutationGenerator gen = new SehrgeehrterLastnameSalutation();
        person.setSalutation(gen.generateSalutation(person));

        // The customer's display name comes from the person, so it must stay after the name
        // setters.
        customer.setName(person.getReverseCompositeName());

        transaction.add(person);

        // addresses
        boolean hasAddress2 = false;
        // The second address is only correspondence; when both exist, only the second address
        // carries the correspondence flag.
        if (StringUtils.isNotBlank(street2)) {
            // This block runs before the main address so hasAddress2 is already known when the
            // main address's correspondence flag is decided.
            AddressModel address = customer.createAddress();
            address.setStreet(street2);
            address.setZip(zip2);
            address.setCity(city2);
            address.setIsCorrespondence(true);
            // A blank LAND2 resolves to Germany in countryForString.
            address.setCountry(countryForString(country2));
            transaction.add(address);
            hasAddress2 = true;
        }

        // The main address gets the main, invoice, mailing and delivery flags. With STR and STR2
        // both filled it is not the correspondence address; with only STR filled it is.
        if (StringUtils.isNotBlank(street)) {
            AddressModel address = customer.createAddress();
            address.setStreet(street);
            address.setZip(zip);
            address.setCity(city);
            address.setIsMain(true);
            address.setIsInvoice(true);
            address.setIsMailing(true);
            address.setIsDelivery(true);
            address.setIsCorrespondence(!hasAddress2);
            address.setCountry(countryForString(country));
            transaction.add(address);
        }

        // communications
        if (StringUtils.isNotBlank(tel)) {
            // The stored number is prefix, dash and number; VORWAHL "089" and TELEFON "123456"
            // give "089-123456", and a blank prefix gives "-123456".
            String number = telPrefix + "-" + tel;
            CommunicationModel communication = customer.createCommunication();
            communication.setPerson(person);
            communication.setContent(number);
            communication.setType("Telefon");
            communication.setIsDefault(true);
            transaction.add(communication);
        }
        if (StringUtils.isNotBlank(fax)) {
            // The fax also uses the first prefix column.
            String number = telPrefix + "-" + fax;
            CommunicationModel communication = customer.createCommunication();
            communication.setPerson(person);
            communication.setContent(number);
            communication.setType("Fax");
            communication.setIsDefault(true);
            transaction.add(communication);
        }

        // Phone and fax from the second address use VORWAHL2 and are not marked default.
        if (StringUtils.isNotBlank(tel2)) {
            String number = telPrefix2 + "-" + tel2;
            CommunicationModel communication = customer.createCommunication();
            communication.setPerson(person);
            communication.setContent(number);
            communication.setType("Telefon");
            transaction.add(communication);
        }
        if (StringUtils.isNotBlank(fax2)) {
            String number = telPrefix2 + "-" + fax2;
            CommunicationModel communication = customer.createCommunication();
            communication.setPerson(person);
            communication.setContent(number);
            communication.setType("Fax");
            transaction.add(communication);
        }

        // Private mail and mobile are default entries; the business mail read from the "Spalte2"
        // column is not.
        if (StringUtils.isNotBlank(email_priv)) {
            CommunicationModel communication = customer.createCommunication();
            communication.setPerson(person);
            communication.setContent(email_priv);
            communication.setType("e-mail");
            communication.setIsDefault(true);
            transaction.add(communication);
        }
        if (StringUtils.isNotBlank(mobile_priv)) {
            CommunicationModel communication = customer.createCommunication();
            communication.setPerson(person);
            communication.setContent(mobile_priv);
            communication.setType("Mobil");
            communication.setIsDefault(true);
            transaction.add(communication);
        }

        if (StringUtils.isNotBlank(email_business)) {
            CommunicationModel communication = customer.createCommunication();
            communication.setPerson(person);
            communication.setContent(email_business);
            communication.setType("e-mail");
            transaction.add(communication);
        }

        // notes
        if (StringUtils.isNotBlank(infoNote)) {
            NoteModel note = customer.createNote();
            note.setPerson(person);
            note.setBody(infoNote);
            transaction.add(note);
        }

        // payments
        PaymentType paymentType = PaymentType.INVOICE;
        // Payment defaults to invoice and switches to direct debit only when an IBAN exists. bank
        // stays null otherwise and is passed to the subscription as is.
        CustomerBankModel bank = null;
        if (StringUtils.isNotBlank(iban)) {
            bank = customer.createBank();
            // Account number and bank code are derived from the IBAN; BIC is taken unchanged from
            // its column.
            String knto = BankUtil.getAccountFromIBAN(iban);
            String blz = BankUtil.getBLZFromIBAN(iban);
            bank.setBIC(bic);
            bank.setIBAN(iban);
            bank.setAccount(knto);
            bank.setBLZ(blz);

            if (StringUtils.isNotBlank(blz)) {
                // When several bank-code entries match, each overwrites the name, so the last one
                // returned wins.
                List<BLZModel> blzModels = ModelHelper.getServices().getBLZService().getByBLZ(blz);
                for (BLZModel blzModel : blzModels) {
                    bank.setName(blzModel.getName());
                }
            }
            // Without a matching bank-code entry the name becomes "unbekannt" and the code is
            // logged.
            if (bank.getName() == null) {
                bank.setName("unbekannt");
                log.error("bank name not found " + blz);
            }

            transaction.add(bank);
            paymentType = PaymentType.DIRECTDEBIT;
        }

        // categories
        if (StringUtils.isNotBlank(catalog_code)) {
            // Each category column resolves a root item by name and a child by the cell value,
            // creating either when missing. With a sub-code only the sub-node is attached, not the
            // CODE node itself.
            CatalogItemModel root = findRootCatalogItem("CODE");
            CatalogItemModel node = findChildCatalogItem(root, catalog_code);

            if (StringUtils.isNotBlank(catalog_code_sub)) {
                CatalogItemModel sub_node = findChildCatalogItem(node, catalog_code_sub);
                AttributeModel attribute = customer.createAttribute();
                attribute.setCatalogItem(sub_node);
                attribute.setPerson(person);
                transaction.add(attribute);
            } else {
                AttributeModel attribute = customer.createAttribute();
                attribute.setCatalogItem(node);
                attribute.setPerson(person);
                transaction.add(attribute);
            }
        }

        // TSK and STATUS each attach one child of their own root.
        if (StringUtils.isNotBlank(catalog_tsk)) {
            CatalogItemModel root = findRootCatalogItem("TSK");
            CatalogItemModel node = findChildCatalogItem(root, catalog_tsk);

            AttributeModel attribute = customer.createAttribute();
            attribute.setCatalogItem(node);
            attribute.setPerson(person);
            transaction.add(attribute);
        }

        if (StringUtils.isNotBlank(catalog_status)) {
            CatalogItemModel root = findRootCatalogItem("Status");
            CatalogItemModel node = findChildCatalogItem(root, catalog_status);

            AttributeModel attribute = customer.createAttribute();
            attribute.setCatalogItem(node);
            attribute.setPerson(person);
            transaction.add(attribute);
        }

        // GRUPPE is looked up under the BEREICH node and only that group node is attached. GRUPPE
        // is used as read, so a row with an area but an empty group resolves a child named with
        // the empty text.
        if (StringUtils.isNotBlank(bereich)) {
            CatalogItemModel root = findRootCatalogItem("Bereich");
            CatalogItemModel node = findChildCatalogItem(root, bereich);
            CatalogItemModel sub_node = findChildCatalogItem(node, gruppe);

            AttributeModel attribute = customer.createAttribute();
            attribute.setCatalogItem(sub_node);
            attribute.setPerson(person);
            transaction.add(attribute);
        }

        if (StringUtils.isNotBlank(funktion)) {
            CatalogItemModel root = findRootCatalogItem("Funktion");
            CatalogItemModel node = findChildCatalogItem(root, funktion);

            AttributeModel attribute = customer.createAttribute();
            attribute.setCatalogItem(node);
            attribute.setPerson(person);
            transaction.add(attribute);
        }

        // The member number is not a catalog child; the root item itself is attached, with the
        // number as description.
        if (StringUtils.isNotBlank(sanoaNumber)) {
            CatalogItemModel node = findRootCatalogItem("SanOA-Mitglied-Nr.");

            AttributeModel attribute = customer.createAttribute();
            attribute.setCatalogItem(node);
            attribute.setPerson(person);
            attribute.setDescription(sanoaNumber);
            transaction.add(attribute);
        }

        // "0" in AUSTRITTSGRUND means no reason, so no attribute is added.
        if (StringUtils.isNotBlank(cancelReason) && !"0".equals(cancelReason)) {
            CatalogItemModel root = findRootCatalogItem("Austrittsgrund");
            CatalogItemModel node = findChildCatalogItem(root, cancelReason);

            AttributeModel attribute = customer.createAttribute();
            attribute.setCatalogItem(node);
            attribute.setPerson(person);
            transaction.add(attribute);
        }

        boolean dead = false;
        // "FALSCH" in the vague-date column counts as empty. An exact death date is preferred as
        // description; either one marks the customer dead and inactive, and that later blocks any
        // subscription.
        if ("FALSCH".equals(deathDateBlur)) {
            deathDateBlur = null;
        }
        if (StringUtils.isNotBlank(deathDate) || StringUtils.isNotBlank(deathDateBlur)) {
            CatalogItemModel node = findRootCatalogItem("Verstorben");
            AttributeModel attribute = customer.createAttribute();
            attribute.setCatalogItem(node);
            attribute.setPerson(person);
            if (StringUtils.isNotBlank(deathDate)) {
                attribute.setDescription(deathDate);
            } else if (StringUtils.isNotBlank(deathDateBlur)) {
                attribute.setDescription(deathDateBlur);
            }
            transaction.add(attribute);

            dead = true;
            customer.setActive(false);
        }

        // Only "JA" or "WAHR" add the "Gemeldet" child under "Verstorben"; this check is
        // independent of whether a death date was given.
        if (StringUtils.isNotBlank(deathNotified)) {
            if ("JA".equals(deathNotified) || "WAHR".equals(deathNotified)) {
                CatalogItemModel root = findRootCatalogItem("Verstorben");
                CatalogItemModel node = findChildCatalogItem(root, "Gemeldet");

                AttributeModel attribute = customer.createAttribute();
                attribute.setCatalogItem(node);
                attribute.setPerson(person);
                transaction.add(attribute);
            }

        }

        // deliveries
        String stockNo = null;
        // BEITR is checked first and Beitragsbezeichnung overrides it when present. BEITR "X" with
        // Beitragsbezeichnung "Firmen" gives "mg-corp"; both blank leaves stockNo null and no
        // subscription is made.
        if (StringUtils.isNotBlank(aboTyp_cancelled)) {
            stockNo = "mg-norm";
            if ("X".equals(aboTyp_cancelled)) {
                stockNo = "mg-sanoa";
            }
            if ("A".equals(aboTyp_cancelled)) {
                stockNo = "mg-corp";
            }
        }

        if (StringUtils.isNotBlank(aboTyp)) {
            stockNo = "mg-norm";
            if ("SanOA".equals(aboTyp)) {
                stockNo = "mg-sanoa";
            }
            if ("Firmen".equals(aboTyp)) {
                stockNo = "mg-corp";
            }
        }

        boolean hasActiveSubscription = false;
        if (stockNo != null && !dead) {
            ProductService productService = ModelHelper.getServices().getProductService();
            // The subscription always targets the first subscribeable returned by getAll.
            SubscribeableModel subscribeable = ModelHelper.getServices().getSubscribeableService().getAll().iterator().next();
            ProductModel product = productService.getProductForStockNo(stockNo);
            // Prices are matched for this customer in the default currency. Only exactly one match
            // creates a subscription; zero or several leave hasActiveSubscription false, so the
            // customer ends up inactive.
            Collection<PriceModel> prices = productService.getPriceSelectionStrategy().getMatchingPrices(product, customer,
                    ModelHelper.getServices().getCurrencyService().getDefaultCurrency());
            if (prices.size() == 1) {
                PriceModel price = prices.iterator().next();

                try {
                    // A blank or unparsable start date becomes the current time.
                    Date startDateDate = dateForString(startDate);
                    if (startDateDate == null)
                        startDateDate = new Date();

                    RessortModel ressort = subscribeable.getRessort();

                    SubscriptionModel subscription = customer.createSubscription();
                    subscription.setPerson(person);
                    subscription.setSubscribeable(subscribeable);
                    subscription.setPaymentType(paymentType);
                    subscription.setPrice(price);
                    subscription.setActive(true);
                    subscription.setFree(false);
                    // If an OrdersBlockedException arises anywhere in this block, the subscription
                    // is not added and the customer later becomes inactive.
                    subscription.setOrderNumber(ressort.getNextOrderNumber());
                    subscription.setDeliverCountUntilNextInvoice(0); // Always
                                                                     // first
                                                                     // invoice
                    subscription.setStartDate(startDateDate);
                    subscription.setQuantity(1);
                    subscription.setBank(bank);
                    // The subscription is marked as already having had its first delivery and
                    // invoice.
                    subscription.setRecievedFirstDelivery(true);
                    subscription.setRecievedFirstInvoice(true);

                    try {
                        // Beitragssatz2 must be a plain integer. "0" makes the subscription free;
                        // a positive value unlike the matched price, e.g. 45 against 40.0, is
                        // logged and stored as alternative price 45.0. Blank or decimal text such
                        // as "12,50" is logged and the matched price is kept.
                        Integer amount = new Integer(aboPrice);
                        if (amount == 0) {
                            subscription.setFree(true);
                        }
                        if (amount > 0) {
                            double dataPrice = amount;
                            if (price.getPrice() != dataPrice) {
                                log.error("price mismatch " + dataPrice + " != " + price.getPrice() + " " + aboTyp + " Name: " + customer.getName());
                                subscription.setAlternativePrice(dataPrice);
                            }
                        }
                    } catch (NumberFormatException exc) {
                        log.error("invalid price " + aboPrice, exc);
                    }

                    // A filled ZBETR finishes the subscription as of now and deactivates the
                    // customer. Its amount is checked the same way and can override what
                    // Beitragssatz2 set.
                    if (StringUtils.isNotBlank(aboPrice_cancelled)) {
                        subscription.setFinished(true);
                        subscription.setFinishedDate(new Date());
                        customer.setActive(false);

                        try {
                            Integer amount = new Integer(aboPrice_cancelled);
                            if (amount == 0) {
                                subscription.setFree(true);
                            }
                            if (amount > 0) {
                                double dataPrice = amount;
                                if (price.getPrice() != dataPrice) {
                                    log.error("price mismatch " + dataPrice + " != " + price.getPrice() + " " + aboTyp + " Name: " + customer.getName());
                                    subscription.setAlternativePrice(dataPrice);
                                }
                            }
                        } catch (NumberFormatException exc) {
                            log.error("invalid price " + aboPrice_cancelled, exc);
                        }
                    }

                    // A cancellation date both cancels and finishes the subscription on that date,
                    // replacing a finish date set above; an unparsable date becomes now.
                    if (StringUtils.isNotBlank(cancelDate)) {
                        Date cancelDateDate = dateForString(cancelDate);
                        if (cancelDateDate == null)
                            cancelDateDate = new Date();

                        subscription.setCancelled(true);
                        subscription.setCancelledDate(cancelDateDate);
                        subscription.setFinished(true);
                        subscription.setFinishedDate(cancelDateDate);
                    }

                    // Only the cancelled flag is checked, so a subscription finished through ZBETR
                    // alone still counts here.
                    if (!subscription.isCancelled()) {
                        hasActiveSubscription = true;
                    }

                    transaction.add(subscription);
                } catch (OrdersBlockedException e) {
                    // no order created
                }
            }
        }

        // A customer without a subscription that stays uncancelled is stored inactive, whatever
        // the row's other columns say.
        if (!hasActiveSubscription) {
            customer.setActive(false);
        }

        // Journal attributes are added only for customers still active at this point; ZEITUNG_WMM
        // maps to child "WMM" and Zeitung_WW to child "WM".
        if (customer.isActive()) {
            if (StringUtils.isNotBlank(catalog_WMM)) {
                if ("JA".equals(catalog_WMM) || "WAHR".equals(catalog_WMM)) {
                    CatalogItemModel root = findRootCatalogItem("Zeitschrift");
                    CatalogItemModel node = findChildCatalogItem(root, "WMM");

                    AttributeModel attribute = customer.createAttribute();
                    attribute.setCatalogItem(node);
                    attribute.setPerson(person);
                    transaction.add(attribute);
                }
            }

            if (StringUtils.isNotBlank(catalog_WW)) {
                if ("JA".equals(catalog_WW) || "WAHR".equals(catalog_WW)) {
                    CatalogItemModel root = findRootCatalogItem("Zeitschrift");
                    CatalogItemModel node = findChildCatalogItem(root, "WM");

                    AttributeModel attribute = customer.createAttribute();
                    attribute.setCatalogItem(node);
                    attribute.setPerson(person);
                    transaction.add(attribute);
                }
            }
        }
        // Only a successful store puts the customer into the import set; a failed row is neither
        // persisted through this transaction nor listed.
        if (transaction.store()) {
            set.add(customer);
        }
    }

    /**
     * Returns null for blank input and for text the format cannot parse, logging the latter.
     * Parsing starts at the beginning and ignores trailing text, so "05.03.41 extra" still parses.
     */
    private Date dateForString(String dateString) {
        if (StringUtils.isBlank(dateString))
            return null;

        try {
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            log.error("cannot parse date: " + dateString);
            return null;
        }
    }

    /**
     * Blank input means Germany. Short export codes are mapped to ISO codes, e.g. "A" to "AT" and
     * "ZAT" to "ZA"; other values such as "CH" are passed unchanged. An unknown code is logged and
     * null is returned, leaving the address without a country.
     */
    private Country countryForString(String countryCode) {
        if (StringUtils.isBlank(countryCode)) {
            countryCode = "DE";
        }
        if ("D".equals(countryCode))
            countryCode = "DE";
        if ("A".equals(countryCode))
            countryCode = "AT";
        if ("F".equals(countryCode))
            countryCode = "FR";
        if ("N".equals(countryCode))
            countryCode = "NO";
        if ("USA".equals(countryCode))
            countryCode = "US";
        if ("I".equals(countryCode))
            countryCode = "IT";
        if ("B".equals(countryCode))
            countryCode = "BE";
        if ("ZAT".equals(countryCode))
            countryCode = "ZA";
        if ("L".equals(countryCode))
            countryCode = "LU";
        if ("FL".equals(countryCode))
            countryCode = "LI";
        if ("SGP".equals(countryCode))
            countryCode = "SG";
        if ("FIN".equals(countryCode))
            countryCode = "FI";

        Country country = ModelHelper.getServices().getCountryService().getByISOCode(countryCode);
        if (country == null) {
            log.error("unknown country-code: " + countryCode);
        }
        return country;
    }

    /**
     * Looks an item up by name and, when missing, saves a new parentless item and refreshes the
     * tree. The second lookup then returns the item as loaded from the refreshed tree rather than
     * the one just created.
     */
    private CatalogItemModel findRootCatalogItem(String title) {
        CatalogItemModel parentItem = CatalogTreeModel.sharedInstance().getItemByName(title);
        if (parentItem == null) {
            CatalogItemModel cti = CatalogTreeModel.sharedInstance().create();
            cti.setName(title);
            cti.save();
            CatalogTreeModel.sharedInstance().refresh();
        }
        return CatalogTreeModel.sharedInstance().getItemByName(title);
    }

    /**
     * Compares child names exactly and case-sensitively, so "Herr" and "herr" become separate
     * items. A missing child is saved under the parent, and the tree is refreshed so later rows
     * find it instead of creating a duplicate.
     */
    private CatalogItemModel findChildCatalogItem(CatalogItemModel parentItem, String title) {
        Collection<CatalogItemModel> children = CatalogTreeModel.sharedInstance().getChildren(parentItem);
        for (CatalogItemModel cti : children) {
            if (cti.getName().equals(title)) {
                return cti;
            }
        }

        CatalogItemModel cti = CatalogTreeModel.sharedInstance().create();
        cti.setName(title);
        cti.setParent(parentItem);
        cti.save();
        CatalogTreeModel.sharedInstance().refresh();

        return cti;
    }
}
