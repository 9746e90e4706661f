package de.garvirel.pleasure.backend.set;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;

import java.util.Collection;

/**
 * Ein Set, das Personen enthält.
 *
 */
public interface PersonSet extends ModelSet {


    /**
     * A null collection adds nothing in PersonSetImpl.
     */
    void addPersons(Collection<PersonModel> persons);

    /**
     * Fügt alle Elemente von m ein.
     * @param m die Domäne, deren Elemente eingefügt werden sollen
     */
    void add(PersonSet m);
    
    /**
     * Only the id of the person is stored.
     */
    void add(PersonModel person);
    void add(MiniPersonModel person);
    
    /** Entfernt alle Elemente, die nicht in comparer enthalten sind
     */
    void intersect(PersonSet comparer);


    /**
     * Entfernt alle Elemente von m
     * @param m die Domäne, deren Elemente entfernt werden sollen
     */
    void remove(PersonSet m);

}
