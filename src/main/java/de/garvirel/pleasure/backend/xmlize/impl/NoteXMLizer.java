/*
 * Writes one note element per customer note and, on import, creates a new saved note for each note
 * element directly under the customer element.
 */
package de.garvirel.pleasure.backend.xmlize.impl;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

/**
 * A reusable class to import/export XML for notes.
 */
public class NoteXMLizer extends AbstractXMLizer {

    /**
     * {@inheritDoc}
     */
    @Override
    public void toXML(Element customerElement, CustomerModel customer) {
        // The person attribute carries the person's ID, the same value PersonXMLizer writes as the
        // person's id attribute.
        for (NoteModel model : customer.getNotes()) {
            Element e = customerElement.addElement("note");
            if (model.getPerson() != null) {
                e.addAttribute("person", String.valueOf(model.getPerson().getID()));
            }
            if (StringUtils.isNotBlank(model.getSubject())) {
                e.addElement("subject").setText(model.getSubject());
            }
            if (StringUtils.isNotBlank(model.getBody())) {
                // The body is written as CDATA so markup in it needs no escaping; on import it is
                // read back trimmed.
                e.addElement("body").addCDATA(model.getBody());
            }
            if (model.getDate() != null) {
                e.add(dateToXML(model.getDate(), "date"));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fromXML(Element customerElement, CustomerModel customer) {
        // Only direct children are iterated, so the note child nested inside each person element
        // is never picked up here.
        for (Iterator i = customerElement.elementIterator("note"); i.hasNext();) {
            Element e = (Element) i.next();
            // Every element yields a fresh note with no match against existing ones, so importing
            // the same XML twice gives duplicate notes.
            NoteModel model = customer.createNote();
            if (e.element("subject") != null) {
                model.setSubject(e.element("subject").getTextTrim());
            }
            if (e.element("body") != null) {
                model.setBody(e.element("body").getTextTrim());
            }
            if (e.element("date") != null) {
                model.setDate(xmlToDate(e.element("date")));
            }
            if (e.attribute("person") != null) {
                // The exported person ID was stored by PersonXMLizer as that person's import
                // reference, which links the note to the newly imported person.
                PersonModel person = customer.getPersonByImportReference(e.attribute("person").getText());
                model.setPerson(person);
            }
            model.save();
        }
    }

}
