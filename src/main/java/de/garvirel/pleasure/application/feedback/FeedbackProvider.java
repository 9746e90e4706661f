/*
 * Shows feedback messages to the user from a background thread. Any thread hands a message to put
 * on the shared provider, which appends it to a queue and wakes a worker thread started when the
 * provider is first created. The worker takes messages in arrival order, logs each and opens a
 * dialog whose title and icon follow the message's severity. put and poll both lock the provider,
 * which is also the monitor the worker waits on, so the queue is never touched by two threads at
 * once.
 */
package de.garvirel.pleasure.application.feedback;

import de.garvirel.pleasure.gui.dialog.SimpleDialog;
import de.garvirel.util.WJResources;

import java.util.LinkedList;
import java.util.Queue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FeedbackProvider {
    /**
     * Created on the first getInstance call, which also starts the worker thread; every later call
     * returns the same object.
     */
    private static FeedbackProvider instance;
    private Queue <FeedbackMessage> messages;
    private Log log;
    private Thread poller;

    public static FeedbackProvider getInstance() {
        if( instance == null ) {
            instance = new FeedbackProvider();
        }

        return instance;
    }

    private FeedbackProvider() {
        messages = new LinkedList();
        
        log = LogFactory.getLog( getClass() );
        poller = new PollThread();
        poller.start();
    }

    /**
     * notify wakes the worker if it is waiting; the lock held here is the same one the worker
     * checks the queue under.
     */
    public synchronized void put( final FeedbackMessage msg ) {
        messages.offer( msg );

        notify();
    }

    public synchronized FeedbackMessage poll() {
        return messages.poll();
    }
    
    private class PollThread extends Thread {

        /**
         * Takes messages one at a time; when the queue is empty the thread waits on the
         * provider until put adds a message.
         */
        @Override
        public void run() {
            while( true ) {
                FeedbackMessage msg;

                // wait needs the provider's monitor, and because the queue is checked under that
                // same lock, a put cannot slip in between the empty check and the wait and be
                // missed.
                synchronized( FeedbackProvider.this ) {
                    while( ( msg = poll() ) == null ) {
                        try {
                            FeedbackProvider.this.wait();
                        }
                        catch( InterruptedException e ) {
                            // An interrupt ends the worker for good; messages queued afterwards
                            // stay in the queue.
                            return;
                        }
                    }
                }

                // The message is processed after the lock is released, so callers of put are not
                // held up while a dialog is being shown.
                process( msg );
            }
        }
        
        private void process(final FeedbackMessage msg ) {
            log.info( msg );
            
            SimpleDialog dialog = new SimpleDialog();
            
            // ERROR gets the "Fehler" title and WARNING gets "Vorsicht"; INFO and any other code
            // fall through to "Information".
            if( msg.getType() == FeedbackMessage.ERROR ) {
                dialog.setTitle( "Fehler" );
                dialog.setIcon( WJResources.getLoader().getIcon( "images/dialog/delete_48.png" ) );
            }
            else if( msg.getType() == FeedbackMessage.WARNING ) {
                dialog.setTitle( "Vorsicht" );
                dialog.setIcon( WJResources.getLoader().getIcon( "images/dialog/warning_48.png" ) );
            }
            else {
                dialog.setTitle( "Information" );
                dialog.setIcon( WJResources.getLoader().getIcon( "images/dialog/info.png" ) );
            }
            
            dialog.setMessage( msg.getMessage() );
            dialog.setInfo( msg.getDescription() );
            dialog.show();
        }
    }
}
