/*
 * Holds a named footer text for procedure documents as two strings with accessors. toString
 * returns the name, so lists show it.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.ProcedureFooterModel;

/**
 * Benannter Fusstext fuer Auftragsdokumente.
 */
public class ProcedureFooterModelImpl extends AbstractDefaultModel implements ProcedureFooterModel {

	private String name = null;
	/**
	 * Stored as given; no formatting or length check is applied here.
	 */
	private String body = null;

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

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
