/*
 * Contract for writing one aspect of a customer into a dom4j element and reading it back.
 */
package de.garvirel.pleasure.backend.xmlize;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;

import org.dom4j.Element;

public interface XMLizer {

    void toXML( Element element, CustomerModel model );

    void fromXML( Element element, CustomerModel model );
}
