package de.garvirel.pleasure.mainwindow.consignment.create;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.backend.service.priceselection.PriceSelectionStrategy;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.gui.dialog.product.PriceSelectionDialog;
import de.garvirel.pleasure.mainwindow.consignment.model.ProductConsignmentModel;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Creator for a procedure from a consignments order number. It opens a dialog
 * to enter the number of items for the new procedure. If initialized without
 * a state it replicates a deliver procedure immediately.
 * 
 */
public class ProcedureCreator {
    /**
     * state, customer and orderNumber are nulled by cleanup after the dialog ends, so process must
     * run before cleanup.
     */
    private ProcedureState state;
    private CustomerModel customer;
    private String orderNumber;

    /**
     * Initializes an instance with given variables while it creates a
     * dialog for the quantity of products for the requested state.
     * @param customer
     *            the customer in consideration
     * @param orderNumber
     *            the concrete order number in consideration
     * @param state
     *            the requested procedure state
     * @param models
     *            the available consignments
     */
    public ProcedureCreator(CustomerModel customer, String orderNumber, ProcedureState state,
            List<ProductConsignmentModel> models) {
        this.state = state;
        this.customer = customer;
        this.orderNumber = orderNumber;
        final QuantityChooseDialog dialog = new QuantityChooseDialog(models, state, customer);
        dialog.setContinueAction(new AbstractAction("Weiter") { //$NON-NLS-1$
            @Override
            public void actionPerformed(ActionEvent e) {
                setEnabled(false);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        dialog.close();
                        process(dialog.getQuantities());
                        cleanup();
                    }
                };
                // Processing runs off the event thread so that saving and any price dialogs do not
                // block the UI; the action disabled itself above, so a second click or Enter before
                // the dialog hides starts no second run.
                Executors.newSingleThreadExecutor().execute(runnable);
            }
        });
        dialog.setCancelAction(new AbstractAction("Abbrechen") { //$NON-NLS-1$
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.close();
                cleanup();
            }
        });
    }

    /**
     * Initializes an instance with given variables without a dialog. This
     * constructor immediately replicates a deliver procedure for the order.
     * 
     * @param customer
     *            the customer in consideration
     * @param orderNumber
     *            the concrete order number in consideration
     */
    public ProcedureCreator(CustomerModel customer, String orderNumber) {
        this.customer = customer;
        this.orderNumber = orderNumber;
        processDeliver();
    }
    
    /**
     * cleanup references.
     */
    private void cleanup() {
        this.state = null;
        this.customer = null;
        this.orderNumber = null;
    }

    /**
     * processes the provided consignment amount for the well defined customer
     * and state then opening the according procedure.
     * 
     * @param map
     *            the map with consignments and associated amount that was
     *            entered by the user
     */
    private void process(Map<ProductConsignmentModel, Double> map) {
        // A null state means the creator was already cleaned up or built without one, so nothing
        // is done.
        if (state == null) {
            return;
        }
        ProcedureModel procedure = null;
        Set<ProcedureModel> procedures = customer.getProcedures();
        // Only the first procedure with a matching order number is replicated; a blocked order
        // leaves procedure null, so nothing is saved.
        for (ProcedureModel p : procedures) {
            if (p.getOrderNumber() != null && p.getOrderNumber().equals(orderNumber)) {
                try {
                    procedure = p.replicate(state);
                } catch (OrdersBlockedException exc) {
                    LogFactory.getLog(getClass()).error("orders blocked", exc);
                    break;
                }
                break;
            }
        }
        if (procedure != null) {
            // The replicated procedure is saved before positions are created on it.
            procedure.save();
            for (ProductConsignmentModel consignment : map.keySet()) {
                // Unboxing fails if the map holds a null quantity for a consignment.
                double quantity = map.get(consignment);
                ProductModel product = ModelHelper.getServices().getProductService().getProductForStockNo(
                        consignment.getStockNumber());
                // Consignments whose product cannot be found are skipped without creating a
                // position.
                if (product != null) {
                    Collection<PriceModel> matchingPrices = new HashSet<PriceModel>();
                    ProductService service = ModelHelper.getServices().getProductService();
                    PriceSelectionStrategy strategy = service.getPriceSelectionStrategy();
                    // Prices are matched against the procedure's currency, while the dialog below
                    // is set to the customer's currency.
                    matchingPrices.addAll(strategy.getMatchingPrices(product, customer, procedure.getCurrency()));
                    PriceModel price;

                    // A single match is used directly; zero or several matches ask the user to
                    // pick a price.
                    if (matchingPrices.size() == 1) {
                        price = matchingPrices.iterator().next();
                        Log log = LogFactory.getLog(getClass());
                        if (log.isDebugEnabled()) {
                            log.debug("using price " + price.getID() + " for product " + product.getStockNo());
                        }
                    } else {
                        PriceSelectionDialog dlg = new PriceSelectionDialog();
                        dlg.setCorporation(product.getProductGroup().getCorporation());
                        dlg.setCurrency(customer.getCurrency());
                        dlg.setCustomer(customer);
                        dlg.setPreSelectedProduct(product);
                        dlg.show();
                        price = dlg.getSelectedPrice();
                    }
                    // If the user picks no price, that consignment gets no position.
                    if (price != null) {
                        PositionModel position = procedure.createPosition();
                        position.setData(price);
                        position.setQuantity(quantity);
                        position.save();
                    }
                }
            }
            // The procedure is shown even if no position was created.
            Application.getMainFrame().show(procedure);
        }
    }

    /**
     * processes a Deliver order adding it to the customer.
     */
    private void processDeliver(){
        // Same lookup as in process, but always replicates as DELIVER and adds no positions.
        ProcedureModel procedure = null;
        Set<ProcedureModel> procedures = customer.getProcedures();
        for (ProcedureModel p : procedures) {
            if (p.getOrderNumber() != null && p.getOrderNumber().equals(orderNumber)) {
                try {
                    procedure = p.replicate(ProcedureState.DELIVER);
                } catch (OrdersBlockedException exc) {
                    LogFactory.getLog(getClass()).error("orders blocked", exc);
                    break;
                }
                break;
            }
        }
        if (procedure != null) {
            procedure.save();
            Application.getMainFrame().show(procedure);
        }
    }
}
