/*
 * Draws each filter in a list as its title on the left and its counter on the right, reusing one
 * panel and two labels for every cell. Filters with a zero count are shown in the dimmed color
 * with the plain label font, all others in black with the bold title font.
 */
package de.garvirel.pleasure.mainwindow.order.procedurelist.filter;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.order.procedurelist.filter.impl.AbstractTreeFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class FilterListCellRenderer implements ListCellRenderer {
	private JLabel titleLabel;
	private JLabel counterLabel;
	private JPanel mainPanel;
	private Color dimmedColor;

	public FilterListCellRenderer() {
		titleLabel = new JLabel();
		counterLabel = new JLabel();
		this.mainPanel = new JPanel(new BorderLayout());
		dimmedColor = GUI.SUB_INFO_COLOR;
		mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 8));
		mainPanel.add(titleLabel, BorderLayout.WEST);
		mainPanel.add(counterLabel, BorderLayout.EAST);
	}
			
	/**
	 * The value must be an AbstractTreeFilter or the cast throws; because the same panel comes
	 * back for every row, each call sets text, colors, font and background again so no style from
	 * the previous cell carries over.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				AbstractTreeFilter model = (AbstractTreeFilter)value;			
				int count = model.getCounter();
				boolean dimmed = count == 0;	
				
				counterLabel.setText(String.valueOf(count));
				titleLabel.setText(model.getTitle());

				counterLabel.setForeground(dimmed ? dimmedColor : Color.BLACK);
				titleLabel.setForeground(dimmed ? dimmedColor : Color.BLACK);
				
				titleLabel.setFont(dimmed ? GUI.LABEL_FONT : GUI.CONTENT_BOLD_FONT);
				
				mainPanel.setBackground(isSelected ? GUI.SELECTION_BG_COLOR : Color.white);	
				
				return mainPanel;
			}

}
