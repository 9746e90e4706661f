/*
 * Stand-in for a commercial Swing calendar component (package com.imagine.component.calendar) that
 * no registry serves. Written from its callers gui/element/WJDatePicker and PleasureCalendarSkin:
 * a small date-picker combo box (text field, button, popup with a month grid), with only the
 * members they use.
 */
package com.imagine.component.calendar;

import java.util.Date;

public class CalendarFactory {
	private static final CalendarFactory INSTANCE = new CalendarFactory();

	private CalendarFactory() {
	}

	public static CalendarFactory getInstance() {
		return INSTANCE;
	}

	public CalendarComboBox createCalendarComboBox(Date date) {
		return new CalendarComboBox(date);
	}
}
