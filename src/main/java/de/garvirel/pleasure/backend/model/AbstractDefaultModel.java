/*
 * Adds change notification and persistence to the base model. Listeners registered on an instance
 * are told of changes on the Swing event thread, and save and delete go through the shared
 * PersistUtil instance. save fires the change notification before storing, so listeners hear of it
 * even when the store then fails. delete runs the afterDelete hook only when PersistUtil reports
 * success. Every public method here synchronizes on the instance.
 */
package de.garvirel.pleasure.backend.model;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Collection;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractDefaultModel extends AbstractSimpleModel implements DefaultModel {

    private Log log = LogFactory.getLog(this.getClass());

    /**
     * Held in a HashSet, so adding the same listener twice keeps a single entry.
     */
    private transient Collection<ModelChangeListener> changeListeners = new HashSet<ModelChangeListener>();

    /**
     * 
     * @see de.garvirel.pleasure.backend.model.DefaultModel#addModelChangeListener(de.garvirel.event.ModelChangeListener)
     */
    public synchronized void addModelChangeListener(ModelChangeListener l) {
        if(!changeListeners.contains(l))
            changeListeners.add(l);
    }

    /**
     * 
     * @see de.garvirel.pleasure.backend.model.DefaultModel#removeModelChangeListener(de.garvirel.event.ModelChangeListener)
     */
    public synchronized void removeModelChangeListener(ModelChangeListener l) {
        if(changeListeners.contains(l))
            changeListeners.remove(l);
    }

    /**
     * 
     * @see de.garvirel.pleasure.backend.model.DefaultModel#fireModelChanged()
     */
    public synchronized void fireModelChanged() {
        log.debug("fireModelChanged from "+this+" to "+changeListeners.size()+" listeners");
        final ModelChangeEvent e = new ModelChangeEvent(this);
        // The loop works on a copy, so a listener added or removed while events are being queued
        // does not change who receives this event.
        Collection<ModelChangeListener> listeners = new HashSet<ModelChangeListener>(changeListeners);
        for(final ModelChangeListener m : listeners){
            // Each notification is queued on the Swing event thread, so listeners run after this
            // method returns, in no fixed order, since HashSet iteration has none.
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){ m.modelChanged(e); }
            });
        }
    }


    /**
     * Speichert das Model.
     * @return if saving succeeded
     */
    public synchronized boolean save(){
        fireModelChanged();
        return PersistUtil.getInstance().store(this);
    }

    /**
     * Loescht das Model.
     * @return if deletion succeeded
     */
    public synchronized boolean delete(){
        boolean success = PersistUtil.getInstance().delete(this);
        if(success) afterDelete();
        return success;
    }



}
