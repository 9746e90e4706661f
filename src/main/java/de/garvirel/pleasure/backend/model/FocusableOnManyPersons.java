/*
 * Marks a type that can supply a collection of related person models.
 */
package de.garvirel.pleasure.backend.model;

import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.Collection;

public interface FocusableOnManyPersons {
    
    /**
     * set of PersonModels
     */
    public Collection<PersonModel> getPersons();

}
