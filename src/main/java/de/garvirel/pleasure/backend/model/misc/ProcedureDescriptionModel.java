package de.garvirel.pleasure.backend.model.misc;

/**
 * Zuletzt verwendete Vorgangsbeschreibung; der Text selbst ist die ID.
 */
public class ProcedureDescriptionModel {

	/**
	 * The description text doubles as the identifier, so equal texts share one ID.
	 */
	private String ID;

	public String getID() {
		return ID;
	}

	public void setID(String s) {
		ID = s;
	}

}
