package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.customer.PositionNoteModel;

/**
 * Reine Textzeile zwischen den Positionen eines Vorgangs, ohne Preis.
 */
public class PositionNoteModelImpl extends ProcedureItemImpl implements PositionNoteModel {

	private String name = null;
	private String description = null;

	@Override
	public String toString() {
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Kopiert Name und Text, nicht aber Vorgang und Reihenfolge.
	 */
	public PositionNoteModel replicate() {
		// The copy is a new instance that shares only the two strings; the caller must attach it
		// to a procedure.
		PositionNoteModel note = new PositionNoteModelImpl();
		note.setName(name);
		note.setDescription(description);
		return note;
	}
}
