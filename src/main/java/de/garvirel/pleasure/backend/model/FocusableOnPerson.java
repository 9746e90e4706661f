package de.garvirel.pleasure.backend.model;

import de.garvirel.pleasure.backend.model.customer.PersonModel;

/**
 * Implemented by models that can refer to at most one person.
 */
public interface FocusableOnPerson {
    
    /**
     * optional kann ein person zugeordnet werden.
     */
    public PersonModel getPerson();

}
