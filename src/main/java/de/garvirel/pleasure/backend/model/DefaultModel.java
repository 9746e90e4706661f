package de.garvirel.pleasure.backend.model;

import de.garvirel.event.ModelChangeListener;

/**
 * Interface der fuer alle Model Klassen gilt.
 */
public interface DefaultModel extends SimpleModel{

    /**
     * Fuegt einen ModelChangeListener an.
     * @param listener ModelChangeListener
     */
    public void addModelChangeListener(ModelChangeListener listener);

    /**
     * Entfernt einen ModelChangeListener.
     * @param listener 
     */
    public void removeModelChangeListener(ModelChangeListener listener);

    /**
     * Informiert alle ModelChangeListener.
     */
    public void fireModelChanged();

    /**
     * Returns whether storing succeeded.
     */
    public boolean save();

    /**
     * Returns whether deleting succeeded.
     */
    public boolean delete();

}
