/*
 * Base for list renderers that show an optional icon at the left, a bold main line and an optional
 * grey second line. Subclasses must supply the main text and may supply an icon and sub text.
 * getListCellRendererComponent asks for these for each row, hides the lines that come back null
 * and colours the background by selection. One panel is reused for every row.
 */
package de.garvirel.pleasure.gui.renderer;

import de.garvirel.pleasure.gui.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public abstract class TwoRowListCellRenderer implements ListCellRenderer
{
	protected JLabel mainLabel = new JLabel();
	protected JLabel subLabel = new JLabel();
	protected JLabel iconLabel = new JLabel();
	protected JPanel content = new JPanel();
	protected JPanel mainPanel = new JPanel();
	/**
	 * Protected, so subclasses can change it before rows are rendered.
	 */
	protected Color selectionBackgroundColor = new Color(190, 205, 235);
	
	public TwoRowListCellRenderer()
	{
		mainLabel.setFont(GUI.CONTENT_BOLD_FONT);
		
		subLabel.setForeground(new Color(100, 100, 100));
		
		content.setLayout(new BorderLayout());
		content.add(mainLabel, BorderLayout.NORTH);
		content.add(subLabel, BorderLayout.CENTER);
		content.setOpaque(false);
		content.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(content, BorderLayout.CENTER);
		// The icon sits in its own label on the west side, so it spans the height of both text
		// lines.
		mainPanel.add(iconLabel, BorderLayout.WEST);
		mainPanel.setOpaque(true);
		
		iconLabel.setBorder(BorderFactory.createEmptyBorder(0,4,0,4));
		
		mainPanel.setBorder(BorderFactory.createEmptyBorder(2,0,2,0));
		
	}
	
	protected abstract String getMainLabelText(Object value);
	
	/**
	 * Defaults to no icon. Then the main line is hidden whenever the main text is null.
	 */
	protected Icon getMainIcon(Object value)
	{
		return null;
	}
	
	protected String getSubLabelText(Object value)
	{
		return null;
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellhasFocus) 
	{
		String mainText = getMainLabelText(value);
		Icon icon = getMainIcon(value);
		// When both are null, iconLabel is not touched and keeps the icon set for the previous
		// row.
		if(mainText == null && icon  ==null)
			mainLabel.setVisible(false);
		else
		{
			mainLabel.setVisible(true);
			mainLabel.setText(mainText);
			iconLabel.setIcon(icon);
		}
		
		String subText = getSubLabelText(value);
		if (subText == null)
		{
			subLabel.setVisible(false);
		}
		else
		{
			subLabel.setVisible(true);
			subLabel.setText(subText);
		}
		
		// Only the background depends on selection. Text colours stay the same for selected rows,
		// and focus is not shown.
		mainPanel.setBackground(isSelected ? selectionBackgroundColor : Color.white);
		return mainPanel;
	}
}
