/*
 * A dated note with subject and body, tied to a customer and a person. Because it extends
 * Comparable<NoteModel>, notes have a natural order that sorting utilities use; the implementation
 * defines that order.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.FocusableOnPerson;

import java.util.Date;

public interface NoteModel extends DefaultModel, FocusableOnPerson, Comparable<NoteModel> {

    public CustomerModel getCustomer();

    public void setCustomer( CustomerModel customerModel );

    public Date getDate();

    public String getSubject();

    public String getBody();

    public PersonModel getPerson();

    public void setDate( Date date );
    
    public void setSubject( String subject );

    public void setBody( String body );

    public void setPerson( PersonModel personModel );

}
