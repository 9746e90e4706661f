/*
 * Wraps the calendar library's combo box into a German-style date picker that starts on the
 * current date and passes every date change on to registered edit listeners. The constructor
 * builds and configures the combo box once. The other methods delegate to the combo box or to its
 * combo box component, which getView hands out for placement in layouts.
 */
package de.garvirel.pleasure.gui.element;

import com.imagine.component.calendar.CalendarComboBox;
import com.imagine.component.calendar.CalendarComponent;
import com.imagine.component.calendar.CalendarFactory;
import com.imagine.component.calendar.DateListener;
import com.imagine.component.calendar.renderers.CalendarRendererProviderDefault;
import com.imagine.component.calendar.skins.styles.CalendarSkinStyle;

import de.garvirel.pleasure.editor.EditListener;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import javax.swing.JComponent;

public class WJDatePicker
{
  /**
   * One style instance is shared by all pickers, so its colors apply to every calendar created
   * here.
   */
  private static CalendarSkinStyle style = new PleasureCalendarSkin();
  
  private CalendarComboBox calendarComboBox;

  /**
   * Held in a HashSet, so adding the same listener twice registers it once, and the order of
   * notification is unspecified.
   */
  private Collection<EditListener> listeners = new HashSet<EditListener>();

  public WJDatePicker()
  {
    CalendarFactory calendarFactory = CalendarFactory.getInstance();
    calendarComboBox = calendarFactory.createCalendarComboBox(new Date());
    // Dates show as a two-digit day, a two-digit month and a four-digit year, separated by dots.
    calendarComboBox.setDateFormat("dd.MM.yyyy");

    CalendarComponent calendarComponent = calendarComboBox.getCalendarComponent();
    calendarComponent.getCalendarSkin().applyCalendarSkinStyle(style);
    calendarComponent.setCalendarRendererProvider(new CalendarRendererProviderDefault());
    calendarComponent.setCalendarProperty(CalendarComponent.FIRST_DAY_OF_WEEK, new Integer(Calendar.MONDAY));
    calendarComponent.setCalendarProperty(CalendarComponent.LOCALE, Locale.GERMAN);
    calendarComponent.setCalendarProperty(CalendarComponent.SHOW_WEEK, new Boolean(false));
    calendarComponent.setCalendarProperty(CalendarComponent.SHOW_GRID, new Boolean(true));
    calendarComponent.setCalendarProperty(CalendarComponent.SHOW_HOVER, new Boolean(true));
    calendarComponent.setCalendarProperty(CalendarComponent.SHOW_EXTRA_MONTH_DAYS, new Boolean(false));
    calendarComponent.setCalendarProperty(CalendarComboBox.CLOSE_WHEN_DATE_SELECTED, new Boolean(true));
    // The date itself is not passed on; edit listeners only learn that a change happened and must
    // call getDate for the value.
    calendarComponent.addDateListener(new DateListener()
    {
      public void dateChanged(Date date)
      {
        for (EditListener l : listeners)
          l.editPerformed();
      }
    });
  }
  
  public void addEditListener(EditListener l)
  {
    listeners.add(l);
  }
  
  public void removeEditListener(EditListener l)
  {
    listeners.remove(l);
  }
  
  public void setEnabled(boolean b)
  {
    calendarComboBox.getComboBoxComponent().setEnabled(b);
  }
  
  public void requestFocus()
  {
    calendarComboBox.getComboBoxComponent().requestFocus();
  }

  public Date getDate()
  {
    return calendarComboBox.getDate();
  }

  public void setDate(Date d)
  {
    calendarComboBox.setDate(d);
  }
  
  public JComponent getView()
  {
    return calendarComboBox.getComboBoxComponent();
  }
}
