/*
 * Pairs a display name with an XSL-FO input stream; getXSLFO hands out the same stream each time,
 * so bytes read by one caller are gone for the next.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.io.InputStream;

public class BankTransferStyleModel {
	
	private String name;
	private InputStream xslfo;

	public BankTransferStyleModel(String s, InputStream stream) {
		super();
		name = s;
		xslfo = stream;
	}
	
	public InputStream getXSLFO() {
		return xslfo;
	}
	
	public String getName() {
		return name;
	}
	
	public String toString() {
		return getName();
	}
}
