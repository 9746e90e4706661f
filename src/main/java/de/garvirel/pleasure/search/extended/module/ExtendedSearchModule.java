package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.Query;

import javax.swing.JComponent;

import org.dom4j.Element;

/**
 * Module, which represents an option for the extended search.
 */
public interface ExtendedSearchModule {

    /**
     * The view, to be shown on the screen
     */
    JComponent getView();

    /**
     * @return A subquery if the module was filled or null, if not
     */
    Query getSubQuery() throws QueryException;

    /**
     * Returns the name of the XML element for this module
     *
     * @return the name of the XML element for this module
     */
    public String getXMLElementName();

    /**
     * Adds XML data to an XML element
     *
     * @param xelem the XML root
     */
    public void toXML(Element xelem);

    /**
     * Fills the values of this module from xml data
     *
     * @param xelem XML data root
     */
    public void fromXML(Element xelem);

    /**
     * Returns the name of this search option
     *
     * @return the name of this search option
     */
    public String getName();
}
