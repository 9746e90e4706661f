package de.garvirel.pleasure.assistent.birthdays;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Month choice of the birthday list. The month is a zero-based Calendar constant (January = 0);
 * -1 stands for all months and lets every date pass.
 */
public class MonthFilter
{
    private int month;
    private String name;

    public MonthFilter(int month, String name)
    {
        this.month = month;
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * A missing date passes only the "all months" filter.
     */
    public boolean isValid(Date date)
    {
        // Checked before the null test, so "all months" also passes missing dates.
        if (month == -1)
        {
            return true;
        }
        if (date == null)
        {
            return false;
        }
        // Uses the default time zone. For example, a date in March gives MONTH 2.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) == month;
    }

    /**
     * Shown in the month combo box.
     */
    public String toString()
    {
        return name;
    }
}
