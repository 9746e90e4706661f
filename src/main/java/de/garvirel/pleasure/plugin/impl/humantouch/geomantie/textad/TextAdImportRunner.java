/*
 * Carries out an imported ad order on the thread that calls run. The steps run in a fixed order:
 * resolve the customer, record bank data, create a locked confirmation procedure with one position
 * for each booked issue, render it to a temporary PDF, and store an email contact with that PDF
 * attached. Finally, the ad's approval page is opened in the browser. Each later step reads the
 * customer field that the first step sets. The style, ressort and bank constants are looked up
 * once, when the class is initialised.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.geomantie.textad;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.service.BLZModel;
import de.garvirel.pleasure.backend.service.BLZService;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.backend.service.priceselection.PriceSelectionStrategy;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.order.procedure.print.ProcedurePrintController;
import de.garvirel.pleasure.mainwindow.order.procedure.print.ProcedureXMLModel;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.fop.FOPTransformer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class TextAdImportRunner implements Runnable {

    /**
     * These constants are fetched from the services when the class first loads, so the services
     * must be ready by then.
     */
    private static final StyleModel STYLE = ModelHelper.getServices().getStyleService().getByID(11);
    private static final RessortModel RESSORT = ModelHelper.getServices().getRessortService().getByID(10);
    private static final BankModel BANK = ModelHelper.getServices().getBankService().getByID(30);
    private static final String TEXTAD_STOCK_NO = "hcka";

    private Log log = LogFactory.getLog(getClass());

    private TextAdImportModel importModel;
    private ImportActionModel actionModel;
    private CustomerModel customer;
    private ProductService service;

    public TextAdImportRunner(ImportActionModel action, TextAdImportModel details) {

        this.importModel = details;
        this.actionModel = action;

        service = ModelHelper.getServices().getProductService();
    }

    @Override
    public void run() {

        final MainFrame mainFrame = Application.getMainFrame();

        /*
         * Update customer master data
         */
        Long id;
        // A merge imports into the customer chosen in the dialog. Any other type creates a new
        // customer from the imported data.
        if (actionModel.getType() == ImportActionModel.TYPE_MERGE) {
            id = actionModel.getMiniCustomer().getID();
        } else {
            final CustomerCreator creator = new CustomerCreator(importModel);
            id = creator.getCustomer().getID();
        }
        // Reloads the customer by id, so both branches continue with a freshly loaded model.
        customer = ModelHelper.getCustomer(id);
        mainFrame.setModel(customer);

        /*
         * Update payment infos in customer details
         */
        createPaymentInfos();

        /*
         * Create the procedure
         */
        File pdf = createOrderConfirmation();

        /*
         * Create a contact to inform the customer about the completed order
         */
        createContact(pdf);

        // Builds the approval address from the imported ad id and opens it. A null id is appended
        // as the text "null".
        final String url =
            "http://www.portal.example/kleinanzeigen/approve.html?id=" + importModel.getId();
        AppUtilities.openURL(url);
    }

    private void createPaymentInfos() {
        // Only imports that carry a bank code add bank data.
        if (importModel.getBankBLZ() != null) {
            // FIXME: There can be several payment infos in the customer
            for (CustomerBankModel bank : customer.getBanks()) {
                // Skips the import when an existing entry matches both bank code and account. A
                // null imported account never matches, so a new entry is added in that case.
                if (importModel.getBankBLZ().equals(bank.getBLZ())
                        && importModel.getBankAccount() != null
                        && importModel.getBankAccount().equals(bank.getAccount())) {
                    // already has this payment data
                    return;
                }
            }
            final CustomerBankModel bank = customer.createBank();
            bank.setBLZ(importModel.getBankBLZ());
            bank.setAccount(importModel.getBankAccount());
            final BLZService blzService = ModelHelper.getServices().getBLZService();
            final Collection<BLZModel> blzModels = blzService.getByBLZ(importModel.getBankBLZ());
            // The BIC and name from the bank-code lookup are used only when the lookup finds
            // exactly one entry. With zero or several entries, the imported bank name is used and
            // the BIC stays unset.
            if (blzModels.size() == 1) {
                BLZModel blzModel = blzModels.iterator().next();
                bank.setBIC(blzModel.getBic());
                bank.setName(blzModel.getName());
            } else {
                bank.setName(importModel.getBankName());
            }
            bank.save();
        }
    }

    private File createOrderConfirmation() {
        ProductModel product =
            ModelHelper.getServices().getProductService().getProductForStockNo(TEXTAD_STOCK_NO);
        final ProcedureModel procedure;
        try {
            // When orders are blocked, the error is logged and shown. The method then returns
            // null, so run passes no attachment to createContact.
            procedure = customer.createProcedure(ProcedureState.CONFIRM);
        } catch (OrdersBlockedException exc) {
            final String message = "error processing order";
            log.fatal(message, exc);
            DialogFactory.showExceptionDialog(exc);
            return null;
        }
        procedure.setPerson(customer.getDefaultPerson());
        procedure.setRessort(RESSORT);
        // Each call draws the next order number and the next confirmation number from the
        // ressort's sequences.
        procedure.setOrderNumber(RESSORT.getOrderSequence().getNext());
        procedure.setSerialNumber(RESSORT.getConfirmSequence().getNext());
        procedure.setPaymentDays(ModelHelper.getPreferences().getPaymentDays());
        procedure.setUserName(Application.getUser().getLoginName());
        procedure.setStyle(STYLE);
        procedure.setLocked(true);
        procedure.setAddress(customer.getMainAddress());
        if (importModel.getBankBLZ() != null) {
            // Defaults to the customer's first bank entry, then prefers the entry whose bank code
            // and account match the import. StringUtils.equals treats two nulls as equal, so the
            // entry that createPaymentInfos added with a null account still matches.
            CustomerBankModel bank = customer.getBanks().iterator().next();
            for (CustomerBankModel candidate : customer.getBanks()) {
                if (importModel.getBankBLZ().equals(candidate.getBLZ())
                        && StringUtils.equals(importModel.getBankAccount(), candidate.getAccount())) {
                    bank = candidate;
                    break;
                }
            }
            procedure.setCustomerBank(bank);
            procedure.setPaymentType(PaymentType.DIRECTDEBIT);
            procedure.setBank(BANK);
        } else {
            procedure.setPaymentType(PaymentType.INVOICE);
        }
        procedure.save();

        final PriceSelectionStrategy strategy = service.getPriceSelectionStrategy();
        Collection<PriceModel> prices =
            strategy.getMatchingPrices(product, customer, customer.getCurrency());
        PriceModel price = null;
        if (prices.size() == 1) {
            // positions are only created for a single matching price
            price = prices.iterator().next();
        }
        if (price != null) {
            // Creates one position for each booked issue, numbered upwards from the start issue.
            // For example, start issue 12 with 3 booked issues gives stats subgroups "12", "13"
            // and "14".
            for (int i = 0; i < importModel.getIssuesBooked(); i++) {
                int issue = importModel.getStartIssue() + i;
                final PositionModel position = procedure.createPosition();
                position.setData(price);
                // The imported single price replaces the price copied from the matched price data.
                position.setPrice(importModel.getSinglePrice());
                position.setQuantity(1D);
                position.setStatsGroup("KursKontakte");
                position.setStatsSubGroup(String.valueOf(issue));
                position.save();
            }
        }

        File pdf = null;
        try {
            // The file name comes from the procedure. The file is deleted when the JVM exits, so
            // the attachment lasts only for this session.
            pdf = File.createTempFile(ProcedurePrintController.createFileName(procedure), ".pdf");
            pdf.deleteOnExit();
            ProcedureXMLModel xml = new ProcedureXMLModel(procedure);
            // The procedure is serialised to XML and rendered to PDF with the style's stylesheet.
            // Only an IOException is caught here, and it makes the method return null.
            FOPTransformer.getInstance().createPDF(pdf, xml.toXML(), STYLE.getXsl());
        } catch (IOException exc) {
            final String message = "unable to create PDF";
            log.fatal(message, exc);
            return null;
        }
        return pdf;
    }

    private void createContact(File attachment) {
        // The generic salutation is used only when the customer has no default person.
        String salutation = "Sehr geehrte Damen und Herren,";
        PersonModel person = customer.getDefaultPerson();
        if (person != null) {
            salutation = person.getSalutation();
        }
        // The email goes to the address from the import and comes from the logged-in user's
        // address. It is saved as a contact and then shown.
        final ContactModel contact = customer.createContact();
        contact.setType(ContactModel.EMAIL);
        contact.setToAddress(importModel.getEmail());
        contact.setFromAddress(Application.getUser().getEmail());
        contact.setPerson(customer.getDefaultPerson());
        contact.setBody(getEmailText());
        contact.setDate(new Date());
        contact.setSalutation(salutation);
        contact.setSubject("Ihr Kleinanzeigen-Auftrag");
        contact.setUserName(Application.getUser().getLoginName());
        contact.setAttachment(attachment);
        contact.save();

        // Show the contact but do not send it
        Application.getMainFrame().show(contact);
    }

    private String getEmailText() {
        StringBuffer sb = new StringBuffer();

        // Uses the same day.month.year pattern that the import model uses to parse the expiry
        // date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        sb.append("<html><body>");
        sb.append("<p>");
        sb.append("vielen Dank f\u00fcr Ihren Kleinanzeigen-Auftrag.<br>");
        sb.append("Folgende Anzeige ist ab jetzt auf unserer WebSite " + "ver\u00f6ffentlicht:<br><br>");
        // Line breaks in the ad text become HTML breaks in the mail body.
        sb.append(StringUtils.replace(importModel.getText(), "\n", "<br>"));
        sb.append("<br><br>");
        sb.append("Gebuchte Ausgaben: ").append(importModel.getIssuesBooked()).append("<br>");
        sb.append("Ab Ausgabe: ").append(importModel.getStartIssue()).append("<br>");
        sb.append("Im Internet bis: ").append(dateFormat.format(importModel.getExpireDate())).append("<br>");
        sb.append("<br>");
        sb.append("Bitte beachten Sie: Der Rechnungsbetrag von ");
        // The price is formatted with the application's default number format before the currency
        // word.
        sb.append(GUI.getDefaultNumberformat().format(importModel.getSinglePrice())).append(" Euro ");
        sb.append("wird mit Erscheinen der jeweiligen Ausgabe von Ihren Konto " + "abgebucht.<br>");
        sb.append("Sie erhalten damit auch eine Rechnung inklusive Belegexemplar.<br><br>");
        sb.append("Klicken Sie hier um Ihre Anzeige im Internet zu sehen:<br>");
        sb.append("http://www.portal.example/kleinanzeigen/index.html");
        sb.append("</p>");
        sb.append("<p>");
        sb.append("Mit vielen Gr\u00fc\u00dfen,<br> <br>");
        sb.append("Ihr portal.example Team");
        sb.append("</p>");
        sb.append("</body></html>");
        return sb.toString();
    }

}
