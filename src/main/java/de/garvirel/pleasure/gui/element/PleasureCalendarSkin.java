/*
 * Defines a calendar skin style that clears the library's background images and gives each kind of
 * cell flat colors. WJDatePicker applies one shared instance of it to the calendar component of
 * every date picker it builds.
 */
package de.garvirel.pleasure.gui.element;

import com.imagine.component.calendar.skins.CalendarSkin;
import com.imagine.component.calendar.skins.styles.CalendarSkinStyle;

import java.awt.Color;

public class PleasureCalendarSkin extends CalendarSkinStyle
{
  public void applyStyle(CalendarSkin calendarSkin)
  {
    // Both images are cleared with null, so the cell and fill colors set below are what shows.
    calendarSkin.setSkinProperty(CalendarSkin.BACKGROUND_IMAGE, null);
    calendarSkin.setSkinProperty(CalendarSkin.CELL_BACKGROUND_IMAGE, null);
    
    calendarSkin.setSkinProperty(CalendarSkin.CELL_TEXT_COLOR, Color.black);
    calendarSkin.setSkinProperty(CalendarSkin.CELL_FILL_COLOR, Color.white);
    
    // Today's marker and weekend text share one color, and the selected-cell and header fills
    // share another, which keeps the palette to a few tones.
    calendarSkin.setSkinProperty(CalendarSkin.TODAY_COLOR, new Color(255, 153, 0));

    calendarSkin.setSkinProperty(CalendarSkin.SELECTED_CELL_TEXT_COLOR, Color.white);
    calendarSkin.setSkinProperty(CalendarSkin.SELECTED_CELL_FILL_COLOR, new Color(153, 204, 255));

    calendarSkin.setSkinProperty(CalendarSkin.HOVERED_CELL_TEXT_COLOR, Color.white);
    calendarSkin.setSkinProperty(CalendarSkin.HOVERED_CELL_FILL_COLOR, new Color(204, 204, 204));

    calendarSkin.setSkinProperty(CalendarSkin.WEEKEND_CELL_TEXT_COLOR, new Color(255, 153, 0));
    
    calendarSkin.setSkinProperty(CalendarSkin.EXTRA_MONTH_CELL_TEXT_COLOR, new Color(204, 204, 204));
    
    calendarSkin.setSkinProperty(CalendarSkin.GRID_COLOR, new Color(153, 153, 153));
    
    calendarSkin.setSkinProperty(CalendarSkin.HEADER_CELL_TEXT_COLOR, Color.white);
    calendarSkin.setSkinProperty(CalendarSkin.HEADER_CELL_FILL_COLOR, new Color(153, 204, 255));

    calendarSkin.setSkinProperty(CalendarSkin.WEEK_CELL_TEXT_COLOR, Color.white);
    calendarSkin.setSkinProperty(CalendarSkin.WEEK_CELL_FILL_COLOR, new Color(235, 235, 235));
  }
  
  /**
   * Returns the fixed name this style reports to the calendar library.
   */
  public String getName(){
    return "GarviRel Pleasure";
  }  
}
