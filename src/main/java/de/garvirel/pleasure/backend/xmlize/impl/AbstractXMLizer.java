/*
 * Base for the customer XML converters, adding helpers that store a date as day, month and year
 * attributes of an element and rebuild a Date from them.
 */
package de.garvirel.pleasure.backend.xmlize.impl;

import de.garvirel.pleasure.backend.xmlize.XMLizer;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public abstract class AbstractXMLizer implements XMLizer {

    public Element dateToXML( Date d, String elementName ) {

        Calendar cal = new GregorianCalendar();
        cal.setTime( d );

        Element dateElement = DocumentHelper.createElement( elementName );
        dateElement.addAttribute( "day", String.valueOf( cal.get( Calendar.DAY_OF_MONTH )));
        // Calendar months are zero-based, so one is added: March gives MONTH 2 and is written as
        // "3"; xmlToDate subtracts it again.
        dateElement.addAttribute( "month", String.valueOf( cal.get( Calendar.MONTH ) + 1 ));
        dateElement.addAttribute( "year", String.valueOf( cal.get( Calendar.YEAR )));

        return dateElement;
    }

    public Date xmlToDate( Element e ) {

        String dayString = e.attribute("day").getText();
        String monthString = e.attribute("month").getText();
        String yearString = e.attribute("year").getText();

        Integer day = new Integer( dayString );
        Integer month = new Integer( monthString );
        Integer year = new Integer( yearString );

        // The time of day is not stored, so the rebuilt Date falls at midnight in the default time
        // zone; a missing attribute or non-numeric text throws instead.
        Calendar cal = new GregorianCalendar( year.intValue(), month.intValue()-1, day.intValue() );
        return cal.getTime();
    }


}
