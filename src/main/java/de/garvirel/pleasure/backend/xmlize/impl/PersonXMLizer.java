/*
 * Exports each person of a customer as a person element and imports each such element as a newly
 * created, saved person. Text fields are written only when not blank, and boolean flags only when
 * true. A flag therefore reappears on import only if its attribute holds exactly "true". The
 * person's ID is exported as the id attribute and reimported as the import reference that notes
 * use to find their person.
 */
package de.garvirel.pleasure.backend.xmlize.impl;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Sex;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

/**
 * A reusable class to import/export XML for persons.
 */
public class PersonXMLizer extends AbstractXMLizer {

    /**
     * {@inheritDoc}
     */
    @Override
    public void toXML(Element customerElement, CustomerModel customer) {
        for (PersonModel model : customer.getPersons()) {
            Element e = customerElement.addElement("person");
            // The id is always written because import reads it without a null check; a person
            // element lacking an id makes fromXML throw a NullPointerException.
            e.addAttribute("id", String.valueOf(model.getID()));
            // Blank values such as "  " are skipped, so on import that field is simply not set.
            if (StringUtils.isNotBlank(model.getFirstName())) {
                e.addElement("firstname").setText(model.getFirstName());
            }
            if (StringUtils.isNotBlank(model.getLastName())) {
                e.addElement("lastname").setText(model.getLastName());
            }
            if (StringUtils.isNotBlank(model.getMiddleName())) {
                e.addElement("middlename").setText(model.getMiddleName());
            }
            if (StringUtils.isNotBlank(model.getLastNamePrefix())) {
                e.addElement("lastnameprefix").setText(model.getLastNamePrefix());
            }
            if (StringUtils.isNotBlank(model.getNameAppendix())) {
                e.addElement("nameappendix").setText(model.getNameAppendix());
            }
            if (StringUtils.isNotBlank(model.getTitle())) {
                e.addElement("title").setText(model.getTitle());
            }
            if (StringUtils.isNotBlank(model.getLabelTitle())) {
                e.addElement("labeltitle").setText(model.getLabelTitle());
            }
            if (StringUtils.isNotBlank(model.getSalutation())) {
                e.addElement("salutation").setText(model.getSalutation());
            }
            if (StringUtils.isNotBlank(model.getPersonalSalutation())) {
                e.addElement("personalsalutation").setText(model.getPersonalSalutation());
            }
            if (StringUtils.isNotBlank(model.getDivision())) {
                e.addElement("division").setText(model.getDivision());
            }
            if (StringUtils.isNotBlank(model.getPosition())) {
                e.addElement("position").setText(model.getPosition());
            }
            if (StringUtils.isNotBlank(model.getInternalRole())) {
                // The internal role is stored under the element name "function", and fromXML reads
                // it back from that name.
                e.addElement("function").setText(model.getInternalRole());
            }
            if (StringUtils.isNotBlank(model.getNote())) {
                // This note element lies inside the person element, so NoteXMLizer, which iterates
                // only direct children of the customer element, does not see it.
                e.addElement("note").setText(model.getNote());
            }
            if (model.getSex() != null) {
                // Only the sex code is written; on import it is mapped back with Sex.getByCode.
                e.addAttribute("sex", model.getSex().getCode());
            }
            if (model.isDefault()) {
                e.addAttribute("default", "true");
            }
            if (model.getShowDivisionInLabel()) {
                e.addAttribute("show-division-in-label", "true");
            }
            if (model.getShowPositionInLabel()) {
                e.addAttribute("show-position-in-label", "true");
            }
            if (model.getBirthday() != null) {
                // dateToXML builds a child element named "birthday", which xmlToDate parses on
                // import.
                e.add(dateToXML(model.getBirthday(), "birthday"));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fromXML(Element customerElement, CustomerModel customer) {
        for (Iterator i = customerElement.elementIterator("person"); i.hasNext();) {
            Element e = (Element) i.next();
            // A new person is created for every element; existing persons are not matched or
            // updated.
            PersonModel model = customer.createPerson();
            // This reference is what NoteXMLizer passes to getPersonByImportReference to link
            // notes to this person.
            model.setImportReference(e.attribute("id").getText());
            if (e.element("firstname") != null) {
                model.setFirstName(e.element("firstname").getTextTrim());
            }
            if (e.element("lastname") != null) {
                model.setLastName(e.element("lastname").getTextTrim());
            }
            if (e.element("middlename") != null) {
                model.setMiddleName(e.element("middlename").getTextTrim());
            }
            if (e.element("lastnameprefix") != null) {
                model.setLastNamePrefix(e.element("lastnameprefix").getTextTrim());
            }
            if (e.element("nameappendix") != null) {
                model.setNameAppendix(e.element("nameappendix").getTextTrim());
            }
            if (e.element("title") != null) {
                model.setTitle(e.element("title").getTextTrim());
            }
            if (e.element("labeltitle") != null) {
                model.setLabelTitle(e.element("labeltitle").getTextTrim());
            }
            if (e.element("salutation") != null) {
                model.setSalutation(e.element("salutation").getTextTrim());
            }
            if (e.element("personalsalutation") != null) {
                model.setPersonalSalutation(e.element("personalsalutation").getTextTrim());
            }
            if (e.element("position") != null) {
                model.setPosition(e.element("position").getTextTrim());
            }
            if (e.element("division") != null) {
                model.setDivision(e.element("division").getTextTrim());
            }
            if (e.element("function") != null) {
                model.setInternalRole(e.element("function").getTextTrim());
            }
            if (e.element("note") != null) {
                model.setNote(e.element("note").getTextTrim());
            }
            if (e.attribute("sex") != null) {
                Sex sex = Sex.getByCode(e.attribute("sex").getText());
                // An unknown code yields null, so the sex stays unset instead of failing the
                // import.
                if (sex != null) {
                    model.setSex(sex);
                }
            }
            // The match is exact and case-sensitive, so "TRUE" or "yes" leave the flag unset.
            if (e.attribute("default") != null && "true".equals(e.attribute("default").getText())) {
                model.setDefault(true);
            }
            if (e.attribute("show-division-in-label") != null &&
                    "true".equals(e.attribute("show-division-in-label").getText())) {
                model.setShowDivisionInLabel(true);
            }
            if (e.attribute("show-position-in-label") != null &&
                    "true".equals(e.attribute("show-position-in-label").getText())) {
                model.setShowPositionInLabel(true);
            }
            if (e.element("birthday") != null) {
                model.setBirthday(xmlToDate(e.element("birthday")));
            }
            // Each person is saved individually inside the loop, so persons imported before a
            // failing element stay saved.
            model.save();
        }
    }

}
