package de.garvirel.pleasure.backend.service;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.DefaultModel;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A default implementation of a {@link ModelService}.
 * Each type of model needs some services for accessing the data.
 * Some of these services a talking to the data base.
 * Some other services work as very simple IoC containers.
 *
 */
public abstract class AbstractService<T extends DefaultModel> implements ModelService<T> {

    /**
     * Uses the runtime subclass, so log output is attributed to the concrete service.
     */
    protected Log log = LogFactory.getLog(getClass());

    /**
     * Default order is case-insensitive by toString; subclasses replace this in their constructor.
     */
    protected Comparator<T> comparator = new ToStringComparator();

    /**
     * In-memory cache of all entries, filled lazily on first access through checkInitialization.
     */
    protected List<T> data = new LinkedList<T>();

    protected Collection<ModelChangeListener> listeners = new HashSet<ModelChangeListener>();

    protected boolean initialized = false;

    /**
     * The default constructor.
     */
    protected AbstractService() {}

    /**
     * Returns all database entries.
     * @return the unmodifiable all entries
     */
    public List<T> getAll() {
        checkInitialization();
        // Sorts the shared list in place on every call; the returned view is read-only but
        // reflects later changes to data.
        Collections.sort(data, comparator);
        return Collections.unmodifiableList(data);
    }

    /**
     * Returns a model instance by an ID or null
     * @param id the ID
     * @return the instance or null
     */
    public T getByID(Long id) {
        checkInitialization();
        for (T model : data) {
            // A null id throws a NullPointerException here.
            if (id.equals(model.getID())) {
                return model;
            }
        }
        return null;
    }

    /**
     * Returns a model instance by an ID or null
     * @param id the ID
     * @return the instance or null
     */
    public T getByID(int id) {
        // Widened to Long because an Integer would never equal a Long ID.
        return getByID(new Long(id));
    }

    /**
     * Loads the data.
     * An abstract method must be implemented.
     * @return the list of loaded objects
     */
    protected abstract List<T> load();

    /**
     * This can be used to add a model instance.
     * @param model the instance to be added
     */
    public void add(T model) {
        checkInitialization();
        // Entries already present by equals are ignored and no event is fired.
        if (!data.contains(model)) {
            data.add(model);
            fireModelChanged();
        }
    }

    /* (non-Javadoc)
     * @see de.garvirel.pleasure.backend.service.ModelService#remove(de.garvirel.pleasure.backend.model.DefaultModel)
     */
    public void remove(T model) {
        checkInitialization();
        if (data.contains(model)) {
            data.remove(model);
        }
        // Listeners are notified even when nothing was removed.
        fireModelChanged();
    }

    /* (non-Javadoc)
     * @see de.garvirel.util.model.ModelService#addModelChangeListener(de.garvirel.util.event.ModelChangeListener)
     */
    public void addModelChangeListener(ModelChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /* (non-Javadoc)
     * @see de.garvirel.util.model.ModelService#removeModelChangeListener(de.garvirel.util.event.ModelChangeListener)
     */
    public void removeModelChangeListener(ModelChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Fires a change event to all listeners.
     */
    public void fireModelChanged() {
        ModelChangeEvent event = new ModelChangeEvent(this);
        // Listeners run synchronously on the caller's thread, in no fixed order since they are
        // kept in a HashSet.
        for (ModelChangeListener listener : listeners) {
            listener.modelChanged(event);
        }
    }

    /**
     * Loads this.data again.
     */
    public synchronized void refresh() {
        // The cache stays empty while load runs; if load throws, initialized remains false and the
        // next access retries.
        data.clear();
        Date start = new Date();
        List<T> loaded = load();
        data.addAll(loaded);
        Date end = new Date();
        long millis = end.getTime() - start.getTime();
        log.debug("refresh " + millis + " ms");
        // Set before firing, so listeners that call getAll do not trigger another load.
        initialized = true;
        fireModelChanged();
    }

    /**
     * Compares two instances of {@link DefaultModel} by their toString() results.
     */
    public class ToStringComparator implements Comparator<T> {
        public int compare(T o1, T o2) {
            // Every model must return a non-null toString.
            String s1 = o1.toString().toLowerCase();
            String s2 = o2.toString().toLowerCase();
            return s1.compareTo(s2);
        }
    }

    /**
     * Initializes this instance lazily.
     * This is a synchronized method in order
     * to provide a thread save initialization.
     */
    protected synchronized void checkInitialization() {
        // Shares the monitor with refresh, so concurrent first accesses load only once.
        if (!initialized) {
            log.debug("lazy initializing");
            refresh();
        }
    }
}
