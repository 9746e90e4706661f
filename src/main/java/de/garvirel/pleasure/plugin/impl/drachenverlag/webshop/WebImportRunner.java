/*
 * Imports one web-shop order into the customer base. run() first obtains a customer and person,
 * saves the customer and stores the order's info message as a note. processCart then turns the
 * cart into an invoice procedure with one position per resolvable item, plus a shipping position.
 * A delivery copy of that invoice is saved and the transfer is marked processed on the shop
 * service. The customer and person fields set early in run are shared state that processCart
 * reads, so processCart only works after run has assigned them. Listeners added through
 * addListener get started and finished events around the whole import.
 */
package de.garvirel.pleasure.plugin.impl.drachenverlag.webshop;

import de.garvirel.event.ProcessHelper;
import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;
import de.garvirel.pleasure.plugin.impl.CustomerUpdater;
import de.garvirel.pleasure.plugin.webshop.CartItemModel;

import java.util.Collection;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse führt den eigentlichen Import aus.
 */
class WebImportRunner implements Runnable {

    private final Log log = LogFactory.getLog(getClass());

    /**
     * Resolves products by stock number and looks up their prices; processCart uses both for cart
     * items and for the shipping position.
     */
    ProductService productService = ModelHelper.getServices().getProductService();

    private WebImportModel importModel;
    private ImportActionModel actionModel;
    private WebShopSettings settings;

    /**
     * Assigned at the start of run and read by processCart; null until run has reached that step.
     */
    private CustomerModel customer;
    private PersonModel person;

    /**
     * Carries the listeners registered through addListener and sends them the started and finished
     * events of run.
     */
    private ProcessHelper processHelper = new ProcessHelper();

    public WebImportRunner(ImportActionModel actionModel, WebImportModel importModel, WebShopSettings settings) {
        this.settings = settings;
        this.importModel = importModel;
        this.actionModel = actionModel;
    }

    public void addListener(ProcessListener l) {
        processHelper.addListener(l);
    }

    /**
     * A merge updates the customer chosen in the action model; any other type creates a new
     * customer with source "Internet".
     */
    public void run() {
        // Listeners hear of the start before any data changes. Exceptions in the invoice step are
        // caught, so the finished event still follows them, but an exception while saving the
        // customer or note leaves run before fireFinished.
        processHelper.fireStarted(this);

        log.info("ImportAction.TYPE " + actionModel.getType());

        MainFrame mainFrame = Application.getMainFrame();

        // erzeugt oder aktualisiert Kunde und Person
        if (actionModel.getType() == ImportActionModel.TYPE_MERGE) {
            // The existing customer is reloaded by the ID of the entry chosen in the action model,
            // not taken from that entry itself.
            Long customerID = actionModel.getMiniCustomer().getID();
            customer = ModelHelper.getCustomer(customerID);
            CustomerUpdater updater = new CustomerUpdater(customer, importModel);
            person = updater.getPerson();
        }
        else {
            CustomerCreator creator = new CustomerCreator(importModel);
            creator.setSource("Internet");
            customer = creator.getCustomer();
            person = creator.getPerson();
        }
        // Both branches save the customer here, before the note and the invoice are created from
        // it.
        customer.save();

        // Only null skips the note; an empty message still creates an empty note, while the dialog
        // at the end requires a non-empty text.
        if (importModel.getInfoMessage() != null) {
            NoteModel note = customer.createNote();
            note.setPerson(person);
            note.setBody(importModel.getInfoMessage());
            note.save();
        }

        log.info("working with customer " + customer.getName() + " ( " + customer.getID() + " )");

        ProcedureModel invoice = null;

        // erzeugt aus Warenkorb einen neuen Verkauf + ggf. Lieferschein
        // markiert in der Datenbank des Servers den Auftrag als bereits
        // erfasst
        try {
            // Returns null for an empty cart; then no delivery is created, but the transfer is
            // still marked processed.
            invoice = processCart();
            if (invoice != null) {
                // The delivery note is a deep copy of the saved invoice in state DELIVER.
                ProcedureModel delivery = invoice.replicateDeep(ProcedureState.DELIVER);
                delivery.save();
            }
            // Reached only if processCart and the delivery save did not throw; otherwise the
            // transfer stays unmarked on the shop service.
            settings.getService().markProcessed(importModel.getTransferID());
        }
        catch (Exception exc) {
            // The failure is logged and shown, and run goes on to reload and select the customer.
            log.fatal("error creating invoice", exc);
            DialogFactory.showExceptionDialog(exc);
        }


        // zeige Kunden mit dem neuen Verkauf
        if (invoice != null) {
            // The new invoice is looked up again from the customer by its serial number before it
            // is displayed.
            mainFrame.show(customer.getProcedure(invoice.getSerialNumber()));
        }

        processHelper.fireFinished(this);

        // löst erneutes Laden der Kunden aus und selektiert auf diesem Kunden
        CustomerModel c = ModelHelper.getCustomer(customer.getID());
        // A copy fetched fresh by ID is handed to the main frame rather than the instance modified
        // above.
        mainFrame.setModel(c);

        // isNotEmpty skips the dialog for both null and "".
        if (StringUtils.isNotEmpty(importModel.getInfoMessage())) {
            DialogFactory.showInfoDialog("Anmerkungen", importModel.getInfoMessage());
        }
    }

    /**
     * Wandelt den Warenkorb des WebShops in einen ordentlichen Verkauf um.
     *
     * @throws Exception wenn Problem beim Erzeugen der Adresse
     */
    private ProcedureModel processCart() throws Exception {
        // Stays null when the cart has no items, which is the null that run checks for.
        ProcedureModel procedure = null;

        // nur wenn Warenkorb was enthält
        if (importModel.getCartItems().size() > 0) {

            // The ressort supplies the style, both number sequences and the default bank of the
            // invoice.
            RessortModel ressort = settings.getRessort();

            // Rechnungsadresse des Kunden ermitteln
            Locale locale = ModelHelper.getPreferences().getDefaultLocale();
            // A missing invoice address throws before any procedure exists; run catches it, so
            // nothing is invoiced and the transfer is not marked processed.
            AddressLookup addressLookup = new AddressLookup(customer, person);
            AddressModel address = addressLookup.getInvoiceAddress();
            if (address == null) throw new IllegalStateException("invalid or missing address");
            String label = ModelHelper.getServices().getAddressLabelService().createLabel(address, person);

            // die Bankverbindung wird aus dem Ressort geholt
            BankModel bank = ressort.getDefaultBank();

            // Order number and serial number are each taken with getNext from the ressort's order
            // and invoice sequences.
            procedure = customer.createProcedure(ProcedureState.INVOICE);
            procedure.setRessort(ressort);
            procedure.setStyle(ressort.getStyleForState(ProcedureState.INVOICE, locale));
            procedure.setOrderNumber(ressort.getOrderSequence().getNext());
            procedure.setSerialNumber(ressort.getInvoiceSequence().getNext());
            procedure.setAddressLabel(label);
            procedure.setUserName(Application.getUser().getLoginName());
            procedure.setPaymentType(PaymentType.INVOICE);
            procedure.setPerson(person);
            procedure.setDescription("Ihre Bestellung im WebShop www." + settings.getTitle());

            // Without a default bank in the ressort, the bank is left as createProcedure set it.
            if (bank != null) procedure.setBank(bank);
            // Saved before any position is created, so a cart whose items all fail to resolve
            // still leaves a saved invoice without item positions.
            procedure.save();

            // für jeden Eintrag im Warenkorb eine Position erzeugen
            for (CartItemModel cartItem : importModel.getCartItems()) {

                // Set for the cart types "normal" and "reduced", which map to fixed stock numbers;
                // the position then takes stock number, title and description from the cart item.
                // For example, type "reduced" looks up product "ggv-7" but the position shows the
                // cart item's own stock number and title. Any other type looks up the cart item's
                // stock number directly. The type must be non-null for equals.
                boolean overrideProductInfo = false;
                String productStockNo;

                // Warenkorbeinträge ohne Buch, sondern nur mit OT-Typen
                if (cartItem.getType().equals("normal")) {
                    productStockNo = "ggv-19";
                    overrideProductInfo = true;
                }
                else if (cartItem.getType().equals("reduced")) {
                    productStockNo = "ggv-7";
                    overrideProductInfo = true;
                }
                else productStockNo = cartItem.getStockNo();

                log.debug("searching for product " + productStockNo);

                ProductModel product = productService.getProductForStockNo(productStockNo);

                // Produkt kann nicht automatisch angelegt werden
                if (product == null) {
                    // The message uses HTML line breaks for the dialog; the item is skipped and
                    // the loop continues with the next one.
                    StringBuilder sb = new StringBuilder();
                    sb.append("Es wurde kein passender Artikel gefunden:");
                    sb.append("<br>");
                    sb.append("<br>");
                    sb.append(cartItem.getStockNo()).append(" <b>").append(cartItem.getTitle()).append("</b>");
                    sb.append("<br>");
                    sb.append("<br>");
                    sb.append("Vermutlich ist im WebShop eine Bestellnr/ISBN falsch erfasst!");
                    DialogFactory.showCautionDialog("Achtung", sb.toString());
                }

                // Produkt gefunden
                else {
                    // Only the first price found is used, as a data template; price and home price
                    // are then overwritten with the cart item's price. An empty result shows a
                    // caution and skips the item.
                    Collection<PriceModel> prices = productService.lookupPrices(product, customer);
                    if (prices.size() > 0) {
                        PriceModel price = prices.iterator().next();

                        PositionModel position = procedure.createPosition();
                        position.setData(price);
                        position.setQuantity(cartItem.getQuantity());
                        position.setPrice(cartItem.getPrice());
                        position.setHomePrice(cartItem.getPrice());

                        // Artikeldaten aus dem Warenkorb übernehmen
                        if (overrideProductInfo) {
                            position.setStockNo(cartItem.getStockNo());
                            position.setName(cartItem.getTitle());
                            position.setDescription(cartItem.getDescription());
                        }
                        position.save();
                    }
                    else
                        DialogFactory.showCautionDialog("Achtung", "Es wurde kein passendes Preismodell zu diesem Artikel gefunden!");
                }
            }

            // Versandkostenposition, wenn Produkt gefunden wird
            String shippingStockNo = settings.getShippingStockNo();
            // Without a shipping product or a price for it, no shipping position is added and no
            // message is shown.
            ProductModel product = productService.getProductForStockNo(shippingStockNo);
            if (product != null) {
                Collection<PriceModel> prices = productService.lookupPrices(product, customer);
                if (prices.size() > 0) {
                    PriceModel price = prices.iterator().next();
                    PositionModel position = procedure.createPosition();
                    position.setData(price);
                    // A transmitted cost above zero is used as is, e.g. 4.5 gives 4.5; zero or a
                    // negative value falls back to 8.0.
                    if (importModel.getShippingCost() > 0) {
                        position.setPrice(importModel.getShippingCost());
                        position.setHomePrice(importModel.getShippingCost());
                    }
                    // Standardpreis, wenn keine Versandkosten übermittelt wurden
                    else {
                        position.setPrice(8.0);
                        position.setHomePrice(8.0);
                    }
                    position.save();
                }
            }
        }
        return procedure;
    }
}
