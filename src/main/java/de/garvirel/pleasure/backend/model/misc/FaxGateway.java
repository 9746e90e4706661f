/*
 * Closed registry of fax gateways, each created privately, placed once in a static list and found
 * again by its code. Equality and hash code follow the code, while toString shows the title.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Dienst, ueber den Faxe versendet werden; gespeichert wird der Code (FaxGatewayType).
 */
public class FaxGateway implements Serializable {

	public final static FaxGateway INTERFAX = new FaxGateway("interfax", "InterFax");

	/**
	 * Filled once by the static block below, with INTERFAX as its only entry, so get and getList
	 * see just that gateway.
	 */
	private static final List<FaxGateway> LIST = new LinkedList<FaxGateway>();

	static {
		LIST.add(INTERFAX);
	}

	private String code;
	private String title;

	private FaxGateway(final String code, final String title) {
		this.code = code;
		this.title = title;
	}

	/**
	 * Liefert null fuer einen unbekannten Code.
	 */
	public static FaxGateway get(final String code) {
		// Linear search comparing each stored code with the argument; a null argument matches
		// nothing, so the result is null.
		for (FaxGateway g : LIST) {
			if (g.code.equals(code)) {
				return g;
			}
		}
		return null;
	}

	public static List<FaxGateway> getList() {
		// Hands out the shared list itself, not a copy, so entries a caller adds become visible to
		// later lookups through get.
		return LIST;
	}

	public String getCode() {
		return code;
	}

	public boolean equals(final Object o) {
		if (this == o) return true;
		if (!(o instanceof FaxGateway)) return false;
		return code.equals(((FaxGateway) o).code);
	}

	public int hashCode() {
		return code.hashCode();
	}

	public String toString() {
		return title;
	}
}
