package de.garvirel.pleasure.mainwindow.sets.sourceview;

import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;

import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

/**
 * Interface für das neue SourceView
 */
public interface SourceView {

    /**
     * Wir rufen repaint auf.
     */
    public void repaint();
    //
    // Interface für die Controller.
    //
    /**
     * Wähle das spezifizierte Set 
     * @param set
     */
    public void setSelectedSet(ModelSet set);

    /**
     * Typed accessors for the selected set and for the sets by kind.
     */
    public CustomerSet getSelectedCustomerSet();

    public ModelSet getSelectedModelSet();

    public List<CustomerSet> getCustomerSets();
    public List<PersonSet> getPersonSets();
    public List<ModelSet> getModelSets();

    /**
     * Neues Set hinzufügen
     * 
     * @param set
     */
    public void add(ModelSet set);

    /**
     * Set löschen
     * 
     * @param set
     */
    public void remove(ModelSet set);

    
    /**
     * Die View der Source-List
     */
    public JComponent getView();
    
    /**
     * IDs of the customers in the current selection, used by callers that act on customers rather
     * than sets.
     */
    Collection<Long> getSelectedCustomerIDs();
    
}
