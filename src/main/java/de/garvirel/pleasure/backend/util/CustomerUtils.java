/*
 * Picks one communication entry of a given type, such as e-mail, telephone or fax, for a customer
 * or for one of its persons, and returns either the entry or its content. The type-specific
 * helpers all reduce to findCommunication, which reads the content of the entry chosen by
 * findCommunicationModel; the person overloads take the customer from the person.
 */
package de.garvirel.pleasure.backend.util;

import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.HashSet;
import java.util.Set;

public class CustomerUtils {

    public static String findEMail( PersonModel person ) {

        return findEMail( person.getCustomer(), person );
    }

    public static String findEMail( CustomerModel customer ) {

        return findEMail( customer, null );
    }

    public static String findEMail(
            CustomerModel customer,
            PersonModel person ) {

        // These type strings are what the communication entries are looked up by.
        return findCommunication( customer, person, "e-mail" );
    }

    public static String findTel( PersonModel person ) {

        return findTel( person.getCustomer(), person );
    }

    public static String findTel( CustomerModel customer ) {

        return findTel( customer, null );
    }

    public static String findTel(
            CustomerModel customer,
            PersonModel person ) {

        return findCommunication( customer, person, "Telefon" );
    }

    public static String findFax( PersonModel person ) {

        return findFax( person.getCustomer(), person );
    }

    public static String findFax( CustomerModel customer ) {

        return findFax( customer, null );
    }

    public static String findFax( CustomerModel customer, PersonModel person ) {

        return findCommunication( customer, person, "Fax" );
    }

    public static String findCommunication(
        CustomerModel customer,
        PersonModel person,
        String type ) {

        CommunicationModel model = findCommunicationModel( customer, person, type );
        // Null means no entry was found; otherwise the chosen entry's content is returned as is.
        return model == null ? null : model.getContent();
    }

    public static CommunicationModel findCommunicationModel(
        CustomerModel customer,
        PersonModel person,
        String type ) {

        // Without a person: the customer's default entry of the type, else the first of its
        // entries not tied to a person, else null; which entry is first depends on the set's
        // iteration order.
        if ( person == null ) {
            CommunicationModel model = customer.getDefaultCommunicationByType( type );
            if ( model != null ) {
                return model;
            }
            Set<CommunicationModel> models = customer.getCommunicationsWithoutPersonByType( type );
            if ( models.size() > 0 ) {
                return models.iterator().next();
            }
            // nothing found...
            return null;
        }

        Set<CommunicationModel> models = person.getCommunicationsByType( type );
        Set<CommunicationModel> defaults = new HashSet<CommunicationModel>();
        for (CommunicationModel cm: models) {
            if (cm.isDefault()) {
                defaults.add(cm);
            }
        }
        // A person's entry wins when exactly one of the person's entries of this type is marked
        // default, or when the person has only one entry of this type. Example: two defaults among
        // three entries matches neither case, so the lookup falls back to the customer just as in
        // the person-less branch.
        if ( defaults.size() == 1 ) {
            return defaults.iterator().next();
        }
        else if ( models.size() == 1 ) {
            return models.iterator().next();
        }
        else {
            // try to find a default communication of the customer
            CommunicationModel email = customer.getDefaultCommunicationByType( type );
            if ( email != null ) {
                return email;
            }
            // ok try to find something in the customer itself.
            models = customer.getCommunicationsWithoutPersonByType( type );
            if ( models.size() > 0 ) {
                // retrieve the first available communication
                return models.iterator().next();
            }
        }

        // nothing found...
        return null;
    }
}
