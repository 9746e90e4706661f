/*
 * Shared base for the preset periods. toString returns getName, and two helpers map a Calendar
 * month constant to the first or last month of its three-month quarter. The quarter subclasses
 * take the current month, pass it through these helpers, set the calendar to the result and then
 * fix the day.
 */
package de.garvirel.pleasure.stats.daterange.impl;

import de.garvirel.pleasure.stats.daterange.DateRange;

import java.util.Calendar;

public abstract class AbstractDateRange implements DateRange {

    public String toString() {
        return getName();
    }

    /**
     * Months 0-2 map to JANUARY, 3-5 to APRIL, 6-8 to JULY and 9-11 to OCTOBER; for example AUGUST
     * (7) gives JULY (6).
     */
    protected int getQuartStart(int month) {
        switch (month) {
            case Calendar.JANUARY:
                return Calendar.JANUARY;
            case Calendar.FEBRUARY:
                return Calendar.JANUARY;
            case Calendar.MARCH:
                return Calendar.JANUARY;
            case Calendar.APRIL:
                return Calendar.APRIL;
            case Calendar.MAY:
                return Calendar.APRIL;
            case Calendar.JUNE:
                return Calendar.APRIL;
            case Calendar.JULY:
                return Calendar.JULY;
            case Calendar.AUGUST:
                return Calendar.JULY;
            case Calendar.SEPTEMBER:
                return Calendar.JULY;
            case Calendar.OCTOBER:
                return Calendar.OCTOBER;
            case Calendar.NOVEMBER:
                return Calendar.OCTOBER;
            case Calendar.DECEMBER:
                return Calendar.OCTOBER;
        }
        // Any value other than the twelve month constants falls back to JANUARY.
        return Calendar.JANUARY;
    }

    /**
     * Months 0-2 map to MARCH, 3-5 to JUNE, 6-8 to SEPTEMBER and 9-11 to DECEMBER; for example
     * NOVEMBER (10) gives DECEMBER (11).
     */
    protected int getQuartEnd(int month) {
        switch (month) {
            case Calendar.JANUARY:
                return Calendar.MARCH;
            case Calendar.FEBRUARY:
                return Calendar.MARCH;
            case Calendar.MARCH:
                return Calendar.MARCH;
            case Calendar.APRIL:
                return Calendar.JUNE;
            case Calendar.MAY:
                return Calendar.JUNE;
            case Calendar.JUNE:
                return Calendar.JUNE;
            case Calendar.JULY:
                return Calendar.SEPTEMBER;
            case Calendar.AUGUST:
                return Calendar.SEPTEMBER;
            case Calendar.SEPTEMBER:
                return Calendar.SEPTEMBER;
            case Calendar.OCTOBER:
                return Calendar.DECEMBER;
            case Calendar.NOVEMBER:
                return Calendar.DECEMBER;
            case Calendar.DECEMBER:
                return Calendar.DECEMBER;
        }
        // Any other value also yields JANUARY.
        return Calendar.JANUARY;
    }

}
