/*
 * Renders each event row in a list by filling one shared panel with a bold name, a gray HTML
 * description and a count badge, and returns that panel for every cell. The description depends on
 * whether the event has a title: without one it lists start date, leader and the two group names;
 * with one it lists location, time info and day info. The badge shows the registration count and
 * is hidden when the count is zero or less. Values that are not events get fixed placeholder text.
 */
package de.garvirel.pleasure.event.list;

import com.explodingpixels.macwidgets.SourceListCountBadgeRenderer;
import com.explodingpixels.macwidgets.SourceListStandardColorScheme;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.sets.sourceview.BottomBorder;
import de.garvirel.util.DateUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

class EventListCellRenderer implements ListCellRenderer  {

	private JPanel mainPanel = new JPanel(new BorderLayout());
	private JLabel titleLabel = new JLabel();
	private JLabel descriptionLabel = new JLabel();
	private SourceListCountBadgeRenderer countRenderer;

	public EventListCellRenderer() {
		SourceListStandardColorScheme colorScheme = new SourceListStandardColorScheme();
		// Badge colors come from the macwidgets standard source-list scheme, so the count looks
		// like a source-list badge.
		countRenderer = new SourceListCountBadgeRenderer(colorScheme.getSelectedBadgeColor(), colorScheme.getActiveUnselectedBadgeColor(), colorScheme.getInativeUnselectedBadgeColor(), colorScheme.getBadgeTextColor());
		
		titleLabel.setFont(GUI.CONTENT_BOLD_FONT);
		descriptionLabel.setForeground(new Color(100, 100, 100));

		JPanel content = new JPanel();
		content.setLayout(new BorderLayout());
		content.add(titleLabel, BorderLayout.NORTH);
		content.add(descriptionLabel, BorderLayout.CENTER);
		content.setOpaque(false);
		content.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 4));
		
		JPanel rightPanel = new JPanel(new FlowLayout());
		rightPanel.add(countRenderer.getComponent());		
		rightPanel.setOpaque(false);
		rightPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		
		mainPanel.add(content, BorderLayout.CENTER);
		mainPanel.add(rightPanel, BorderLayout.EAST);
	    // Opaque so that the selection or white background set for each cell is actually painted.
	    mainPanel.setOpaque(true);
	    
	    mainPanel.setBorder(new BottomBorder());
	}
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof EventModel) {			
		
			EventModel type = (EventModel)value;
			titleLabel.setText(type.getName());
						
			if(type.getTitle() == null) {
				StringBuilder sb = new StringBuilder();
				sb.append("<html>");				
				if(type.getStartDate() != null) {			
					sb.append("Beginn: ").append(DateUtilities.format(type.getStartDate())).append("<br>");
				}
				if(type.getTutorCustomerID() != null) {
					// Leader names are looked up in the customer cache by ID; a cache miss shows
					// "???" followed by the raw ID.
					MiniCustomerModel mcm = ModelHelper.getCustomerCache().get(type.getTutorCustomerID());
					if(mcm == null) {
						sb.append("Leiter: ").append("??? ").append(type.getTutorCustomerID()).append("<br>");
					} else {
						sb.append("Leiter: ").append(mcm.getName()).append("<br>");
					}
				}
				// Both group names are always appended, joined by a bullet.
				sb.append(type.getGroupName1()).append(" • ").append(type.getGroupName2());
				
				sb.append("</html>");
				descriptionLabel.setText(sb.toString());    
			} else {			    
			    StringBuilder sb = new StringBuilder();
				sb.append("<html>");
			    if(type.getLocation() != null) {
				    sb.append("in ").append(getInfo(type.getLocation())).append("<br>");
			    }		    
				sb.append(type.getTimeInfo()).append("<br>");
				// Day info is added only when a day of week is set; the line break after it is
				// added either way.
				if(type.getDayOfWeek() != null) {
					sb.append(type.getDayInfo());
				}
				sb.append("<br>");
				sb.append("</html>");
				descriptionLabel.setText(sb.toString());    
			}   
			
			// setState also receives isSelected, so the badge can switch to its selected colors.
			if(type.getRegistrationCount() > 0) {
				countRenderer.getComponent().setVisible(true);
				countRenderer.setState(type.getRegistrationCount(), isSelected);
			} else {
				countRenderer.getComponent().setVisible(false);
			}
			
		} else {
			// Placeholder row for values that are not events, with a fixed badge count of 2.
			titleLabel.setText("Dummy");
			
			StringBuilder sb = new StringBuilder();
			sb.append("<html>");
			sb.append("Wochentag: Montag<br>");
		    sb.append("Ort: Klein Jasedow<br>");
		    sb.append("Dauer: 12:30 - 14:00 Uhr<br>");
			sb.append("</html>");
			descriptionLabel.setText(sb.toString());  
			countRenderer.setState(2, isSelected);
			
		}
				
		// The same panel serves every row, so the background must be set on each call, or a
		// previous cell's selection color would remain.
		mainPanel.setBackground(isSelected ? GUI.SELECTION_BG_COLOR : Color.white);
		return mainPanel;

	}

	
	/**
	 * Returns an empty string for null and otherwise the value's string form.
	 */
	private String getInfo(Object text) {
		if(text == null) return "";
		return String.valueOf(text);
	}

	
}
