/*
 * Stand-in for a commercial Swing calendar component (package com.imagine.component.calendar) that
 * no registry serves. Written from its callers gui/element/WJDatePicker and PleasureCalendarSkin:
 * a small date-picker combo box (text field, button, popup with a month grid), with only the
 * members they use.
 */
package com.imagine.component.calendar;

import java.util.Date;

public interface DateListener {
	void dateChanged(Date date);
}
