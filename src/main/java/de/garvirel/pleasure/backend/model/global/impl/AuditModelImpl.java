/*
 * Records an audit event as an action string, an info text limited to 200 characters, and a
 * customer ID.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.AuditModel;

public class AuditModelImpl extends AbstractDefaultModel implements AuditModel {

	private String info;
	private String action;
	private Long customerID;
	
	@Override
	public String getAction() {
		return action;
	}
	
	@Override
	public void setAction(String action) {
		this.action = action;
	}
	
	@Override
	public String getInfo() {
		return info;
	}
	
	/**
	 * Cuts info to its first 200 characters, and null or shorter strings pass unchanged. Example:
	 * a 250-character text keeps characters 0 to 199.
	 */
	@Override
	public void setInfo(String info) {
		if (info != null && info.length() > 200)
			info = info.substring(0, 200);
		this.info = info;
	}

	@Override
	public Long getCustomerID() {
		return customerID;
	}
	
	@Override
	public void setCustomerID(Long customerID) {
		this.customerID = customerID;
	}

}
