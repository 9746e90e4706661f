/*
 * Imports customers from a semicolon-separated, ISO-8859-1 encoded CSV file chosen by the user, on
 * a background thread that starts as soon as an OKCSVImporter is constructed. Each record is
 * wrapped in an OKCSVLineModel and turned by processLine into a customer with person, addresses,
 * communication entries, bank data with a SEPA mandate, a note, subscriptions and catalog
 * attributes, all collected in one Transaction. Customers whose final store succeeds go into a
 * shared customer set, which is handed to the set manager when the run ends. A copy of that set is
 * also registered every 1000 records, so partial results appear while the import is still running.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss;

import com.csvreader.CsvReader;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.BankUtil;
import de.garvirel.pleasure.backend.logic.order.postprocess.SEPAUtil;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.SEPAMandateModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.service.BLZModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

public class OKCSVImporter {

    /**
     * Constructing the object is all it takes to start the import, and each new instance opens its
     * own file dialog and thread.
     */
    public OKCSVImporter() {
        new ImportThread().start();
    }

    /**
     * Holds all the state for one import; a single instance runs one import from start to finish.
     */
    private class ImportThread extends Thread {

        /**
         * Remaining deliveries are counted from this issue: an abo_ende of 35 leaves 35 - 32 = 3
         * deliveries, while 32 or lower finishes the subscription at once.
         */
        private int currentIssue = 32;

        /**
         * Collects each customer whose transaction stored successfully; run adds it to the set
         * manager even when no file was chosen or reading failed.
         */
        private CustomerSet set = SetUtil.createCustomerSet();

        private WJProgressMonitor monitor = new WJProgressMonitor("CSV-Import");

        /**
         * Translates the raw country values found in the file into ISO codes for the country
         * service; a value not listed here leaves the address without a country.
         */
        private HashMap<String, String> countryMap = new HashMap<String, String>();

        /**
         * Counts subscriptions that have a schenkAboZahler and are still running; the total is
         * only printed at the end.
         */
        private int schenkAboCounter = 0;

        public ImportThread() {
            super();
            set.setName("Ohrenkuss CSV-Import");
            countryMap.put("D", "DE");
            countryMap.put("De", "DE");
            countryMap.put("Deu", "DE");
            countryMap.put("Frau", "DE");
            countryMap.put("DE", "DE");
            countryMap.put("CH", "CH");
            countryMap.put("CZ", "CZ");
            countryMap.put("A", "AT");
            countryMap.put("FL", "LI");
            countryMap.put("B", "BE");
            countryMap.put("I", "IT");
            countryMap.put("IT", "IT");
            countryMap.put("USA", "US");
            countryMap.put("US", "US");
            countryMap.put("GR", "GR");
            countryMap.put("F", "FR");
            countryMap.put("S", "SE");
            countryMap.put("L", "LU");
            countryMap.put("LUX", "LU");
            countryMap.put("NL", "NL");
            countryMap.put("N", "NO");
            countryMap.put("DK", "DK");
            // The later put for SF replaces this entry, so SF ends up mapped to FI.
            countryMap.put("SF", "SF");
            countryMap.put("E", "ES");
            countryMap.put("ES", "ES");
            countryMap.put("Ch", "CH");
            countryMap.put("DD", "DE");
            countryMap.put("d", "DE");
            countryMap.put("LU", "LU");
            countryMap.put("NO", "NO");
            countryMap.put("IR", "IE");
            countryMap.put("IRL", "IE");
            countryMap.put("IL", "IS");
            countryMap.put("IS", "IS");
            countryMap.put("SLO", "SI");
            countryMap.put("NZ", "NZ");
            countryMap.put("PL", "PL");
            countryMap.put("SF", "FI");
            countryMap.put("RSA", "ZA");
            countryMap.put("GB", "GB");
            countryMap.put("AUS", "AU");
            countryMap.put("RS", "ZA");
        }

        @Override
        public void run() {
            // A null file, as from a cancelled dialog, skips reading, but the monitor is still
            // closed and the empty set still registered.
            File file = FileChooserFactory.showFileOpenDialog();
            if (file != null) {
                monitor.show();
                try {
                    // The first row is consumed as headers before any record is read; quoted
                    // fields escape quotes by doubling them, and blank lines are skipped.
                    CsvReader reader = new CsvReader(new FileInputStream(file), Charset.forName("ISO-8859-1"));
                    reader.setDelimiter(';');
                    reader.setTextQualifier('"');
                    reader.setEscapeMode(CsvReader.ESCAPE_MODE_DOUBLED);
                    reader.setSkipEmptyRecords(true);
                    reader.readHeaders();
                    while (reader.readRecord()) {
                        monitor.setStatusIndeterminate(true);
                        monitor.setStatus("Zeile " + reader.getCurrentRecord());
                        OKCSVLineModel line = new OKCSVLineModel(reader);
                        processLine(line);
                        // Whenever the current record number is a multiple of 1000, a new set
                        // holding the customers stored so far is registered.
                        if (reader.getCurrentRecord() % 1000 == 0) {
                            CustomerSet tmpSet = SetUtil.createCustomerSet();
                            tmpSet.add(set);
                            SetUtil.getManager().add(tmpSet);
                        }
                    }
                } catch (IOException e) {
                    // An IOException stops reading at that point, and customers already stored
                    // stay in the set that is registered below. Unchecked exceptions are not
                    // caught here and end the thread before that code runs.
                    e.printStackTrace();
                }
            }
            monitor.close();
            SetUtil.getManager().add(set);
            System.out.println(schenkAboCounter + " SchenkAbos");
        }

        private void processLine(OKCSVLineModel line) throws IOException {
            // The subscribeable with ID 10 is fetched again for every line; it is used for the
            // main subscription and supplies the corporation for the SEPA mandate.
            SubscribeableModel subscribeable = ModelHelper.getServices().getSubscribeableService().getByID(10);
            Transaction transaction = new Transaction();
            CustomerModel customer = ModelHelper.createCustomer();
            if (line.quelle != null) {
                customer.setSource(line.quelle);
            } else {
                customer.setSource("Import");
            }
            // A blank company marks a private customer. The placeholder name is replaced below by
            // the person's name when a person is created, and otherwise it remains.
            if (StringUtils.isBlank(line.company)) {
                customer.setPrivat(true);
                customer.setName("isPrivat");
            } else {
                customer.setPrivat(false);
                customer.setName(line.company);
            }
            if (line.created != null) {
                customer.setCreated(line.created);
            }
            if (line.ustid != null) {
                customer.setTaxID(line.ustid);
            }
            // Customer numbers are shifted by 10000, so kdnr 123 becomes ID 10123, while the
            // import reference keeps the value from the file.
            customer.setID(new Long(line.kdnr) + 10000L);
            customer.setImportReference(line.kdnr);
            transaction.add(customer);
            PersonModel person = null;
            // A person is only created when a surname or a department is present. The
            // communications, subscriptions and attributes added later take this person even when
            // it is null.
            if (line.name != null || line.abteilung != null) {
                person = customer.createPerson();
                // StringUtils.contains treats a null salutation as no match, which leaves the sex
                // unset.
                if (StringUtils.contains(line.anrede, "Herr")) {
                    person.setSex(Sex.MALE);
                } else if (StringUtils.contains(line.anrede, "Frau")) {
                    person.setSex(Sex.FEMALE);
                }
                person.setDefault(true);
                person.setFirstName(line.vorname);
                person.setLastName(line.name);
                person.setLabelTitle(line.labelTitle);
                person.setSalutation(line.anrede);
                if (line.abteilung != null) {
                    person.setDivision(line.abteilung);
                    person.setShowDivisionInLabel(true);
                }
                if (line.position != null) {
                    person.setPosition(line.position);
                    person.setShowPositionInLabel(true);
                }
                person.setBirthday(line.birthdate);
                if (customer.isPrivat()) {
                    customer.setName(person.getReverseCompositeName());
                }
                transaction.add(person);
            }
            if (line.street != null) {
                AddressModel address = customer.createAddress();
                address.setStreet(line.street);
                address.setZip(line.plz);
                address.setCity(line.ort);
                address.setIsMain(true);
                address.setIsCorrespondence(true);
                address.setIsDelivery(true);
                address.setIsInvoice(true);
                address.setIsMailing(true);
                // The default is written back into the line, so the P.O. box block below also sees
                // DE when the file has no country.
                if (line.land == null) {
                    line.land = "DE";
                }
                // The lookup is case-sensitive, which is why variants such as De, Deu and d each
                // have their own entry.
                String mapped = countryMap.get(line.land);
                if (mapped == null) {
                    System.out.println("unmapped country: " + line.land + " " + line.ort);
                } else {
                    Country country = ModelHelper.getServices().getCountryService().getByISOCode(mapped);
                    if (country == null) {
                        System.out.println("unknown country: " + line.land);
                    } else {
                        address.setCountry(country);
                    }
                }
                transaction.add(address);
            }
            // A P.O. box becomes a second, correspondence-only address built from plz_postfach and
            // the city, with no street.
            if (line.postfach != null) {
                AddressModel address = customer.createAddress();
                address.setZip(line.plz_postfach);
                address.setCity(line.ort);
                address.setIsMain(false);
                address.setIsCorrespondence(true);
                address.setIsDelivery(false);
                address.setIsInvoice(false);
                address.setIsMailing(false);
                if (line.land == null) {
                    line.land = "DE";
                }
                String mapped = countryMap.get(line.land);
                if (mapped == null) {
                    System.out.println("unmapped country: " + line.land);
                } else {
                    Country country = ModelHelper.getServices().getCountryService().getByISOCode(mapped);
                    if (country == null) {
                        System.out.println("unknown country: " + line.land);
                    } else {
                        address.setCountry(country);
                    }
                }
                transaction.add(address);
            }
            // Mobile, phone, fax, e-mail and web values each become one communication entry, and
            // all of them except the second phone number are flagged as default.
            if (line.mobile != null) {
                CommunicationModel communication = customer.createCommunication();
                communication.setPerson(person);
                communication.setType("Mobil");
                communication.setContent(cleanupNumber(line.mobile));
                communication.setIsDefault(true);
                transaction.add(communication);
            }
            if (line.telefon != null) {
                // A substring from -1 yields the last character, so a number such as 0351/ that
                // ends in a slash is skipped.
                if (!"/".equals(StringUtils.substring(line.telefon, -1))) {
                    CommunicationModel communication = customer.createCommunication();
                    communication.setPerson(person);
                    communication.setType("Telefon");
                    communication.setContent(cleanupNumber(line.telefon));
                    communication.setIsDefault(true);
                    transaction.add(communication);
                }
            }
            if (line.telefon2 != null) {
                if (!"/".equals(StringUtils.substring(line.telefon2, -1))) {
                    CommunicationModel communication = customer.createCommunication();
                    communication.setPerson(person);
                    communication.setType("Telefon");
                    communication.setContent(cleanupNumber(line.telefon2));
                    transaction.add(communication);
                }
            }
            if (line.fax != null) {
                if (!"/".equals(StringUtils.substring(line.fax, -1))) {
                    CommunicationModel communication = customer.createCommunication();
                    communication.setPerson(person);
                    communication.setType("Fax");
                    communication.setContent(cleanupNumber(line.fax));
                    communication.setIsDefault(true);
                    transaction.add(communication);
                }
            }
            if (line.email != null) {
                CommunicationModel communication = customer.createCommunication();
                communication.setPerson(person);
                communication.setType("e-mail");
                communication.setContent(line.email);
                communication.setIsDefault(true);
                transaction.add(communication);
            }
            if (line.www != null) {
                CommunicationModel communication = customer.createCommunication();
                communication.setPerson(person);
                communication.setType("Internet");
                communication.setContent(line.www);
                communication.setIsDefault(true);
                transaction.add(communication);
            }
            CustomerBankModel bank = null;
            // Bank data is only created when both BLZ and account are given and the first match
            // from the BLZ service has a name; otherwise the customer gets no bank and the
            // subscription gets no direct debit.
            if (line.blz != null && line.konto != null) {
                List<BLZModel> blzs = ModelHelper.getServices().getBLZService().getByBLZ(line.blz);
                if (blzs.size() > 0) {
                    BLZModel blz = blzs.iterator().next();
                    if (blz.getName() != null) {
                        bank = customer.createBank();
                        bank.setBLZ(line.blz);
                        bank.setAccount(line.konto);
                        bank.setName(blz.getName());
                        bank.setBIC(blz.getBic());
                        bank.setIBAN(BankUtil.calculateIBAN(line.konto, line.blz));
                        // The mandate belongs to the corporation of the subscribeable's ressort;
                        // it is put into the bank's mandate list and is also stored through the
                        // transaction.
                        SEPAMandateModel sepaMandate = new SEPAMandateModel();
                        sepaMandate.setCorporation(subscribeable.getRessort().getCorporation());
                        sepaMandate.setToken(SEPAUtil.createMandateID(customer));
                        bank.getSepaMandates().add(sepaMandate);
                        transaction.add(bank);
                        transaction.add(sepaMandate);
                    }
                }
            }
            if (line.note != null) {
                // The replacements run in this order: Info: _abc__xyz first has __ turned into a
                // line break and then : _ turned into a space, giving Info abc with xyz on a new
                // line.
                String noteString = StringUtils.replace(line.note, "__", "\n");
                noteString = StringUtils.replace(noteString, ": _", " ");
                noteString = StringUtils.replace(noteString, ":_", " ");
                NoteModel note = customer.createNote();
                note.setBody(noteString);
                transaction.add(note);
            }
            // This first store writes the customer and everything collected so far before the
            // price lookups. The same transaction is stored again at the end, after the
            // subscriptions and attributes have been added.
            transaction.store();
            if (line.abo_nummer != null) {
                try {
                    ProductModel product = ModelHelper.getServices().getProductService().getProductForStockNo("OK-Abo");
                    ProductModel porto_product = ModelHelper.getServices().getProductService().getProductForStockNo("versand");
                    PriceModel price = ModelHelper.getServices().getProductService().lookupPrice(product, customer);
                    PriceModel porto_price = ModelHelper.getServices().getProductService().lookupPrice(porto_product, customer);
                    // A missing price is only logged, and the subscription is still created with a
                    // null price.
                    if (price == null) {
                        System.out.println("no matching price found for customer " + customer.getName());
                    }
                    // If anything in this block throws OrdersBlockedException, the empty catch
                    // below skips the subscription, and the rest of the line is still processed.
                    SubscriptionModel subscription = customer.createSubscription();
                    subscription.setSubscribeable(subscribeable);
                    subscription.setActive(true);
                    subscription.setPerson(person);
                    subscription.setRecievedFirstDelivery(true);
                    subscription.setRecievedFirstInvoice(true);
                    subscription.setPrice(price);
                    subscription.setShippingPrice(porto_price);
                    subscription.setQuantity(line.abo_quantity);
                    subscription.setOrderNumber(line.abo_nummer);
                    subscription.setDeliverCountUntilNextInvoice(1);
                    if (bank != null) {
                        subscription.setPaymentType(PaymentType.DIRECTDEBIT);
                        subscription.setBank(bank);
                    }
                    // Any end issue marks the subscription cancelled. It keeps delivering only
                    // when issues remain and kategorie contains no K in either case: abo_ende 35
                    // gives 3 deliveries, while 30 or a K category finishes it now.
                    if (line.abo_ende != null) {
                        int issues = line.abo_ende - currentIssue;
                        subscription.setCancelled(true);
                        subscription.setCancelledDate(new Date());
                        if (issues > 0 && !StringUtils.containsIgnoreCase(line.kategorie, "K")) {
                            subscription.setDeliverCountUntilFinish(issues);
                        } else {
                            subscription.setDeliverCountUntilFinish(0);
                            subscription.setFinished(true);
                            subscription.setFinishedDate(new Date());
                        }
                    }
                    // Only lines with a payer whose subscription runs past the current issue, or
                    // has no end, are counted.
                    if (line.schenkAboZahler != null && ((line.abo_ende == null) || line.abo_ende > currentIssue)) {
                        schenkAboCounter++;
                    }
                    transaction.add(subscription);
                } catch (OrdersBlockedException e) {
                }
            }
            // A V anywhere in kategorie, in either case, adds a free distribution subscription;
            // addVerteilerAbo returns null when no price is found or orders are blocked.
            if (StringUtils.containsIgnoreCase(line.kategorie, "V")) {
                transaction.add(addVerteilerAbo(customer, person, line.abo_quantity));
            }
            if (line.kategorie != null) {
                // Each space-separated token becomes one attribute, so V K yields two attributes,
                // and a token that appears twice yields two attributes.
                StringTokenizer tokenizer = new StringTokenizer(line.kategorie, " ");
                while (tokenizer.hasMoreTokens()) {
                    String token = tokenizer.nextToken();
                    CatalogItemModel cti = CatalogTreeModel.sharedInstance().getItemByName(token);
                    // An unknown token is saved at once as a new catalog item, outside the
                    // transaction, and the tree is refreshed so that later tokens and lines with
                    // the same name find it.
                    if (cti == null) {
                        cti = CatalogTreeModel.sharedInstance().create();
                        cti.setName(token);
                        cti.save();
                        CatalogTreeModel.sharedInstance().refresh();
                    }
                    AttributeModel attribute = customer.createAttribute();
                    attribute.setCatalogItem(cti);
                    attribute.setPerson(person);
                    transaction.add(attribute);
                }
            }
            // Only a successful second store puts the customer into the result set; a failed store
            // leaves the customer out even though the first store has already run.
            if (transaction.store()) {
                set.add(customer);
            }
        }

        /**
         * Builds a free subscription to subscribeable 21 without storing it, priced from the
         * OK-Verteiler product, paid by invoice and given a fresh order number from the default
         * ressort, with a quantity that defaults to 1. It returns null when no price is found or
         * orders are blocked, and the caller adds the result to its transaction.
         */
        private SubscriptionModel addVerteilerAbo(CustomerModel customer, PersonModel person, Integer quantity) {
            SubscribeableModel subscribeable = ModelHelper.getServices().getSubscribeableService().getByID(21);
            try {
                ProductModel product = ModelHelper.getServices().getProductService().getProductForStockNo("OK-Verteiler");
                PriceModel price = ModelHelper.getServices().getProductService().lookupPrice(product, customer);
                if (price == null) {
                    System.out.println("no matching price found for customer " + customer.getName());
                    return null;
                }
                if (quantity == null) {
                    quantity = 1;
                }
                SubscriptionModel subscription = customer.createSubscription();
                subscription.setSubscribeable(subscribeable);
                subscription.setActive(true);
                subscription.setPerson(person);
                subscription.setRecievedFirstDelivery(true);
                subscription.setRecievedFirstInvoice(true);
                subscription.setPrice(price);
                subscription.setQuantity(quantity);
                subscription.setFree(true);
                subscription.setOrderNumber(ModelHelper.getServices().getRessortService().getDefaultRessort().getNextOrderNumber());
                subscription.setDeliverCountUntilNextInvoice(0);
                subscription.setPaymentType(PaymentType.INVOICE);
                return subscription;
            } catch (OrdersBlockedException e) {
                return null;
            }
        }

        /**
         * Normalizes phone numbers: (0351) 123/45 loses the opening parenthesis, has the closing
         * one and the slash turned into hyphens and its spaces dropped, giving 0351-123-45.
         */
        private String cleanupNumber(String number) {
            number = StringUtils.replace(number, "(", "");
            number = StringUtils.replace(number, ")", "-");
            number = StringUtils.replace(number, "/", "-");
            number = StringUtils.replace(number, " ", "");
            return number;
        }
    }
}
