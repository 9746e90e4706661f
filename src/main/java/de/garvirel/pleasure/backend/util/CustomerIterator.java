/*
 * Walks a CustomerSet of customer IDs and loads each customer as next reaches it, either fully or
 * through the quick load chosen by setQuickLoad. An optional StatusListener receives the set size
 * as maximum when it is set and, after each successful load, a progress text and the counter.
 * setQuickLoad and setListener apply only to later next calls.
 */
package de.garvirel.pleasure.backend.util;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.set.CustomerSet;

import java.util.Iterator;

public class CustomerIterator implements Iterator<CustomerModel> {

    private CustomerSet customerSet;

    private Iterator iterator;

    private StatusListener statusListener = null;

    /**
     * Starts at 1 so the first loaded customer is reported as "1 von N"; it grows only when a load
     * returns a customer.
     */
    private int counter = 1;

    private boolean quickLoad = false;

    public CustomerIterator( CustomerSet set ) {

        customerSet = set;
        iterator = customerSet.iterator();
    }

    public void setQuickLoad( boolean quickLoad ) {

        this.quickLoad = quickLoad;
    }

    public void setListener( StatusListener l ) {

        statusListener = l;

        if ( statusListener != null ) {
            statusListener.setMaxValue( customerSet.size() );
        }
    }

    public boolean hasNext() {

        return iterator.hasNext();
    }

    public CustomerModel next() {

        // load the customer
        Long m = (Long) iterator.next();
        CustomerModel customerModel;
        if ( quickLoad ) {
            customerModel = PersistUtil.getInstance().quickLoadCustomer( m );
        }
        else {
            customerModel = PersistUtil.getInstance().loadCustomer( m, false );
        }
        if ( customerModel != null ) {

            int size = customerSet.size();

            // update the progress bar by estimating the current status
            if ( statusListener != null ) {
                StringBuffer sb = new StringBuffer();
                sb.append( counter );
                sb.append( " von " );
                sb.append( size );
                sb.append( " " );
                String custName = customerModel.getName();
                // Names over 35 characters are cut to 32 plus "...", so the name part never
                // exceeds 35 characters; a 40-character name shows its first 32 characters and the
                // ellipsis.
                if ( custName.length() > 35 ) {
                    sb.append( custName.substring( 0, 32 ) );
                    sb.append( "..." );
                }
                else {
                    sb.append( custName );
                }
                statusListener.setStatus( sb.toString() );
                statusListener.setStatus( counter );
            }

            counter++;

            return customerModel;
        }

        // A failed load yields null instead of ending the iteration and leaves the counter
        // unchanged, so callers must skip null results.
        return null;
    }

    public void remove() {

        iterator.remove();
    }

    public int size() {

        return customerSet.size();
    }
}
