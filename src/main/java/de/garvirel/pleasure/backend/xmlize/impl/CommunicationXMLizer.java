/*
 * Exports each communication entry of a customer as a "communication" element and, on import,
 * creates and saves one entry per such element. Type, content, description and note are child
 * elements written only when not blank; the person reference and the default flag are attributes.
 */
package de.garvirel.pleasure.backend.xmlize.impl;

import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class CommunicationXMLizer extends AbstractXMLizer {

    public void toXML( Element customerElement, CustomerModel customer ) {

        for (CommunicationModel model : customer.getCommunications()) {
            Element e = customerElement.addElement( "communication" );
            // referenzierte Person über ihre ID
            if ( model.getPerson() != null ) {
                e.addAttribute( "person", String.valueOf( model.getPerson().getID() ));
            }
            // default
            if ( model.isDefault() ) {
                // Only true is written; a non-default entry carries no default attribute.
                e.addAttribute( "default", "true" );
            }
            // type
            if ( StringUtils.isNotBlank( model.getType() )) {
                Element type = e.addElement( "type" );
                type.setText( model.getType() );
            }
            // content
            if ( StringUtils.isNotBlank( model.getContent() )) {
                Element content = e.addElement( "content" );
                content.setText( model.getContent() );
            }
            // description
            if ( StringUtils.isNotBlank( model.getDescription() )) {
                Element description = e.addElement( "description" );
                description.setText( model.getDescription() );
            }
            // note
            if ( StringUtils.isNotBlank( model.getNote() )) {
                Element note = e.addElement( "note" );
                note.setText( model.getNote() );
            }
        }
    }

    public void fromXML( Element customerElement, CustomerModel customer ) {

        // Entries are created in document order, one per element, each saved at the end of its
        // pass.
        Iterator i = customerElement.elementIterator("communication");
        while (i.hasNext()) {
            Element e = (Element) i.next();
            // Communication anlegen
            CommunicationModel model = customer.createCommunication();
            // type
            if ( e.element("type") != null ) {
                model.setType( e.element("type").getTextTrim() );
            }
            // content
            if ( e.element("content") != null ) {
                // Values are trimmed on import, so leading or trailing whitespace written by toXML
                // is lost.
                model.setContent( e.element("content").getTextTrim() );
            }
            // description
            if ( e.element("description") != null ) {
                model.setDescription( e.element("description").getTextTrim() );
            }
            // note
            if ( e.element("note") != null ) {
                model.setNote( e.element("note").getTextTrim() );
            }
            // person
            if ( e.attribute("person") != null ) {
                // The person attribute text goes through the customer's import-reference lookup
                // and the result is set unchanged.
                PersonModel person = customer.getPersonByImportReference(
                        e.attribute("person").getText());
                model.setPerson( person );
            }
            // default
            if ( e.attribute("default") != null ) {
                // Only the exact text "true" marks the entry as default, the flag CustomerUtils
                // uses to pick an entry; any other value leaves it as created.
                if ( "true".equals( e.attribute("default").getText() ) ) {
                    model.setIsDefault( true );
                }
            }
            // Saved after type, content, person and flag are all applied.
            model.save();
        }
    }
}
