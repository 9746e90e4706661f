/*
 * Describes an audit record that holds a customer ID, an action string and free info text.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

public interface AuditModel extends DefaultModel {

	/**
	 * These six constants are plain strings. setAction accepts any String, so the interface does
	 * not limit the action to them.
	 */
	public static final String CREATE = "create";
	public static final String MODIFY = "modify";
	public static final String DELETE = "delete";

	public static final String DO = "do";
	public static final String ERROR = "error";
	public static final String INFO = "info";

	public Long getCustomerID();

	public String getAction();

	public String getInfo();

	public void setCustomerID(Long customerID);

	public void setAction(String action);

	public void setInfo(String info);
}
