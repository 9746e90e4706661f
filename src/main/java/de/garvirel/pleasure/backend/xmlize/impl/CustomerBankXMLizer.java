/*
 * Exports each bank connection of a customer (account, BLZ, name, IBAN, BIC) as a "bank" element
 * with one child per non-blank field, and on import creates and saves one bank entry per such
 * element.
 */
package de.garvirel.pleasure.backend.xmlize.impl;

import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class CustomerBankXMLizer extends AbstractXMLizer {

    public void toXML( Element customerElement, CustomerModel customer ) {

        // Entries are written in the iteration order of the customer's bank collection, one
        // element each, even when every field is blank.
        for (CustomerBankModel model : customer.getBanks()) {
            Element e = customerElement.addElement( "bank" );
            // Blank fields produce no element, so on import the setter is skipped and the new
            // entry keeps its initial value.
            if ( StringUtils.isNotBlank( model.getAccount() )) {
                Element account = e.addElement( "account" );
                account.setText( model.getAccount() );
            }
            if ( StringUtils.isNotBlank( model.getBLZ() )) {
                Element blz = e.addElement( "blz" );
                blz.setText( model.getBLZ() );
            }
            if ( StringUtils.isNotBlank( model.getName() )) {
                Element name = e.addElement( "name" );
                name.setText( model.getName() );
            }
            if ( StringUtils.isNotBlank( model.getIBAN() )) {
                Element iban = e.addElement( "iban" );
                iban.setText( model.getIBAN() );
            }
            if ( StringUtils.isNotBlank( model.getBIC() )) {
                Element bic = e.addElement( "bic" );
                bic.setText( model.getBIC() );
            }
        }
    }

    public void fromXML( Element customerElement, CustomerModel customer ) {

        // Each bank element yields a new entry via createBank, including empty ones, which are
        // saved with only their initial values.
        Iterator i = customerElement.elementIterator("bank");
        while (i.hasNext()) {
            Element e = (Element) i.next();
            // Bank anlegen
            CustomerBankModel model = customer.createBank();
            if ( e.element("account") != null ) {
                // Text is trimmed with getTextTrim before being set, so surrounding whitespace
                // does not survive a round trip.
                model.setAccount( e.element("account").getTextTrim() );
            }
            if ( e.element("blz") != null ) {
                model.setBLZ( e.element("blz").getTextTrim() );
            }
            if ( e.element("name") != null ) {
                model.setName( e.element("name").getTextTrim() );
            }
            if ( e.element("iban") != null ) {
                model.setIBAN( e.element("iban").getTextTrim() );
            }
            if ( e.element("bic") != null ) {
                model.setBIC( e.element("bic").getTextTrim() );
            }
            // Saved once all present fields are set.
            model.save();
        }
    }
}
