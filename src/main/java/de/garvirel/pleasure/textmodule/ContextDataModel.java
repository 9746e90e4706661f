package de.garvirel.pleasure.textmodule;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.util.CustomerUtils;

import org.apache.commons.lang.StringUtils;

/**
 * The $context of the Velocity text modules: customer, contact person and the logged-in user
 * (Bearbeiter). The getters are the text marks offered in the text module editor; missing values
 * come out as empty text, so no mark stays in the rendered text.
 */
public class ContextDataModel {

    private final CustomerModel customer;
    private final PersonModel person;
    /**
     * The user is fixed when the context is built, so a later login change does not reach it.
     */
    private final UserModel user = Application.getUser();

    /**
     * @param person may be null
     */
    public ContextDataModel(CustomerModel customer, PersonModel person) {
        // customer must not be null, because every customer getter dereferences it.
        this.customer = customer;
        this.person = person;
    }

    /**
     * Velocity resolves $context.customerName to this getter, so renaming any getter breaks the
     * templates that use its mark.
     */
    public String getCustomerName() {
        return StringUtils.defaultString(customer.getName());
    }

    public String getCustomerID() {
        // A customer without an ID gives empty text, not "null".
        return customer.getID() == null ? "" : String.valueOf(customer.getID());
    }

    public String getUserName() {
        return StringUtils.defaultString(user.getFullName());
    }

    public String getUserLogin() {
        return StringUtils.defaultString(user.getLoginName());
    }

    public String getUserEmail() {
        return StringUtils.defaultString(user.getEmail());
    }

    public String getUserTel() {
        return StringUtils.defaultString(user.getTelNumber());
    }

    public String getUserFax() {
        return StringUtils.defaultString(user.getFaxNumber());
    }

    public String getPersonName() {
        return person == null ? "" : StringUtils.defaultString(person.getCompositeName());
    }

    public String getPersonSalutation() {
        return person == null ? "" : StringUtils.defaultString(person.getSalutation());
    }

    /**
     * Without a person, the customer's own address is used.
     */
    public String getPersonEmail() {
        return StringUtils.defaultString(CustomerUtils.findEMail(customer, person));
    }

    public String getPersonTel() {
        return StringUtils.defaultString(CustomerUtils.findTel(customer, person));
    }
}
