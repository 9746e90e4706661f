/*
 * Iterates over a CustomerSet of customer IDs and loads every customer through PersistUtil's quick
 * load when it is reached. A StatusListener, once set, receives the set size as maximum and, after
 * each successful load, a text of the form "counter von size name" and the counter itself.
 */
package de.garvirel.pleasure.backend.util;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.set.CustomerSet;

import java.util.Iterator;

public class QuickCustomerIterator implements Iterator<CustomerModel> {

    private CustomerSet customerSet;

    private Iterator iterator;

    private StatusListener statusListener = null;

    /**
     * Starts at 1 and rises only after a customer was actually loaded.
     */
    private int counter = 1;

    public QuickCustomerIterator( CustomerSet set ) {

        customerSet = set;
        iterator = customerSet.iterator();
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
        // The ID cast above requires the set to hold Long values; a null from the quick load is
        // returned as is.
        CustomerModel customerModel = PersistUtil
                .getInstance()
                .quickLoadCustomer( m );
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
                // Longer names are cut to 32 characters plus "...", giving at most 35 characters;
                // a 50-character name shows only its first 32.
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

        return null;
    }

    public void remove() {

        iterator.remove();
    }

    public int size() {

        return customerSet.size();
    }
}
