/*
 * Holds a to-do style entry with state, priority, subject, body, an optional from and until date,
 * and a reminder flag. needsToBeRemindedNow compares the current time with the two dates.
 * getSubInfoHTML renders the creation date, the due dates and the state as a small HTML fragment
 * with German labels.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.misc.Priority;
import de.garvirel.pleasure.backend.model.misc.ToDoState;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TestImpl
	extends AbstractDefaultModel
{

	private ToDoState state = null;
	private Priority priority = null;
	private String subject = null;
	private Date fromDate = null;
	private Date untilDate = null;
	private String body = null;
	private boolean showReminder = false;
		
	public Priority getPriority()
	{
		return this.priority;
	}
	
	public void setPriority(Priority priority)
	{
		this.priority = priority;
	}
	
	public ToDoState getState()
	{
		return state;
	}
	
	public void setState(ToDoState state)
	{
		this.state = state;
	}
	
	public String getSubject()
	{
		return this.subject;
	}
	
	public void setSubject(String subject)
	{
		this.subject = subject;
	}
	
	public Date getFromDate()
	{
		return fromDate;
	}
	
	public void setFromDate(Date fromDate)
	{
		this.fromDate = fromDate;
	}
	
	public Date getUntilDate()
	{
		return untilDate;
	}
	
	public void setUntilDate(Date untilDate)
	{
		this.untilDate = untilDate;
	}
	
	public String getBody()
	{
		return body;
	}
	
	public void setBody(String body)
	{
		this.body = body;
	}
	
	public boolean getShowReminder()
	{
		return showReminder;
	}
	
	public void setShowReminder(boolean showReminder)
	{
		this.showReminder = showReminder; 	
	}
	
	/**
	 * Once now is past fromDate the result is true, whatever untilDate says. untilDate is only
	 * checked while now is still at or before fromDate. Each date that is set is read when the reminder
	 * flag is set.
	 */
	public boolean needsToBeRemindedNow()
	{
		// With the reminder flag off the result is false, whatever the dates are.
		if (showReminder)
		{
		    Date now = new Date();
		    
		    if (fromDate != null && now.getTime() > fromDate.getTime())
		    {
		        // jetzt nach frühestens diesem Datum
		        return true;
		    }
		    
		    // Example: fromDate null and untilDate one hour ago gives true; untilDate tomorrow
		    // gives false; both null gives false. Comparisons are strict, so a date equal to now
		    // to the millisecond does not count as passed.
		    if (untilDate != null && now.getTime() > untilDate.getTime())
		    {
		        // jetzt nach spätestens diesem Datum
		        return true;
		    } else {
		        // jetzt vor frühestens nächstem Erledigt-Datum
		        return false;
		    }
		} else {
		    return false;
		}
	}
	
	public String getSubInfoHTML()
	{
	    // Formatters are created on each call; the quoted Uhr in the long pattern is literal text
	    // placed after hour and minute.
	    SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd.MM.yyyy");
	    SimpleDateFormat longDateFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm 'Uhr'");
	    
	    String sub = "<html>";
	    sub += "<br>";
	    sub += "erstellt am <b>" + shortDateFormat.format(getCreated()) + "</b>";
	    sub += "<br>";
	    // With both dates set the fragment shows a from-until range over two lines; with only one
	    // set it shows that date under the erledigen am label; with neither set the due line is
	    // left out.
	    if(getFromDate() != null && getUntilDate() != null)
	    {
	        sub += "erledigen von <b>" + longDateFormat.format(getFromDate()) + "</b><br>";
	        sub += " bis <b>" + longDateFormat.format(getUntilDate()) + "</b><br>";
	    } else if (getFromDate() != null) {
	        sub += "erledigen am <b>" + longDateFormat.format(getFromDate()) + "</b><br>";
	    } else if (getUntilDate() != null) {
	        sub += "erledigen am <b>" + longDateFormat.format(getUntilDate()) + "</b><br>";
	    }
	    // The state's title is always appended, so state must be set before this method is called.
	    sub += "Status <b>";
	    sub += getState().getTitle();
	    sub += "</b>";
	    
	    sub += "</html>";
	    return sub;
	}
	
}
