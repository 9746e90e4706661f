/*
 * Declares a to-do entry attached to a customer and optionally one of its persons, passed from one
 * user to another. It carries a from and until date, a priority, a state, a subject and a body.
 * needsToBeRemindedNow and isOverDue are queries an implementation answers from these values, and
 * getSubInfoHTML returns an HTML string for display.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.FocusableOnPerson;
import de.garvirel.pleasure.backend.model.misc.Priority;
import de.garvirel.pleasure.backend.model.misc.ToDoState;

import java.util.Date;

public interface ToDoModel extends DefaultModel, FocusableOnPerson {

    public CustomerModel getCustomer();

    public void setCustomer(CustomerModel m);

    public PersonModel getPerson();

    public void setPerson(PersonModel m);

    public String getFromUser();

    public void setFromUser(String s);

    public String getToUser();

    public void setToUser(String s);

    public Date getFromDate();

    public void setFromDate(Date d);

    public Date getUntilDate();

    public void setUntilDate(Date d);

    public Priority getPriority();

    public void setPriority(Priority p);

    public void setState(ToDoState s);

    public ToDoState getState();

    public String getSubject();

    public void setSubject(String s);

    public void setBody(String s);

    public String getBody();

    public boolean getShowReminder();

    public void setShowReminder(boolean b);

    public boolean needsToBeRemindedNow();

    public boolean isOverDue();

    public String getSubInfoHTML();

}
