/*
 * Renders each time range as a two-line cell with its bold title above a date line, reusing one
 * panel for every cell. The date line reads "am" plus one date when start and end format alike,
 * otherwise "start - end". Borders and colours mark the selected cell, a cell being dragged over,
 * or neither.
 */
package de.garvirel.pleasure.project.view.userlist;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.sets.SelectedBorder;
import de.garvirel.pleasure.mainwindow.sets.SelectedLightBorder;
import de.garvirel.pleasure.project.view.userlist.timerange.TimeRangeModel;
import de.garvirel.util.DateUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

class TimeRangeListCellRenderer implements ListCellRenderer {
	private JPanel panel = new JPanel();
	private JLabel titleLabel = new JLabel();
	private JLabel subInfoLabel = new JLabel();
	/**
	 * -1 marks no cell as a drag target; it is set from outside through setDragOverIndex.
	 */
	private int dragOverIndex = -1;
	private static Border selectedBorder = new SelectedBorder();
	private static Border dragOverBorder = new SelectedLightBorder();
	/**
	 * Reused across calls, which works because cells are rendered one at a time.
	 */
	private GregorianCalendar calendar = new GregorianCalendar();
	private static Border defaultBorder = BorderFactory.createEmptyBorder(1, 0, 1, 0);

	public TimeRangeListCellRenderer() {
		JPanel p = new JPanel();
		p.setOpaque(false);
		p.setLayout(new BorderLayout(0, 0));
		p.add(this.titleLabel, BorderLayout.CENTER);
		p.add(this.subInfoLabel, BorderLayout.SOUTH);
		p.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 2));
		
		this.panel.setOpaque(false);
		this.panel.setLayout(new BorderLayout(0, 0));
		this.panel.add(p, BorderLayout.CENTER);
		
		this.titleLabel.setFont(GUI.CONTENT_BOLD_FONT);
	}
	
	public void setDragOverIndex(int index) {
		this.dragOverIndex = index;
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		TimeRangeModel model = (TimeRangeModel) value;
		
		this.calendar.setTime(model.getStartDate());
		// Only the start is moved forward one second before formatting, so a start of 23:59:59 is
		// formatted as the next day's midnight.
		this.calendar.add(Calendar.SECOND, 1);
		String startDate = DateUtilities.format(this.calendar.getTime());
		
		this.calendar.setTime(model.getEndDate());
		String endDate = DateUtilities.format(this.calendar.getTime());
		
		StringBuffer subInfoBuffer = new StringBuffer();
		
		if (startDate.equals(endDate)) {
			subInfoBuffer.append("am ").append(startDate);
		} else {
			subInfoBuffer.append(startDate).append(" - ").append(endDate);
		}
		
		this.subInfoLabel.setText(subInfoBuffer.toString());
		this.titleLabel.setText(model.getTitle());
		
		// Selection wins over drag-over; both use white text and differ only in the border.
		if (isSelected) {
			this.titleLabel.setForeground(Color.white);
			this.subInfoLabel.setForeground(Color.white);
			panel.setBorder(TimeRangeListCellRenderer.selectedBorder);
		} else if (index == this.dragOverIndex) {
			this.titleLabel.setForeground(Color.white);
			this.subInfoLabel.setForeground(Color.white);
			panel.setBorder(TimeRangeListCellRenderer.dragOverBorder);
		} else {
			this.titleLabel.setForeground(Color.black);
			this.subInfoLabel.setForeground(GUI.SUB_INFO_COLOR);
			panel.setBorder(TimeRangeListCellRenderer.defaultBorder);
		}
		
		// The same panel is returned for every row, so each call must set every property, as the
		// branches above do.
		return panel;
	}
}
