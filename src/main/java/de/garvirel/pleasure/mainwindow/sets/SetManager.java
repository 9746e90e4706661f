/*
 * Single entry point for the user's set operations: the set view, adding and deleting sets, the
 * current selection and change notification. SetManagerImpl backs it, and SetUtil.getManager hands
 * out one shared instance.
 */
package de.garvirel.pleasure.mainwindow.sets;

import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;

import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

/**
 * The SetManager should handle all different Sets and provide one interface for
 * all User~Set-Operations.
 */
public interface SetManager {

    JComponent getView();

    void add(ModelSet set);

    void addCustomer(CustomerModel customer);

    void deleteAndRemove(ModelSet set);

    List<ModelSet> getModelSets();

    List<CustomerSet> getCustomerSets();

    List<PersonSet> getPersonSets();

    CustomerSet getSelectedCustomerSet();

    ModelSet getSelectedSet();

    void setSelectedSet(ModelSet set);

    Collection<Long> getSelectedCustomerIDs();

    void repaint();

    /**
     * In SetManagerImpl this drains SetUtil's import queue on a new thread and adds each set
     * through add().
     */
    void notifyImport();

    void addModelChangeListener(ModelChangeListener listener);

    void removeModelChangeListener(ModelChangeListener listener);
}
