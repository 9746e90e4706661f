package de.garvirel.pleasure.backend.model.customer;

/**
 * Verweis auf einen Kunden ueber seine ID, z.B. fuer die einem Benutzer zugeordneten Kunden.
 */
public class CustomerProxyModel {

	/**
	 * Null until an ID is set; no other customer data is held.
	 */
	private Long ID;

	public Long getID() {
		return ID;
	}

	public void setID(Long id) {
		ID = id;
	}

}
