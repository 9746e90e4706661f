/*
 * Formats, parses and classifies dates with fixed German patterns and words (dd.MM.yyyy, Heute,
 * Gestern, um, Uhr) in the default time zone. All methods share the four static SimpleDateFormat
 * instances. Formatting methods return an empty string for null, and the parse methods log an
 * error and return null on bad input. niceFormat chains isToday, wasYesterday, timeFormat and
 * longformat to pick a label.
 */
package de.garvirel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DateUtilities {
	private static Log _log = LogFactory.getLog(DateUtilities.class);

	private final static SimpleDateFormat _longDateFormat = new SimpleDateFormat("dd.MM.yyyy 'um' HH:mm 'Uhr'");
	private final static SimpleDateFormat _dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	private final static SimpleDateFormat _shortFormat = new SimpleDateFormat("dd.MM.yy");
	private final static SimpleDateFormat _timeFormat = new SimpleDateFormat("HH:mm");

	public static String currentDate() {
		return format(new Date());
	}

	/**
	 * Uses the default lenient parsing, so day 31 in month 02 rolls over into March, and text
	 * after a complete date is ignored.
	 */
	public static Date parse(String s) {
		try {
			return _dateFormat.parse(s);
		} catch (ParseException exc) {
			_log.error("Error parsing " + s + " to date");
			return null;
		}
	}

	/**
	 * Only hours and minutes are set, so "14:30" yields 14:30 on the first day of the epoch year
	 * in the default time zone.
	 */
	public static Date parseTime(String s) {
		try {
			return _timeFormat.parse(s);
		} catch (ParseException exc) {
			_log.error("Error parsing " + s + " to date");
			return null;
		}
	}

	public static String currentTime() {
		return timeFormat(new Date());
	}

	public static String timeFormat(Date d) {
		if (d == null) return "";

		return _timeFormat.format(d);
	}

	/**
	 * A null birth date gives 0. The birthday is compared by month and day of month.
	 */
	public static int getAge(Date dateOfBirth) {
		int age = 0;
		Calendar born = Calendar.getInstance();
		Calendar now = Calendar.getInstance();

		if (dateOfBirth != null) {
			now.setTime(new Date());
			born.setTime(dateOfBirth);
			// A birth date later than the current moment throws IllegalArgumentException; a birth
			// earlier today gives age 0.
			if (born.after(now)) {
				throw new IllegalArgumentException("Can't be born in the future");
			}

			age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);

			// Example: born on 15 June, checked on 14 June of a year 34 later. The year difference
			// is 34, and since the 14th comes before the 15th in the same month, the age becomes
			// 33.
			if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
					|| (now.get(Calendar.MONTH) == born.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
				age -= 1;
			}
		}

		return age;
	}

	/**
	 * Gives "Heute, HH:mm" for today and "Gestern, HH:mm" for yesterday. Any other date gets the
	 * long pattern "dd.MM.yyyy um HH:mm Uhr".
	 */
	public static String niceFormat(Date d) {
		if (d == null) return "";

		if (isToday(d)) return "Heute, " + timeFormat(d);
		else if (wasYesterday(d)) return "Gestern, " + timeFormat(d);
		else return longformat(d);
	}

	public static String format(Date d) {
		if (d == null) return "";

		return _dateFormat.format(d);
	}

	public static String shortFormat(Date d) {
		if (d == null) return "";

		return _shortFormat.format(d);
	}

	public static String longformat(Date d) {
		if (d == null) return "";

		return _longDateFormat.format(d);
	}

	/**
	 * d must not be null, because dereferencing it throws NullPointerException. A date equal to
	 * the current millisecond is not past.
	 */
	public static boolean isPast(Date d) {
		Date now = new Date();

		return now.getTime() > d.getTime();
	}

	/**
	 * Compares calendar day of year and year in the default time zone, so the time of day is
	 * ignored.
	 */
	public static boolean isToday(Date d) {
		if (d == null) return false;

		Calendar check = Calendar.getInstance();
		Calendar rightNow = Calendar.getInstance();

		check.setTimeInMillis(d.getTime());

		return (check.get(Calendar.DAY_OF_YEAR) == rightNow.get(Calendar.DAY_OF_YEAR) && check.get(Calendar.YEAR) == rightNow.get(Calendar.YEAR));
	}

	public static boolean wasYesterday(Date d) {
		if (d == null) return false;

		Calendar check = Calendar.getInstance();
		Calendar rightNow = Calendar.getInstance();

		check.setTimeInMillis(d.getTime());
		// step back one day so that year boundaries are handled
		rightNow.add(Calendar.DAY_OF_YEAR, -1);

		// On the first of January, rightNow has become the last day of the previous year. Both its
		// day of year and its year are then compared against that day.
		return (check.get(Calendar.DAY_OF_YEAR) == rightNow.get(Calendar.DAY_OF_YEAR) && check.get(Calendar.YEAR) == rightNow.get(Calendar.YEAR));
	}

	/**
	 * WEEK_OF_YEAR follows the default locale's first day of week and minimal days, so the same
	 * dates can give different results under different locales. Each check is logged at debug
	 * level.
	 */
	public static boolean isThisWeek(Date d) {
		if (d == null) return false;

		Calendar check = Calendar.getInstance();
		Calendar rightNow = Calendar.getInstance();

		check.setTimeInMillis(d.getTime());

		if ((check.get(Calendar.WEEK_OF_YEAR) == rightNow.get(Calendar.WEEK_OF_YEAR) && check.get(Calendar.YEAR) == rightNow.get(Calendar.YEAR))) {
			_log.debug("checking if isThisWeek:" + _longDateFormat.format(d) + " => TRUE");
			return true;
		} else {
			_log.debug("checking if isThisWeek:" + _longDateFormat.format(d) + " => FALSE");
			return false;
		}
	}

	/**
	 * Requires the same month and the same year; the outcome is logged at debug level.
	 */
	public static boolean isThisMonth(Date d) {
		if (d == null) return false;

		Calendar check = Calendar.getInstance();
		Calendar rightNow = Calendar.getInstance();

		check.setTimeInMillis(d.getTime());

		if ((check.get(Calendar.MONTH) == rightNow.get(Calendar.MONTH) && check.get(Calendar.YEAR) == rightNow.get(Calendar.YEAR))) {
			_log.debug("checking if isThisMonth:" + _longDateFormat.format(d) + " => TRUE");
			return true;
		} else {
			_log.debug("checking if isThisMonth:" + _longDateFormat.format(d) + " => FALSE");
			return false;
		}
	}

	/**
	 * Checks if the give input dates lies on the same day, just diffs HOURS of
	 * day!
	 */
	public static boolean isOnSameDay(Date input1, Date input2) {
		// Both calendars use the default time zone, and a null input makes setTime throw
		// NullPointerException.
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		cal1.setTime(input1);
		cal2.setTime(input2);
		// input1
		int d1 = cal1.get(Calendar.DAY_OF_MONTH);
		// input2
		int d2 = cal2.get(Calendar.DAY_OF_MONTH);
		// input1
		int m1 = cal1.get(Calendar.MONTH);
		// input2
		int m2 = cal2.get(Calendar.MONTH);
		// input1
		int y1 = cal1.get(Calendar.YEAR);
		// input2
		int y2 = cal2.get(Calendar.YEAR);

		return((d1 == d2) && (m1 == m2) && (y1 == y2));
	}
}
