/*
 * Stand-in for a commercial Swing calendar component (package com.imagine.component.calendar) that
 * no registry serves. Written from its callers gui/element/WJDatePicker and PleasureCalendarSkin:
 * a small date-picker combo box (text field, button, popup with a month grid), with only the
 * members they use.
 */
package com.imagine.component.calendar.renderers;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Makes the cells of the month grid: header, week number and day cells.
 */
public class CalendarRendererProviderDefault {
	public JComponent createCell(String text, Color textColor, Color fillColor) {
		JLabel cell = new JLabel(text, SwingConstants.CENTER);
		cell.setOpaque(true);
		cell.setForeground(textColor);
		cell.setBackground(fillColor);
		cell.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		return cell;
	}
}
