/*
 * Declares a mostly read-only view of a to-do in which customer and person appear only as IDs. The
 * only setters are for the from date, the state and the reminder flag, so a holder can reschedule
 * an entry, change its state or silence its reminder, but not rewrite it.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.misc.Priority;
import de.garvirel.pleasure.backend.model.misc.ToDoState;

import java.util.Date;

public interface UserToDoModel extends DefaultModel {

    public Long getCustomerID();

    public Long getPersonID();

    public String getFromUser();

    public String getToUser();

    public Date getFromDate();

    public void setFromDate(Date d);

    public Date getUntilDate();

    public Priority getPriority();

    public String getSubject();

    public String getBody();

    public ToDoState getState();

    public void setState(ToDoState s);

    public boolean getShowReminder();

    public void setShowReminder(boolean b);

    public boolean needsToBeRemindedNow();

    public boolean isOverDue();

}
