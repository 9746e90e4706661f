/*
 * Writes each address of a customer as an "address" child element and, on import, creates one
 * address per such element and saves it. Text fields become child elements only when not blank,
 * the country is written as its ISO code, persons as their IDs and the five role flags as
 * attributes set to "true". fromXML reads the same names back, so the names in both methods must
 * stay in step.
 */
package de.garvirel.pleasure.backend.xmlize.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class AddressXMLizer extends AbstractXMLizer {

    public void toXML( Element customerElement, CustomerModel customer ) {

        for (AddressModel model : customer.getAddresses()) {
            // One element per address, in the iteration order of the customer's address
            // collection.
            Element e = customerElement.addElement( "address" );
            // referenzierte Personen über ihre IDs
            if ( model.getPersons().size() != 0 ) {
                Element persons = e.addElement( "persons" );
                for (PersonModel person: model.getPersons()) {
                    Element ep = persons.addElement( "person" );
                    ep.setText( String.valueOf( person.getID() ));
                }
            }
            // Blank values are left out entirely, so on import the matching setter is not called
            // and the new address keeps its initial value.
            if ( StringUtils.isNotBlank( model.getCompany() )) {
                Element company = e.addElement( "company" );
                company.setText( model.getCompany() );
            }
            if ( StringUtils.isNotBlank( model.getStreet() )) {
                Element street = e.addElement( "street" );
                street.setText( model.getStreet() );
            }
            if ( StringUtils.isNotBlank( model.getZip() )) {
                Element zip = e.addElement( "zip" );
                zip.setText( model.getZip() );
            }
            if ( StringUtils.isNotBlank( model.getCity() )) {
                Element city = e.addElement( "city" );
                city.setText( model.getCity() );
            }
            if ( StringUtils.isNotBlank( model.getCityPart() )) {
                Element citypart = e.addElement( "citypart" );
                citypart.setText( model.getCityPart() );
            }
            if ( StringUtils.isNotBlank( model.getCounty() )) {
                Element county = e.addElement( "county" );
                county.setText( model.getCounty() );
            }
            // Referenz auf Country (ISO)
            if ( model.getCountry() != null ) {
                Element country = e.addElement( "country" );
                country.setText( model.getCountry().getISO() );
            }
            // attributes
            if ( model.getIsMain() ) {
                e.addAttribute( "main", "true" );
            }
            if ( model.getIsCorrespondence() ) {
                // fromXML reads this same attribute name, so it must be changed in both places
                // together.
                e.addAttribute( "correspondece", "true" );
            }
            if ( model.getIsDelivery() ) {
                e.addAttribute( "delivery", "true" );
            }
            if ( model.getIsInvoice() ) {
                e.addAttribute( "invoice", "true" );
            }
            if ( model.getIsMailing() ) {
                e.addAttribute( "mailing", "true" );
            }
        }
    }

    public void fromXML( Element customerElement, CustomerModel customer ) {

        // Addresses are created in document order and each is saved at the end of its own loop
        // pass.
        Iterator i = customerElement.elementIterator("address");
        while (i.hasNext()) {
            Element e = (Element) i.next();
            // Adresse anlegen
            AddressModel model = customer.createAddress();
            // referenzierte Personen über ihre IDs, wie PersonXMLizer sie als Importreferenz setzt
            if ( e.element("persons") != null ) {
                Iterator p = e.element("persons").elementIterator("person");
                while (p.hasNext()) {
                    // Each ID text is passed to the customer's import-reference lookup and the
                    // lookup result is added to the address's persons as is.
                    PersonModel person = customer.getPersonByImportReference(
                            ((Element) p.next()).getTextTrim());
                    model.getPersons().add( person );
                }
            }
            if ( e.element("company") != null ) {
                // getTextTrim strips surrounding whitespace, so a value written with leading or
                // trailing spaces reads back without them.
                model.setCompany( e.element("company").getTextTrim() );
            }
            if ( e.element("street") != null ) {
                model.setStreet( e.element("street").getTextTrim() );
            }
            if ( e.element("zip") != null ) {
                model.setZip( e.element("zip").getTextTrim() );
            }
            if ( e.element("city") != null ) {
                model.setCity( e.element("city").getTextTrim() );
            }
            if ( e.element("citypart") != null ) {
                model.setCityPart( e.element("citypart").getTextTrim() );
            }
            if ( e.element("county") != null ) {
                model.setCounty( e.element("county").getTextTrim() );
            }
            // Country
            if ( e.element("country") != null ) {
                // The ISO code is looked up through the country service; when that yields null,
                // the country is left unset rather than failing.
                Country c = ModelHelper.getServices().getCountryService().getByISOCode( e.element("country").getTextTrim() );
                if ( c != null ) {
                    model.setCountry(c);
                }
            }
            if ( e.attribute("main") != null ) {
                // Any value other than "true", compared case-sensitively, leaves the flag at its
                // default.
                if ( "true".equals( e.attribute("main").getText() ) ) {
                    model.setIsMain( true );
                }
            }
            if ( e.attribute("correspondece") != null ) {
                if ( "true".equals( e.attribute("correspondece").getText() ) ) {
                    model.setIsCorrespondence( true );
                }
            }
            if ( e.attribute("delivery") != null ) {
                if ( "true".equals( e.attribute("delivery").getText() ) ) {
                    model.setIsDelivery( true );
                }
            }
            if ( e.attribute("invoice") != null ) {
                if ( "true".equals( e.attribute("invoice").getText() ) ) {
                    model.setIsInvoice( true );
                }
            }
            if ( e.attribute("mailing") != null ) {
                if ( "true".equals( e.attribute("mailing").getText() ) ) {
                    model.setIsMailing( true );
                }
            }
            // Saved after all fields, persons and flags are applied.
            model.save();
        }
    }
}
