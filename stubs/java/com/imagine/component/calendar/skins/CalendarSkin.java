/*
 * Stand-in for a commercial Swing calendar component (package com.imagine.component.calendar) that
 * no registry serves. Written from its callers gui/element/WJDatePicker and PleasureCalendarSkin:
 * a small date-picker combo box (text field, button, popup with a month grid), with only the
 * members they use.
 */
package com.imagine.component.calendar.skins;

import com.imagine.component.calendar.skins.styles.CalendarSkinStyle;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * Colors of the month grid, read by CalendarComponent each time it lays out the grid. The two
 * image keys are kept but not drawn; cells are painted with the fill colors only.
 */
public class CalendarSkin {
	public static final String BACKGROUND_IMAGE = "backgroundImage";
	public static final String CELL_BACKGROUND_IMAGE = "cellBackgroundImage";
	public static final String CELL_TEXT_COLOR = "cellTextColor";
	public static final String CELL_FILL_COLOR = "cellFillColor";
	public static final String TODAY_COLOR = "todayColor";
	public static final String SELECTED_CELL_TEXT_COLOR = "selectedCellTextColor";
	public static final String SELECTED_CELL_FILL_COLOR = "selectedCellFillColor";
	public static final String HOVERED_CELL_TEXT_COLOR = "hoveredCellTextColor";
	public static final String HOVERED_CELL_FILL_COLOR = "hoveredCellFillColor";
	public static final String WEEKEND_CELL_TEXT_COLOR = "weekendCellTextColor";
	public static final String EXTRA_MONTH_CELL_TEXT_COLOR = "extraMonthCellTextColor";
	public static final String GRID_COLOR = "gridColor";
	public static final String HEADER_CELL_TEXT_COLOR = "headerCellTextColor";
	public static final String HEADER_CELL_FILL_COLOR = "headerCellFillColor";
	public static final String WEEK_CELL_TEXT_COLOR = "weekCellTextColor";
	public static final String WEEK_CELL_FILL_COLOR = "weekCellFillColor";

	private final Map<String, Object> properties = new HashMap<String, Object>();

	public CalendarSkin() {
		properties.put(CELL_TEXT_COLOR, Color.black);
		properties.put(CELL_FILL_COLOR, Color.white);
		properties.put(TODAY_COLOR, Color.red);
		properties.put(SELECTED_CELL_TEXT_COLOR, Color.white);
		properties.put(SELECTED_CELL_FILL_COLOR, new Color(56, 117, 215));
		properties.put(HOVERED_CELL_TEXT_COLOR, Color.black);
		properties.put(HOVERED_CELL_FILL_COLOR, new Color(220, 220, 220));
		properties.put(WEEKEND_CELL_TEXT_COLOR, Color.black);
		properties.put(EXTRA_MONTH_CELL_TEXT_COLOR, Color.gray);
		properties.put(GRID_COLOR, Color.lightGray);
		properties.put(HEADER_CELL_TEXT_COLOR, Color.black);
		properties.put(HEADER_CELL_FILL_COLOR, new Color(235, 235, 235));
		properties.put(WEEK_CELL_TEXT_COLOR, Color.gray);
		properties.put(WEEK_CELL_FILL_COLOR, Color.white);
	}

	public void setSkinProperty(String key, Object value) {
		properties.put(key, value);
	}

	public Color getColor(String key) {
		Object value = properties.get(key);
		return value instanceof Color ? (Color) value : null;
	}

	public void applyCalendarSkinStyle(CalendarSkinStyle style) {
		style.applyStyle(this);
	}
}
