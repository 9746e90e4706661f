/*
 * Stand-in for a commercial Swing calendar component (package com.imagine.component.calendar) that
 * no registry serves. Written from its callers gui/element/WJDatePicker and PleasureCalendarSkin:
 * a small date-picker combo box (text field, button, popup with a month grid), with only the
 * members they use.
 */
package com.imagine.component.calendar;

import com.imagine.component.calendar.renderers.CalendarRendererProviderDefault;
import com.imagine.component.calendar.skins.CalendarSkin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Month grid with a header to page through the months. Holds the picked date; clicking a day
 * picks it and tells the date listeners.
 */
public class CalendarComponent extends JPanel {
	public static final String FIRST_DAY_OF_WEEK = "firstDayOfWeek";
	public static final String LOCALE = "locale";
	public static final String SHOW_WEEK = "showWeek";
	public static final String SHOW_GRID = "showGrid";
	public static final String SHOW_HOVER = "showHover";
	public static final String SHOW_EXTRA_MONTH_DAYS = "showExtraMonthDays";

	private final Map<String, Object> properties = new HashMap<String, Object>();
	private final CalendarSkin skin = new CalendarSkin();
	private CalendarRendererProviderDefault rendererProvider = new CalendarRendererProviderDefault();
	private final List<DateListener> listeners = new ArrayList<DateListener>();
	private final JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
	private final JPanel grid = new JPanel();
	/** First day of the month shown, at midnight. */
	private final Calendar shownMonth = Calendar.getInstance();
	private Date date;

	CalendarComponent(Date date) {
		super(new BorderLayout());
		this.date = copy(date);
		JButton previous = new JButton("<");
		JButton next = new JButton(">");
		previous.addActionListener(e -> pageMonths(-1));
		next.addActionListener(e -> pageMonths(1));
		JPanel header = new JPanel(new BorderLayout());
		header.add(previous, BorderLayout.WEST);
		header.add(monthLabel, BorderLayout.CENTER);
		header.add(next, BorderLayout.EAST);
		add(header, BorderLayout.NORTH);
		add(grid, BorderLayout.CENTER);
		showMonthOf(date);
	}

	public CalendarSkin getCalendarSkin() {
		return skin;
	}

	public void setCalendarRendererProvider(CalendarRendererProviderDefault provider) {
		rendererProvider = provider;
		rebuild();
	}

	public void setCalendarProperty(String key, Object value) {
		properties.put(key, value);
		rebuild();
	}

	Object getCalendarProperty(String key) {
		return properties.get(key);
	}

	public void addDateListener(DateListener listener) {
		listeners.add(listener);
	}

	public Date getDate() {
		return copy(date);
	}

	/**
	 * Tells the listeners only if the date differs from the one held.
	 */
	public void setDate(Date newDate) {
		boolean changed = date == null ? newDate != null : !date.equals(newDate);
		date = copy(newDate);
		showMonthOf(newDate);
		if (changed) {
			for (DateListener listener : new ArrayList<DateListener>(listeners)) {
				listener.dateChanged(copy(date));
			}
		}
	}

	/**
	 * Shows the month of the given date, or of today for null.
	 */
	void showMonthOf(Date d) {
		shownMonth.setTime(d == null ? new Date() : d);
		shownMonth.set(Calendar.DAY_OF_MONTH, 1);
		shownMonth.set(Calendar.HOUR_OF_DAY, 0);
		shownMonth.set(Calendar.MINUTE, 0);
		shownMonth.set(Calendar.SECOND, 0);
		shownMonth.set(Calendar.MILLISECOND, 0);
		rebuild();
	}

	private void pageMonths(int months) {
		shownMonth.add(Calendar.MONTH, months);
		rebuild();
	}

	private static Date copy(Date d) {
		return d == null ? null : new Date(d.getTime());
	}

	private boolean flag(String key, boolean fallback) {
		Object value = properties.get(key);
		return value instanceof Boolean ? (Boolean) value : fallback;
	}

	private Locale locale() {
		Object value = properties.get(LOCALE);
		return value instanceof Locale ? (Locale) value : Locale.getDefault();
	}

	private void rebuild() {
		Locale locale = locale();
		Object first = properties.get(FIRST_DAY_OF_WEEK);
		int firstDay = first instanceof Integer ? (Integer) first : Calendar.getInstance(locale).getFirstDayOfWeek();
		boolean showWeek = flag(SHOW_WEEK, false);
		boolean showGrid = flag(SHOW_GRID, false);
		Color gridColor = skin.getColor(CalendarSkin.GRID_COLOR);

		monthLabel.setText(new SimpleDateFormat("MMMM yyyy", locale).format(shownMonth.getTime()));
		grid.removeAll();
		grid.setLayout(new GridLayout(0, showWeek ? 8 : 7, showGrid ? 1 : 0, showGrid ? 1 : 0));
		grid.setBackground(showGrid ? gridColor : skin.getColor(CalendarSkin.CELL_FILL_COLOR));
		grid.setBorder(showGrid ? BorderFactory.createLineBorder(gridColor) : null);

		Color headerText = skin.getColor(CalendarSkin.HEADER_CELL_TEXT_COLOR);
		Color headerFill = skin.getColor(CalendarSkin.HEADER_CELL_FILL_COLOR);
		if (showWeek) {
			grid.add(rendererProvider.createCell("", headerText, headerFill));
		}
		String[] weekdays = DateFormatSymbols.getInstance(locale).getShortWeekdays();
		for (int i = 0; i < 7; i++) {
			String name = weekdays[(firstDay - 1 + i) % 7 + 1];
			grid.add(rendererProvider.createCell(name.length() > 2 ? name.substring(0, 2) : name, headerText, headerFill));
		}

		Calendar day = Calendar.getInstance(locale);
		day.setFirstDayOfWeek(firstDay);
		day.setTime(shownMonth.getTime());
		day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7));
		for (int week = 0; week < 6; week++) {
			if (showWeek) {
				grid.add(rendererProvider.createCell(String.valueOf(day.get(Calendar.WEEK_OF_YEAR)),
						skin.getColor(CalendarSkin.WEEK_CELL_TEXT_COLOR), skin.getColor(CalendarSkin.WEEK_CELL_FILL_COLOR)));
			}
			for (int i = 0; i < 7; i++) {
				grid.add(createDayCell((Calendar) day.clone()));
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		grid.revalidate();
		grid.repaint();
	}

	private JComponent createDayCell(final Calendar day) {
		boolean inMonth = day.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH);
		if (!inMonth && !flag(SHOW_EXTRA_MONTH_DAYS, true)) {
			return rendererProvider.createCell("", null, skin.getColor(CalendarSkin.CELL_FILL_COLOR));
		}
		boolean selected = date != null && isSameDay(day, date);
		int weekday = day.get(Calendar.DAY_OF_WEEK);
		final Color text;
		if (selected) {
			text = skin.getColor(CalendarSkin.SELECTED_CELL_TEXT_COLOR);
		} else if (!inMonth) {
			text = skin.getColor(CalendarSkin.EXTRA_MONTH_CELL_TEXT_COLOR);
		} else if (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) {
			text = skin.getColor(CalendarSkin.WEEKEND_CELL_TEXT_COLOR);
		} else {
			text = skin.getColor(CalendarSkin.CELL_TEXT_COLOR);
		}
		final Color fill = skin.getColor(selected ? CalendarSkin.SELECTED_CELL_FILL_COLOR : CalendarSkin.CELL_FILL_COLOR);
		final JComponent cell = rendererProvider.createCell(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), text, fill);
		if (isSameDay(day, new Date())) {
			cell.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(skin.getColor(CalendarSkin.TODAY_COLOR)), cell.getBorder()));
		}
		final boolean hover = flag(SHOW_HOVER, false);
		cell.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				if (hover) {
					cell.setForeground(skin.getColor(CalendarSkin.HOVERED_CELL_TEXT_COLOR));
					cell.setBackground(skin.getColor(CalendarSkin.HOVERED_CELL_FILL_COLOR));
				}
			}

			public void mouseExited(MouseEvent e) {
				cell.setForeground(text);
				cell.setBackground(fill);
			}

			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					setDate(day.getTime());
				}
			}
		});
		return cell;
	}

	private static boolean isSameDay(Calendar day, Date d) {
		Calendar other = Calendar.getInstance();
		other.setTime(d);
		return day.get(Calendar.YEAR) == other.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
	}
}
