/*
 * Runs a customer or person query synchronously in the constructor and reacts to the result. An
 * empty result beeps and shows a not-found dialog on the event thread. A non-empty result is added
 * to the set manager, and a single hit is also opened in a loader. The result set is kept for
 * getSet.
 */
package de.garvirel.pleasure.search;

import de.garvirel.pleasure.backend.query.AbstractQueryList;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.PersonQueryList;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.mainwindow.PersonLoader;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;

public class SearchHelper {
    
    /**
     * Stays null when the query list is neither a customer nor a person query list.
     */
    private ModelSet set;
    
    /**
     * All work, including the query itself, runs on the calling thread. A slow query therefore
     * blocks the caller, for example the event thread.
     */
    public SearchHelper(AbstractQueryList queryList) {
        if (queryList instanceof CustomerQueryList) {
            this.set = ((CustomerQueryList) queryList).perform();
            if (this.set.size() == 0) {
                // Both the beep and the dialog are queued onto the event thread, so this
                // constructor may return before the dialog appears.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        Toolkit.getDefaultToolkit().beep();    
                        DialogFactory.showNoCustomerFoundDialog();   
                        
                    }
                    
                });
                
            } else {
                SetUtil.getManager().add(this.set);
                // Only an exact single match is opened directly. Two or more matches stay only in
                // the set manager.
                if (this.set.size() == 1) {
                    new CustomerLoader(this.set.iterator().next());
                }
            }
        }
        if (queryList instanceof PersonQueryList) {
            this.set = ((PersonQueryList) queryList).perform();
            if (this.set.size() == 0) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        Toolkit.getDefaultToolkit().beep();    
                        DialogFactory.showNoPersonFoundDialog();   
                        
                    }
                    
                });
                
            } else {
                SetUtil.getManager().add(this.set);
                if (this.set.size() == 1) {
                    new PersonLoader(this.set.iterator().next());
                }
            }
        }
    }
    
    public ModelSet getSet() {
        return this.set;
    }
    
}
