/*
 * Stand-in for a commercial Swing calendar component (package com.imagine.component.calendar) that
 * no registry serves. Written from its callers gui/element/WJDatePicker and PleasureCalendarSkin:
 * a small date-picker combo box (text field, button, popup with a month grid), with only the
 * members they use.
 */
package com.imagine.component.calendar;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * A text field with the date and a button that pops up the month grid. A date typed into the
 * field is taken on Enter or when the field loses the focus; an empty field means no date, text
 * that does not parse is replaced by the date held.
 */
public class CalendarComboBox {
	/** Calendar property: close the popup once a date is picked. */
	public static final String CLOSE_WHEN_DATE_SELECTED = "closeWhenDateSelected";

	private final CalendarComponent calendarComponent;
	private final JTextField field = new JTextField(8);
	private final JButton button = new JButton("\u25BE");
	private final JPopupMenu popup = new JPopupMenu();
	private final JPanel comboBox = new JPanel(new BorderLayout()) {
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			field.setEnabled(enabled);
			button.setEnabled(enabled);
		}

		public void requestFocus() {
			field.requestFocus();
		}
	};
	private DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);

	CalendarComboBox(Date date) {
		calendarComponent = new CalendarComponent(date);
		popup.add(calendarComponent);
		button.setMargin(new Insets(0, 2, 0, 2));
		button.setFocusable(false);
		button.addActionListener(e -> {
			if (popup.isVisible()) {
				popup.setVisible(false);
			} else {
				calendarComponent.showMonthOf(calendarComponent.getDate());
				popup.show(comboBox, 0, comboBox.getHeight());
			}
		});
		field.addActionListener(e -> takeText());
		field.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				takeText();
			}
		});
		calendarComponent.addDateListener(d -> {
			showDate();
			if (Boolean.TRUE.equals(calendarComponent.getCalendarProperty(CLOSE_WHEN_DATE_SELECTED))) {
				popup.setVisible(false);
			}
		});
		comboBox.add(field, BorderLayout.CENTER);
		comboBox.add(button, BorderLayout.EAST);
		showDate();
	}

	public void setDateFormat(String pattern) {
		format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		showDate();
	}

	public CalendarComponent getCalendarComponent() {
		return calendarComponent;
	}

	public JComponent getComboBoxComponent() {
		return comboBox;
	}

	public Date getDate() {
		return calendarComponent.getDate();
	}

	public void setDate(Date date) {
		calendarComponent.setDate(date);
		showDate();
	}

	private void showDate() {
		Date date = calendarComponent.getDate();
		field.setText(date == null ? "" : format.format(date));
	}

	private void takeText() {
		String text = field.getText().trim();
		if (text.isEmpty()) {
			calendarComponent.setDate(null);
		} else {
			try {
				calendarComponent.setDate(format.parse(text));
			} catch (ParseException e) {
				// keeps the date held; showDate below puts it back into the field
			}
		}
		showDate();
	}
}
