/*
 * Keeps an in-memory copy of a customer's debitor entries, keyed by the customer's debitor number,
 * and derives balances and invoice booking state from it. The constructor registers with the
 * shared AccountingEventMediator for that account and starts a background load. Every later
 * account change starts another load, and each finished load notifies this context's own listeners
 * on that background thread. Overlapping loads are ordered by a ticket, so an older load never
 * replaces the result of a newer one. destroy unregisters from the mediator.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.accounting.AccountingEventMediator;
import de.garvirel.pleasure.accounting.openentry.OpenEntryLoader;
import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.misc.DebitorEntryModel;
import de.garvirel.pleasure.backend.persistence.AccountingTools;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Der AccountContext erzeugt alle nötigen Informationen zu einem Konto.
 * Dabei wird auf den AccountingEventMediator gehört ob sich das Konto geändert hat.
 *
 */
public class CustomerAccountContext {
    
    private AccountingEventMediator mediator;
    private Collection<ModelChangeListener> modelChangeListeners = new HashSet<ModelChangeListener>();
    /**
     * Volatile and replaced as a whole rather than modified, so readers on other threads see
     * either the old or the new collection. It stays empty until the first load finishes.
     */
    private volatile Collection<DebitorEntryModel> entries = new HashSet<DebitorEntryModel>();
    /**
     * loadCount hands out a ticket to each load as it starts; appliedLoad is the highest ticket
     * whose result has been stored.
     */
    private int loadCount;
    private int appliedLoad;
    private ModelChangeListener changeListener = new AccountChangeListener();
    private Integer accountNumber;
    private Log log = LogFactory.getLog(this.getClass());
    
    /**
     * The account number is read once here and used for every later load and for unregistering in
     * destroy.
     */
    public CustomerAccountContext(CustomerModel model){
        this.accountNumber = model.getDebiNo();
        this.mediator = AccountingEventMediator.sharedInstance();
        mediator.addModelChangeListener(accountNumber, changeListener);
        // The first load runs in the background, so right after construction the entries are empty
        // and both balances are 0.0.
        new UpdateThread().start();
    }
    
    public boolean addModelChangeListener(ModelChangeListener o) {
        return this.modelChangeListeners.add(o);
    }

    public boolean removeModelChangeListener(ModelChangeListener o) {
        return this.modelChangeListeners.remove(o);
    }
    
    /**
     * Returns balance of the entries the current user has access to
     * @return double
     */
    public double getSaldo(){
        double saldo = 0.0;
        Collection<OpenEntryModel> openEntries = getOpenEntries();
        for(OpenEntryModel model: openEntries){
            // Only entries the current user may access count here, while getTotalSaldo adds all of
            // them. For example, balances 100 and -30 with access only to the first give 100 here
            // and 70 there.
            if(Application.getAccessService().hasAccess(Application.getUser(), model))
                saldo += model.getBalance();
        }
        return saldo;
    }
    
    
    public double getTotalSaldo(){
        double saldo = 0.0;
        Collection<OpenEntryModel> openEntries = getOpenEntries();
        for(OpenEntryModel model: openEntries){
            saldo += model.getBalance();
        }
        return saldo;
    }
    
    /**
     * returns open entries, no access checking is done
     * @return open entries
     */
    public Collection<OpenEntryModel> getOpenEntries(){
        // Feeds the cached entries to OpenEntryLoader through its loadEntries hook, so the open
        // entries are computed from the current copy.
        OpenEntryLoader loader = new OpenEntryLoader(){
            protected Collection<DebitorEntryModel> loadEntries(){
                return CustomerAccountContext.this.entries;
            }
        };
        return loader.getOpenEntries();
    }
    
    /**
     * returns All entries, no access checking is done
     * @return entries
     */
    public Collection<DebitorEntryModel> getEntries(){
        // A read-only view of the collection held at the time of the call; a later load swaps in a
        // new collection, which this view does not follow.
        return Collections.unmodifiableCollection(entries);
    }
    
    public void destroy(){
        mediator.removeModelChangeListener(accountNumber, changeListener);
    }
    
    /**
     * Matches the invoice number among entries of the outgoing invoice group; a null serialNumber
     * throws on the equals call.
     */
    public boolean isBooked(String serialNumber){
        for(DebitorEntryModel entry: entries){
            // Only entries of the invoice group count as booked invoices; a null group name throws here.
            if(
                    entry.getGroupName().equals(ReceiptModel.INVOICE_OUT_GROUP)
                    && serialNumber.equals(entry.getInvoiceNumber()))  return true;
        }
        return false;
    }
    
    
    /**
     * Uses the same match as isBooked and returns the amount of whichever matching entry the
     * iteration reaches first. It returns 0.0 when none matches, so a missing invoice and a zero
     * amount look alike.
     */
    public double getBookedAmount(String serialNumber){
        for(DebitorEntryModel entry: entries){
            if(
                    entry.getGroupName().equals(ReceiptModel.INVOICE_OUT_GROUP)
                    && serialNumber.equals(entry.getInvoiceNumber()))  return entry.getAmount();
        }
        return 0.0;
    }
    
    /**
     * Checks the invoice number before the group name, so entries with another invoice number are
     * rejected before their group name is read.
     */
    public boolean isExportedToAccounting(String serialNumber){
        for(DebitorEntryModel entry: entries){
            if(
                    serialNumber.equals(entry.getInvoiceNumber())
                    && entry.getGroupName().equals(ReceiptModel.INVOICE_OUT_GROUP)
                    && entry.isExportedToAccounting())  return true;
        }
        return false;
    }
    
    private void load(){
        int ticket;
        // Taking the ticket under the lock gives each load a distinct, increasing number, even
        // when loads start at the same time.
        synchronized(this){
            ticket = ++loadCount;
        }
        Date start = new Date();
        AccountingTools tools = new AccountingTools();
        // The fetch runs outside the lock, so concurrent loads do not wait for each other or for
        // the ticket counter.
        Collection<DebitorEntryModel> loaded = tools.getDebitorEntries(accountNumber);
        synchronized(this){
            // Stores the result only if no later-started load has already stored its own. For
            // example, loads 1 and 2 overlap and 2 finishes first, setting appliedLoad to 2; load
            // 1 then finds 1 > 2 false and drops its result.
            if(ticket > appliedLoad){
                appliedLoad = ticket;
                this.entries = loaded;
            }
        }
        Date end = new Date();
        long diff = end.getTime()-start.getTime();
        log.info("loading "+loaded.size()+" entries for "+accountNumber+" took "+diff+"ms");
     }
    
    private class UpdateThread extends Thread{
        public void run(){
            try {
                // Waits half a second before loading; an interruption is only printed, and the
                // load goes ahead.
                sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            load();
            ModelChangeEvent event = new ModelChangeEvent(accountNumber);
            // Listeners are called on this background thread, not the Swing event thread. They are
            // notified even when this thread's result was dropped as outdated.
            for(ModelChangeListener listener: modelChangeListeners){
                listener.modelChanged(event);
            }
        }
    }
    
    private class AccountChangeListener implements ModelChangeListener {
        
        public void modelChanged(ModelChangeEvent e){
            // Each account change starts its own thread, so several loads can run at once and the
            // most recently started one decides the entries.
            new UpdateThread().start();
        }
        
    }
}
