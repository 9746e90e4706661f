package de.garvirel.pleasure.backend.set;

import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.global.UserModel;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Dies ist die Basisschnittstelle für alle Listen, die mehrere Domänenobjekte vom
 * gleichen Typ enthalten.
 *
 */
public interface ModelSet extends DefaultModel, Comparable<ModelSet> {

    /**
     * Sets are compared with each other through Comparable, so they can be ordered as a group.
     */
    boolean isEditable();
    void setEditable(boolean editable);
    
    UserModel getOwner();
    void setOwner(UserModel owner);
    
    boolean isShared();
    void setShared(boolean shared);
    
    int getOrderNumber();
    void setOrderNumber(int orderNumber);
    
    void setTemporary(boolean temporary);
    boolean isTemporary();
    
    /** Ein gelocktes Objekt in diesem Set darf nicht geändert werden! */
    void setLocked(boolean locked);
    boolean isLocked();
    
    void setName(String name);
    String getName();
    
    int size();

    void sort();

    /**
     * Elements are customer or person ids, not model objects.
     */
    Collection<Long> elements();
    
    boolean contains(Long id);
    
    /**
     * Returns the data as it was before the latest changes, for callers that need to compare old
     * and new contents.
     */
    List<Long> getOldData();

    /**
     * Entfernt das Element id aus der Liste.
     * @param id die ID des Elementes, das entfernt werden soll
     */
    void remove(Long id);
    
    /**
     * Removes several ids in one call, for example the ids that intersect() collects.
     */
    void remove(Collection<Long> ids);
    
    void removeAll();
    
    /**
     * Fügt das Element id ein.
     * @param id die ID des Elementes, das eingefügt werden soll
     */
    void add(Long id);
    
    void add(Collection<Long> ids);

    /**
     * Replaces the whole content with ids instead of adding to it.
     */
    void replace(Collection<Long> ids);


    /** Signalisiert, dass das Modell verändert wurde.
     *  Dann werden die registrierten Listener informiert.
     */
    public void fireModelChanged();
    
    /** Registriert einen ModelChangeListener, der vom Model über Änderungen
     *  des Models informiert werden will.
     */
    public void addModelChangeListener(ModelChangeListener listener);

    /** Deregistriert einen ModelChangeListener, der nicht mehr vom Model über 
     *  Änderungen des Models informiert werden will.
     */
    public void removeModelChangeListener(ModelChangeListener listener);

    /** Deregistriert alle ModelChangeListener.
     */
    public void removeAllModelChangeListeners();

    /**
     * The index refers to the current order, which sort() changes.
     */
    Long element(int index);

    Iterator<Long> iterator();
    
    /** Liefert einen String, welcher der Searchklasse erlaubt, das Set
     *  wiederherzustellen
     */
    String getSearchXML();

    /** Setzt einen String, welcher der Searchklasse erlaubt, das Set
     *  wiederherzustellen
     */
    void setSearchXML(String searchXML);
}
