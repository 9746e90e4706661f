/*
 * Stand-in for a commercial Swing calendar component (package com.imagine.component.calendar) that
 * no registry serves. Written from its callers gui/element/WJDatePicker and PleasureCalendarSkin:
 * a small date-picker combo box (text field, button, popup with a month grid), with only the
 * members they use.
 */
package com.imagine.component.calendar.skins.styles;

import com.imagine.component.calendar.skins.CalendarSkin;

/**
 * A named set of skin properties, put into a skin by CalendarSkin.applyCalendarSkinStyle.
 */
public abstract class CalendarSkinStyle {
	public abstract void applyStyle(CalendarSkin calendarSkin);

	public abstract String getName();
}
