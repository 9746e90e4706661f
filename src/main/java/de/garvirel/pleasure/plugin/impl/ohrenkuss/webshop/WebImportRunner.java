/*
 * Runs one web shop import in the background. The selected import action decides whether an
 * existing customer is updated through CustomerUpdater or a new one is created through
 * CustomerCreator. The customer is then reloaded, bank data is stored, the order's info message
 * becomes a note, and the transfer is marked processed on the server. After that, listeners get
 * the finished event, the main frame shows the customer, and the info message is displayed.
 * Listeners added through addListener receive both the started and the finished events.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss.webshop;

import de.garvirel.event.ProcessHelper;
import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.service.BLZModel;
import de.garvirel.pleasure.backend.service.BLZService;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;
import de.garvirel.pleasure.plugin.impl.CustomerUpdater;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebImportRunner implements Runnable {

    private final Log log = LogFactory.getLog(this.getClass());

    ProductService productService = ModelHelper.getServices().getProductService();

    private WebImportModel importModel;
    private ImportActionModel actionModel;

    private CustomerModel customer;
    private PersonModel person;
    private CustomerBankModel customerBank;

    private ProcessHelper processHelper = new ProcessHelper();

    public WebImportRunner(ImportActionModel action, WebImportModel importModel){
        this.importModel = importModel;
        this.actionModel = action;
    }

    public void addListener(ProcessListener l){
        processHelper.addListener(l);
    }

    public void run() {
        processHelper.fireStarted(this);
        log.info("ImportAction.TYPE "+actionModel.getType() );
        MainFrame mainFrame = Application.getMainFrame();
        // update an existing customer, otherwise create a new one
        if(actionModel.getType() == ImportActionModel.TYPE_MERGE){
            // In merge mode the customer comes from the ID of the customer chosen in the import
            // dialog.
            Long customerID = actionModel.getMiniCustomer().getID();
            customer = ModelHelper.getCustomer(customerID);
            CustomerUpdater updater = new CustomerUpdater(customer,importModel);
            person = updater.getPerson();
        } else {
            CustomerCreator creator = new CustomerCreator(importModel);
            creator.setSource("WebShop");
            customer = creator.getCustomer();
            person = creator.getPerson();
        }
        // The customer is fetched again by ID after the updater or creator has run, so the
        // following steps work on the model as ModelHelper returns it.
        customer = ModelHelper.getCustomer(customer.getID());
        createPaymentInfos();
        // A note is saved whenever the message is non-null, but the dialog at the end appears only
        // for a non-empty message, so an empty message gives an empty note and no dialog.
        if(importModel.getInfoMessage() != null){
            NoteModel note = customer.createNote();
            note.setPerson(person);
            note.setBody(importModel.getInfoMessage());
            note.save();
        }
        log.info("working with customer "+customer.getName()+" ( "+customer.getID()+" )");
        ProcedureModel invoice = null;
        // A failure to mark the transfer processed is logged and shown in a dialog, but run
        // carries on, so listeners still get the finished event and the customer is still shown.
        try {
            new WebDataService().markProcessed(importModel.getTransferID());
        } catch (Exception exc) {
            log.fatal("error creating invoice",exc);
            DialogFactory.showExceptionDialog(exc);
        }
        if(invoice != null){
            mainFrame.show(customer.getProcedure(invoice.getSerialNumber()));
        }
        // Fired before the main frame is updated; the dashboard module reacts to this event by
        // reloading its transfer list.
        processHelper.fireFinished(this);
        CustomerModel c = ModelHelper.getCustomer(customer.getID());
        mainFrame.setModel(c);
        if(StringUtils.isNotEmpty(importModel.getInfoMessage())){
            DialogFactory.showInfoDialog("Anmerkungen",importModel.getInfoMessage());
        }
    }

    /**
     * Does nothing when the import has no BLZ. An existing bank is reused only when both BLZ and
     * account number equal the imported ones, and the last such match wins. Otherwise a new bank
     * is created, and in either case the imported BLZ, account, BIC and IBAN overwrite its fields.
     */
    private void createPaymentInfos() {
        if(importModel.getBankBLZ() != null) {
            for(CustomerBankModel bank:customer.getBanks()){
                if(
                    importModel.getBankBLZ().equals(bank.getBLZ()) &&
                    importModel.getBankAccount() != null && importModel.getBankAccount().equals(bank.getAccount())
                ) {
                    customerBank = bank;
                }
            }
            if(customerBank == null) {
                customerBank = customer.createBank();
            }
            customerBank.setBLZ(importModel.getBankBLZ());
            customerBank.setAccount(importModel.getBankAccount());
            customerBank.setBIC(importModel.getBankBIC());
            customerBank.setIBAN(importModel.getBankIBAN());
            BLZService blzService = ModelHelper.getServices().getBLZService();
            Collection<BLZModel> blzModels = blzService.getByBLZ(importModel.getBankBLZ());
            // The bank directory is trusted only when it returns exactly one entry for the BLZ. It
            // then supplies the bank name, and the BIC only if the import left it blank. With zero
            // or several entries, the name from the import is used.
            if(blzModels.size() == 1) {
                BLZModel blzModel = blzModels.iterator().next();
                if(StringUtils.isBlank(customerBank.getBIC())){
                    customerBank.setBIC(blzModel.getBic());
                }
                customerBank.setName(blzModel.getName());
            } else {
                customerBank.setName(importModel.getBankName());
            }
            customerBank.save();
        }
    }

}
