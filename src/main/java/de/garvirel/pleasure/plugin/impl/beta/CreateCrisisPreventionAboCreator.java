/*
 * Runs as a thread that, after the user confirms, gives every customer in a CustomerSet a free
 * subscription to one subscribeable, priced through one product. The subscribeable is found by ID
 * and the product by stock number; if either is missing, a caution dialog ends the run before any
 * customer is touched. For each customer, a progress-reporting iterator skips null customers and
 * customers who already hold that subscribeable. A subscription is saved only when the price
 * strategy yields exactly one price. Customers without a unique price are collected in a
 * ProcessLog, which is shown at the end if it is not empty.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.application.error.ProcessLog;
import de.garvirel.pleasure.application.error.ProcessLogViewer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.backend.service.priceselection.PriceSelectionStrategy;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.gui.dialog.ConfirmDialog;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.WJResources;

import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CreateCrisisPreventionAboCreator extends Thread
  {
    /**
     * Fixed for every instance; nothing in the class changes this ID or the stock number below.
     */
    private int subscribeableID = 80;
    private String stockNo = "Abo-CP";
    private Log log;
    private WJProgressMonitor progressMonitor;
    /**
     * Collects customers for whom no unique price was found; it is shown to the user only when
     * non-empty after the loop.
     */
    private ProcessLog errors;
    private CustomerSet set;
    
    public CreateCrisisPreventionAboCreator(CustomerSet s)
      {
        log = LogFactory.getLog(getClass());

        progressMonitor = new WJProgressMonitor("Crisis-Prevention Abos erstellen");
        errors = new ProcessLog();
        set = s;
      }
    
    public void run()
      {
        ConfirmDialog e = new ConfirmDialog();
        e.setCancelButtonText("Abbrechen");
        e.setOkButtonText("Abos erstellen");
        e.setDefaultOption(ConfirmDialog.OK_OPTION);
        e.setTitle("Abonnemente für Crisis-Prevention erstellen");
        e.setIcon(WJResources.getLoader().getIcon("images/dialog/warning_48.png"));
        e.setMessage("Sind Sie sicher, dass Sie für " + set.size() + " Kunden Abos erstellen möchten?");
        e.show();
        // Only CANCEL_OPTION stops the run; any other result of the dialog goes on to create
        // subscriptions.
        if(e.getOption() == ConfirmDialog.CANCEL_OPTION)
          {
            return;
          }

        ProductService productService = ModelHelper.getServices().getProductService();
        SubscribeableModel subscribeable = ModelHelper.getServices().getSubscribeableService().getByID(subscribeableID);
        ProductModel product = productService.getProductForStockNo(stockNo);

        // The subscribeable is checked first, so if both lookups fail only the "Abotyp" dialog
        // appears.
        if(subscribeable == null)
          {
            DialogFactory.showCautionDialog("Abotyp nicht gefunden", "ID: " + subscribeableID);
            return;
          }
        if(product == null)
          {
            DialogFactory.showCautionDialog("Artikel für Abo nicht gefunden", "Bestell-Nummer: " + stockNo);
            return;
          }
        
        // Shown only after both checks pass, so the early returns never leave an open monitor
        // behind.
        progressMonitor.show();
        CustomerIterator iterator = new CustomerIterator(set);
        // The iterator reports its progress to the monitor, so the loop itself never updates the
        // monitor.
        iterator.setListener(progressMonitor);
        while(iterator.hasNext())
          {
            CustomerModel customer = iterator.next();
            if(customer == null) continue;
            
            boolean hasCPAbo = false;
            // Existing subscriptions are compared with equals; any one match marks the customer as
            // already subscribed.
            for(SubscriptionModel subscription : customer.getSubscriptions())
              {
                if(subscription.getSubscribeable().equals(subscribeable)) hasCPAbo = true; 
              }
            
            if(hasCPAbo)
              {
                log.info("skipping customer has already CP-Abo " + customer.getID() + " " + customer.getName());
                continue;
              }
          
            // The HashSet drops prices that are equal, so a strategy result of [p, p] has size 1
            // and p is used.
            Collection<PriceModel> matchingPrices = new HashSet<PriceModel> ();
            PriceSelectionStrategy strategy = productService.getPriceSelectionStrategy();
            matchingPrices.addAll(strategy.getMatchingPrices(product, customer, customer.getCurrency()));
            PriceModel price = null;
            // Zero matching prices, or two or more different ones, create nothing and record the
            // customer in errors.
            if(matchingPrices.size() == 1)
              {
                price = matchingPrices.iterator().next();
                SubscriptionModel cpAbo;
                try
                  {
                    cpAbo = customer.createSubscription();
                  }
                catch (OrdersBlockedException exc)
                  {
                    // A customer with blocked orders is only logged and skipped; it is not added
                    // to errors, so the final viewer does not show it.
                    log.error("orders blocked", exc);
                    continue;
                  }
                cpAbo.setSubscribeable(subscribeable);
                cpAbo.setPerson(customer.getDefaultPerson());
                // Marked free with quantity 1, yet the matched price is still stored on the
                // subscription.
                cpAbo.setFree(true);
                cpAbo.setQuantity(1);
                // Each new subscription draws the next order number from the subscribeable's
                // ressort.
                cpAbo.setOrderNumber(subscribeable.getRessort().getNextOrderNumber());
                cpAbo.setPrice(price);
                // Saved per customer, so subscriptions saved earlier remain even if a later
                // customer fails.
                cpAbo.save();
              }
            else
              {
                errors.add(customer, "Kein passender Preis gefunden!");
              }
          }
        // The monitor is closed before the error viewer opens.
        progressMonitor.close();
        if(errors.getSize() > 0)
          {
            new ProcessLogViewer(errors);
          }
      }
  }
