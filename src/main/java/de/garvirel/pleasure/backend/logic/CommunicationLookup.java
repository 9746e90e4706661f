package de.garvirel.pleasure.backend.logic;

import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.Set;

/**
 * Finds the preferred communication entry of a type for a customer or one of its persons.
 */
public class CommunicationLookup {
	
	public CommunicationLookup(CustomerModel customer) {
		this.customer = customer;
	}
	
	public CommunicationModel getEmail() {
		return getEmail(null);		
	}
	
	public CommunicationModel getEmail(PersonModel person) {
		return getCommunicationByType("e-mail", person);
	}
	
	
    /**
     * Returns the default communication of the given type, else the first one
     * @param type
     * @param person
     * @return model
     */
    public CommunicationModel getCommunicationByType(String type, PersonModel person) {
    	
		Set<CommunicationModel> models = null;
		// A null person means entries of the customer not tied to any person.
		if (person == null)
			models = customer.getCommunicationsWithoutPersonByType(type);
		else
			models = person.getCommunicationsByType(type);
		
		// (1) return the default
		
		for (CommunicationModel model : models) {
			if (model.isDefault()) 
				return model;
		}
		
		// (2) return the first one
		
		for (CommunicationModel model : models) {
			return model;
		}
		
		// (3) fall back to the customer's communications without a person
		
		if (person != null)
			return getCommunicationByType(type, null);
		else
			return null;
    }
    
    private CustomerModel customer;
}
