/*
 * Converts a customer between its model and a dom4j element in both directions. The constructor
 * fills an ordered list of sub-converters. toXML and fromXML first handle the customer's own
 * fields and then pass the same element and customer to each sub-converter in list order. On
 * import the customer is saved before any sub-import runs.
 */
package de.garvirel.pleasure.backend.xmlize.impl;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.xmlize.XMLizer;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

/**
 * A reusable class to import/export XML for
 * a CustomerModel.
 */
public class CustomerXMLizer extends AbstractXMLizer {

    /**
     * Order matters on import: each converter runs in this order, so later ones can rely on
     * records created by earlier ones.
     */
    private List<XMLizer> subXMLizer;

    /**
     * Construct and initialize sub xmlizer.
     */
    public CustomerXMLizer() {
        super();
        subXMLizer = new Vector<XMLizer>();
        // Persons are added before notes, so by the time NoteXMLizer looks up a person by import
        // reference, the persons of the same element have already been created and saved.
        subXMLizer.add(new PersonXMLizer());
        subXMLizer.add(new AddressXMLizer());
        subXMLizer.add(new CommunicationXMLizer());
        subXMLizer.add(new NoteXMLizer());
        subXMLizer.add(new CustomerBankXMLizer());
        subXMLizer.add(new AttributeXMLizer());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void toXML(Element e, CustomerModel customer) {
        // The exported ID is not restored as an ID on import; fromXML stores it as the customer's
        // import reference.
        e.addAttribute("id", String.valueOf(customer.getID()));
        e.addElement("name").setText(customer.getName());
        // The flag is written only when true; on import a missing attribute leaves the model's
        // current value untouched.
        if (customer.isPrivat()) {
            e.addAttribute("private", "true");
        }
        if (StringUtils.isNotBlank(customer.getOurCustNo())) {
            e.addElement("our-customerno").setText(customer.getOurCustNo());
        }
        if (StringUtils.isNotBlank(customer.getTaxID())) {
            e.addElement("taxid").setText(customer.getTaxID());
        }
        // Zero or negative discounts are omitted entirely.
        if (customer.getDiscount() > 0) {
            e.addElement("discount").setText(String.valueOf(customer.getDiscount()));
        }
        for (XMLizer m : subXMLizer) {
            m.toXML(e, customer);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fromXML(Element e, CustomerModel customer) {
        if (e.attribute("id") != null) {
            customer.setImportReference(e.attribute("id").getText());
        }
        if (e.element("name") != null) {
            customer.setName(e.element("name").getTextTrim());
        }
        if (e.attribute("private") != null) {
            customer.setPrivat(Boolean.parseBoolean(e.attributeValue("private")));
        }
        if (e.element("our-customerno") != null) {
            customer.setOurCustNo(e.element("our-customerno").getTextTrim());
        }
        if (e.element("taxid") != null) {
            customer.setTaxID(e.element("taxid").getTextTrim());
        }
        if (e.element("discount") != null) {
            // Text that is not a number makes the Double constructor throw NumberFormatException,
            // so neither save nor any sub-import runs.
            Double discount = new Double(e.element("discount").getTextTrim());
            customer.setDiscount(discount);
        }
        customer.save();

        // execute subimports within the logical context of customer
        for (XMLizer m : subXMLizer) {
            m.fromXML(e, customer);
        }
    }

}
