/*
 * Renders each DashboardModel as a two-column row: a bold title and its transfer count. A single
 * panel and its two labels are reused for every cell, and their text and colours are reset on each
 * call.
 */
package de.garvirel.pleasure.plugin.impl.projectcompetence.newsletter;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.dashboard.DashboardView;

import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import net.miginfocom.swing.MigLayout;

class DashboardListCellRenderer implements ListCellRenderer
{
	
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.");
	
	protected JLabel titleLabel;
	protected JLabel infoLabel;
	protected JPanel panel;
	
	public DashboardListCellRenderer()
	{
		panel = new JPanel();
		// "wrap 2" puts title and count side by side on one row; the title column is fixed at 120
		// pixels below.
		panel.setLayout(new MigLayout("wrap 2, gap 1, insets 0"));
		
		titleLabel = new JLabel();
		infoLabel = new JLabel();
		
		panel.add(titleLabel, "width 120!");
		panel.add(infoLabel);
		
		// A transparent panel lets the list's own background show through behind each row.
		panel.setOpaque(false);
		
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		
		Font font = GUI.getFont(
				Font.PLAIN, 13,
				"Helvetica Neue", "Helvetica", "Tahoma", "Calibri", "Arial");
		
		titleLabel.setForeground(DashboardView.LABEL_COLOR);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));
		titleLabel.setFont(font.deriveFont(Font.BOLD));
		
		infoLabel.setForeground(DashboardView.DARK_LABEL_COLOR);
		infoLabel.setFont(font);
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
		boolean cellHasFocus)
	{
		// The list may only hold DashboardModel values; any other value fails this cast.
		DashboardModel model = (DashboardModel) value;
		
		titleLabel.setText(model.getTitle());
		
		// A zero count shows "keine" in the plain label colour whether or not the row is selected.
		// Only rows with transfers switch to the link colour when selected.
		if (model.getTransferCount() == 0)
		{
			infoLabel.setText("keine");
			infoLabel.setForeground(DashboardView.LABEL_COLOR);
			titleLabel.setForeground(DashboardView.LABEL_COLOR);
		}
		else
		{
			infoLabel.setText(String.valueOf(model.getTransferCount()));
			titleLabel.setForeground((isSelected) ? GUI.LINK_COLOR : DashboardView.LABEL_COLOR);
			infoLabel.setForeground((isSelected) ? GUI.LINK_COLOR : DashboardView.DARK_LABEL_COLOR);
		}
		
		// Because the same panel is returned every time, both branches above set both foregrounds,
		// so no colour carries over from the previous cell.
		return panel;
	}
}
