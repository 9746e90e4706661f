/*
 * Renders an event registration row: column 0 shows the registered person, column 1 the event as a
 * bullet-separated line, and column 2 the status name. Confirmed registrations are drawn in black
 * and others in the label colour. A selected row uses the highlight colour.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.backend.model.event.RegistrationStatus;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTable;

/**
 * Renderer for event registrations
 */
public class MemberShipTableRenderer extends AbstractTableCellRenderer {
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Values of any other type get the label back exactly as the previous cell left it.
		if (value instanceof EventRegistrationModel) {
			EventRegistrationModel model = (EventRegistrationModel)value;
			label.setIcon(null);
			label.setFont(font);
			if( table.isRowSelected(row) ) {
				label.setForeground(GUI.OVER_COLOR);
			} else if( model.getStatus().equals( RegistrationStatus.CONFIRMED ) ) {
				label.setForeground( Color.black );
			} else {
				label.setForeground( GUI.COMPONENT_LABEL_COLOR );
			}
			
			
			if (column == 2){
				label.setText(model.getStatus().getName());
				if( model.getStatus().equals( RegistrationStatus.CONFIRMED ) ) {
					label.setFont( boldFont );
				} else {
					label.setFont( font );
				}
			}
			else if (column == 1){
				// The year of the event start date leads the line, followed by both group names
				// and the event name, separated by bullets.
				Calendar cal = new GregorianCalendar();
				cal.setTime( model.getEvent().getStartDate() );
				StringBuilder sb = new StringBuilder();
				sb.append( cal.get(Calendar.YEAR) );
				sb.append( " • " );
				sb.append( model.getEvent().getGroupName1() );
				// A no-break space before this bullet keeps it joined to the first group name.
				sb.append( "\u00A0• " );
				sb.append( model.getEvent().getGroupName2() );
				sb.append( " • " );
				sb.append( model.getEvent().getName() );
				label.setText( sb.toString() );
			} else if (column == 0){
				// Without a person the cell is empty. For a private customer only the first name
				// is shown; otherwise the short display name.
				if (model.getPerson() == null) {
					label.setText(null);
				} else if (model.getCustomer().isPrivat()){
					label.setText(model.getPerson().getFirstName());
				} else {
					label.setText(model.getPerson().getShortDisplayName());
				}
			}
			
		}
		return label;
	}
	
}
