/*
 * Carries out one free sample issue import on a worker thread. It makes sure a customer set named
 * Oya Probehefte exists, updates the merged customer or creates a new one from the import model,
 * and then creates a delivery procedure with one zero-priced position for the sample. Afterwards
 * the customer is shown in the main frame, added to the set, and the set is selected. The
 * ordersBlocked flag links createDelivery to run: only when the procedure could be created is the
 * web transfer marked processed. Customer and flag are kept in fields, so each instance serves a
 * single run.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.oya.probeheft;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.backend.service.priceselection.PriceSelectionStrategy;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;
import de.garvirel.pleasure.plugin.impl.CustomerUpdater;

import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Erzeugt ein ProcedureModel für den Kunden gemäß des Importmodells, mit
 * einer Position für das kostenlose Probeheft
 *
 *
 *
 *
 */
class ImportRunner implements Runnable {

  private static final String setName = "Oya Probehefte";

  private final Log log = LogFactory.getLog(getClass());

  private OYAProbeheftImportModel importModel;

  private ImportActionModel actionModel;

  private CustomerModel customer;

  private ProductService service;

  private boolean ordersBlocked;

  /**
   * @param action the action chosen by the user, must be non-null
   * @param importModel the {@link OYAProbeheftImportModel}
   */
  public ImportRunner(final ImportActionModel action, final OYAProbeheftImportModel importModel) {
    this.importModel = importModel;
    this.actionModel = action;
    this.service = ModelHelper.getServices().getProductService();
  }

  /**
   * führe den Import durch
   */
  @Override
  public void run() {

    // search Set
    List<CustomerSet> customerSets = SetUtil.getManager().getCustomerSets();
    CustomerSet customerSet = null;
    // The loop does not stop at a match, so if several sets have this name the last one is used.
    for (CustomerSet set : customerSets) {
      if (setName.equals(set.getName())) {
        customerSet = set;
      }
    }

    // The set is created and registered with the manager only once; later imports find it again by
    // name.
    if (customerSet == null) {
      customerSet = SetUtil.createCustomerSet(setName);
      SetUtil.getManager().add(customerSet);
    }

    log.info("ImportAction.TYPE " + actionModel.getType());
    MainFrame mainFrame = Application.getMainFrame();

    Long id;
    // vorhandenen Kunden aktualisieren, sonst neuen Kunden anlegen
    if (actionModel.getType() == ImportActionModel.TYPE_MERGE) {
      // Merge updates the customer picked in the dialog with the import data. Any other action
      // type creates a new customer with source Internet that is not added to the new-customers
      // set.
      id = actionModel.getMiniCustomer().getID();
      customer = ModelHelper.getCustomer(id);
      CustomerUpdater updater = new CustomerUpdater(customer, importModel);
      updater.process();
    } else {
      CustomerCreator creator = new CustomerCreator(importModel);
      creator.setSource("Internet");
      creator.setAddToNewCustomersSet(false);
      id = creator.getCustomer().getID();
    }

    // Reloaded by id in both branches, so the rest of the run works on the stored customer.
    customer = ModelHelper.getCustomer(id);
    log.info("working with customer " + customer.getName() + " ( " + customer.getID() + " )");

    // Runs before the customer is shown and added to the set; if the procedure cannot be created
    // because orders are blocked, only a dialog appears and the rest of run still executes,
    // except marking the transfer processed.
    createDelivery();

    // display customer in main frame
    mainFrame.setModel(customer);

    // update Set, to which the new customer must be added
    customerSet.add(customer);
    SetUtil.getManager().setSelectedSet(customerSet);
    // When orders were blocked, the transfer is not marked processed on the web server.
    if (!ordersBlocked) {
      new WebDataService().markProcessed(importModel.getTransferID());
    }
  }

  /**
   * Lieferabwicklung
   */
  private void createDelivery() {

    // The catalog attribute is added only if the customer lacks it, so repeated imports do not
    // duplicate it.
    CatalogItemModel cim = CatalogTreeModel.sharedInstance().getItemByID(1122L);
    customer.addAttributeIfNotExists(cim, null);

    ProductModel product = ModelHelper.getServices().getProductService()
        .getProductForStockNo("oyaeinzel");

    // create procedure - as default fetch from customer
    ProcedureModel procedure;
    try {
      // A blocked customer makes createProcedure throw. The method then logs the error, shows a
      // dialog, sets ordersBlocked and returns without creating a position.
      procedure = customer.createProcedure(ProcedureState.DELIVER);
    } catch (OrdersBlockedException exc) {
      log.fatal("error processing order", exc);
      DialogFactory.showExceptionDialog(exc);
      ordersBlocked = true;
      return;
    }

    RessortModel ressort = ModelHelper.getServices().getRessortService().getByID(80);

    procedure.setPerson(customer.getDefaultPerson());
    procedure.setRessort(ressort);
    // Each import draws the next order number and the next delivery serial number from this
    // ressort's sequences.
    procedure.setOrderNumber(ressort.getOrderSequence().getNext());
    procedure.setSerialNumber(ressort.getDeliverSequence().getNext());

    procedure.setPaymentDays(ModelHelper.getPreferences().getPaymentDays());
    procedure.setUserName(Application.getUser().getLoginName());

    procedure.setStyle(ressort.getStyleForState(ProcedureState.DELIVER, customer.getLocale()));

    procedure.setAddress(customer.getMainAddress());

    // Always invoice, whatever payment data the import carries.
    procedure.setPaymentType(PaymentType.INVOICE);

    // The procedure is locked and saved before any position is added, so a price lookup that finds
    // nothing still leaves a saved procedure without positions.
    procedure.setLocked(true);
    procedure.save();

    PriceSelectionStrategy strategy = service.getPriceSelectionStrategy();
    Collection<PriceModel> prices = strategy.getMatchingPrices(product, customer, customer
        .getCurrency());
    PriceModel price = null;
    log.info("found " + prices.size() + " matching prices");
    // A position is created only for exactly one matching price. Zero or several matches leave the
    // procedure empty, and only the count is logged.
    if (prices.size() == 1) {
      price = prices.iterator().next();
    }

    if (price != null) {
      PositionModel position = procedure.createPosition();
      position.setData(price);
      // setData fills the position from the price entry first; the price is then overwritten with
      // 0.0 and the quantity set to 1, which makes the sample free.
      position.setPrice(0.0);
      position.setQuantity(1.0);

      StringBuffer sb = new StringBuffer();

      // The description keeps the text that came with the price and adds the issue and a
      // free-sample note on new lines. For description Oya and issue 42 it becomes Oya, Ausgabe:
      // 42 and kostenloses Probeheft on three lines. Without a description it starts with a line
      // break.
      if (position.getDescription() != null) {
        sb.append(position.getDescription());
      }

      if (importModel.getIssue() != null) {
        sb.append("\n");
        sb.append("Ausgabe: ");
        sb.append(importModel.getIssue());
      }

      sb.append("\n");
      sb.append("kostenloses Probeheft");

      position.setDescription(sb.toString());
      position.save();
    }
  }

}
