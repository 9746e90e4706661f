/*
 * Stores a pair of customer IDs, one source and one destination, both null until set; the class
 * carries no behaviour beyond these accessors.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;

public class RelationModel extends AbstractDefaultModel {

	private Long sourceCustomerID = null;
	private Long destinationCustomerID = null;

	public Long getSourceCustomerID() {
		return sourceCustomerID;
	}

	public void setSourceCustomerID(Long sourceCustomerID) {
		this.sourceCustomerID = sourceCustomerID;
	}

	public Long getDestinationCustomerID() {
		return destinationCustomerID;
	}

	public void setDestinationCustomerID(Long destinationCustomerID) {
		this.destinationCustomerID = destinationCustomerID;
	}

}
