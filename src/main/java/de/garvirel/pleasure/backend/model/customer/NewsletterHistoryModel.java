/*
 * Records one newsletter sent to a customer and optionally to a person: its NewsletterTypeModel,
 * subject and newsletter ID. Like the subscription, note and procedure models, it implements
 * FocusableOnPerson.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.FocusableOnPerson;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;

public interface NewsletterHistoryModel extends DefaultModel, FocusableOnPerson {

    public CustomerModel getCustomer();

    public void setCustomer( CustomerModel customerModel );

    public PersonModel getPerson();

    public void setPerson( PersonModel personModel );

    public NewsletterTypeModel getType();

    public void setType( NewsletterTypeModel newsletterTypeModel );

    public String getSubject();

    public void setSubject( String subject );

    public String getNewsletterID();

    public void setNewsletterID( String newsletterID );

}
