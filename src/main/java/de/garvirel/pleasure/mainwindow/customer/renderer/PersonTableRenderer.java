/*
 * Renders a person row: column 0 shows the display name, bold for the default person, and column 1
 * shows a grey secondary line.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

import org.apache.commons.lang.StringUtils;

public class PersonTableRenderer extends AbstractTableCellRenderer {

	public PersonTableRenderer() {
	}

	/* (Kein Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The value is cast without a check, so only non-null PersonModel values may reach this
		// renderer; anything else throws here or below.
		PersonModel person = (PersonModel) value;
		
		if( table.isRowSelected(row) ) {
			label.setForeground(GUI.OVER_COLOR);
		} else if( column == 0 ) {
			label.setForeground( Color.black );
		} else if( column == 1 ) {
			label.setForeground( GUI.COMPONENT_LABEL_COLOR );
		}
		
		if (column == 0){
			if (person.isDefault()) {
				label.setFont( boldFont );
			} else {
				label.setFont( font );
			}
			label.setText( person.getDisplayName() );
		} else if (column == 1){
			label.setFont( font );
			label.setText( getSecondColumn(person) );
		}
		
		return label;
	}
	
	/**
	 * A non-blank name appendix replaces everything else. Otherwise division and position are
	 * joined by ", " only when both exist: division "Sales" with position "Lead" gives "Sales,
	 * Lead", position alone gives "Lead", and neither gives an empty string.
	 */
	private String getSecondColumn(PersonModel model){
		if (StringUtils.isNotBlank(model.getNameAppendix()) ){
			return model.getNameAppendix();
		} else {
			StringBuffer sb = new StringBuffer();
			String divider = "";
			if (StringUtils.isNotBlank(model.getDivision()) ){
				sb.append( model.getDivision());
				divider = ", " ;
			}
			if (StringUtils.isNotBlank(model.getPosition()) ){
				sb.append( divider );
				sb.append( model.getPosition());
			}
			return sb.toString();
		}
	}
	
}
