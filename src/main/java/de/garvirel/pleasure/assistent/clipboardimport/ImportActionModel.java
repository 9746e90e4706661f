/*
 * Holds one entry of the import action list: either creating a new customer or merging into an
 * existing customer, which is held as a MiniCustomerModel.
 */
package de.garvirel.pleasure.assistent.clipboardimport;

import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;

public class ImportActionModel {
	public static final int TYPE_CREATE = 0;
	public static final int TYPE_MERGE = 1;
	private int type;
	private MiniCustomerModel miniCustomer;

	/**
	 * Only the two TYPE constants are accepted; any other int throws IllegalArgumentException, so
	 * getType always returns one of them.
	 */
	public ImportActionModel(int type) {
		if (type != TYPE_CREATE && type != TYPE_MERGE)
			throw new IllegalArgumentException("ungültiger Typ");
		this.type = type;
	}

	public MiniCustomerModel getMiniCustomer() {
		return miniCustomer;
	}
	public void setMiniCustomer(MiniCustomerModel miniCustomer) {
		this.miniCustomer = miniCustomer;
	}
	public int getType() {
		return type;
	}
}
