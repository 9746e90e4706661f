/*
 * Links a customer and person to a NewsletterTypeModel, with an active flag and an alternate
 * e-mail address. PersonModel.getNewsletterSubscriptions returns sets of these, either all of them
 * or those of one type.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.FocusableOnPerson;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;

public interface NewsletterSubscriptionModel extends DefaultModel, FocusableOnPerson {

    public CustomerModel getCustomer();

    public void setCustomer( CustomerModel customer );

    public PersonModel getPerson();

    public void setPerson( PersonModel person );

    public boolean isActive();

    public void setActive( boolean active );

    public String getAlternateEmail();

    public void setAlternateEmail( String alternateEmail );

    public NewsletterTypeModel getType();

    public void setType( NewsletterTypeModel type );

}
