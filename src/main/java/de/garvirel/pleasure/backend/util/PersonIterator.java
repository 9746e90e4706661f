/*
 * Iterates over a PersonSet of person IDs, loading each person through PersistUtil as it is
 * reached and logging each ID at debug level. When a StatusListener is set it receives the set
 * size as maximum and, after each successful load, a progress text and the counter.
 */
package de.garvirel.pleasure.backend.util;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.set.PersonSet;

import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PersonIterator implements Iterator<PersonModel> {

    private PersonSet personSet;

    private Iterator<Long> iterator;

    private StatusListener statusListener = null;

    /**
     * Counts loaded persons from 1; it is not advanced when a load returns null.
     */
    private int counter = 1;

    private Log log = LogFactory.getLog( getClass() );

    public PersonIterator( PersonSet set ) {

        personSet = set;
        iterator = personSet.iterator();
    }

    public void setListener( StatusListener l ) {

        statusListener = l;

        if ( statusListener != null ) {
            statusListener.setMaxValue( personSet.size() );
        }
    }

    public boolean hasNext() {

        return iterator.hasNext();
    }

    public PersonModel next() {

        // load the person
        Long personID = iterator.next();
        log.debug( "loading person with ID " + personID );
        PersonModel person = PersistUtil.getInstance().loadPerson( personID );
        if ( person == null ) {
            // A missing person comes back as null instead of ending the iteration, so callers must
            // check each result.
            return null;
        }

        // update the progress bar by estimating the current status
        if ( statusListener != null ) {
            StringBuffer sb = new StringBuffer();
            sb.append( counter );
            sb.append( " von " );
            sb.append( personSet.size() );
            sb.append( " " );
            String name = person.getDisplayTitle();
            // The display title is shortened like customer names: above 35 characters it becomes
            // its first 32 plus "...".
            if ( name.length() > 35 ) {
                sb.append( name.substring( 0, 32 ) );
                sb.append( "..." );
            }
            else {
                sb.append( name );
            }
            statusListener.setStatus( sb.toString() );
            statusListener.setStatus( counter );
        }

        counter++;

        return person;
    }

    public void remove() {

        iterator.remove();
    }

    public int size() {

        return personSet.size();
    }
}
