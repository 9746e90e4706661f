/*
 * Adds a duplicate-search option with no input fields: nothing is saved to XML and every call
 * returns a fresh DoubletteQuery.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.DoubletteQuery;

import org.dom4j.Element;

public class DoubletteModule extends AbstractExtendedSearchModule {

	public static final String NAME = "Dubletten";
	
	public DoubletteModule() {
		super(NAME, "doublettes");
	}
	
	public void toXML(Element xelem) { }
	public void fromXML(Element xelem) { }
		
	public Query getSubQuery() {
		return new DoubletteQuery();
	}

}
