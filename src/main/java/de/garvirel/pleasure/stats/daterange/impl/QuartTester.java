/*
 * Console check for the quarter helpers. Constructing an instance prints a month constant together
 * with the quarter start and end that getQuartStart and getQuartEnd return for it. Its DateRange
 * methods all return null.
 */
package de.garvirel.pleasure.stats.daterange.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class QuartTester extends AbstractDateRange {

    public QuartTester() {
        Calendar cal = new GregorianCalendar();
        for (int i = 0; i <= 11; i++) {
            // The calendar is shifted by i months on each pass before printing.
            cal.add(Calendar.MONTH, i);
            System.out.println("checking month " + cal.get(Calendar.MONTH));
            System.out.println("quart start: " + getQuartStart(cal.get(Calendar.MONTH)));
            System.out.println("quart end: " + getQuartEnd(cal.get(Calendar.MONTH)));
            System.out.println("----------------------------------");
        }
    }

    public String getName() {
        return null;
    }

    public Date getStartDate() {
        return null;
    }

    public Date getEndDate() {
        return null;
    }

    /**
     * Running the class only constructs an instance, and the constructor does all the printing.
     */
    public static void main(String[] args) {
        new QuartTester();
    }

}
