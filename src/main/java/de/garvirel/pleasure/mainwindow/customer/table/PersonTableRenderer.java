/*
 * Renders person rows. Column 0 shows the reversed name. Column 1 shows the first non-blank of
 * position, division, name appendix and internal role. Default persons appear in the positive
 * colour and selected rows in bold.
 */
package de.garvirel.pleasure.mainwindow.customer.table;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

import org.apache.commons.lang.StringUtils;

public class PersonTableRenderer extends AbstractTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// The cast expects every cell value to be a PersonModel.
		PersonModel person = (PersonModel) value;
		
		label.setFont(table.isRowSelected(row) ? boldFont : font);	
		
		label.setForeground(person.isDefault() ? GUI.POSITIVE_SIGNAL_COLOR : Color.black);
		
		if(column == 0) {
			label.setText(person.getReverseCompositeName());
		} else if(column == 1) {
			label.setText(getSecondColumn(person));
		}
		
		return label;
	}
	
	/**
	 * Position is checked before division here, the reverse of the communication table's fallback.
	 * When all four fields are blank, null leaves the cell empty.
	 */
	private String getSecondColumn(PersonModel model) {
		if(StringUtils.isNotBlank(model.getPosition())) {
			return model.getPosition();
		} else if(StringUtils.isNotBlank(model.getDivision())) {
			return model.getDivision();
		} else if(StringUtils.isNotBlank(model.getNameAppendix())) {
			return model.getNameAppendix();
		} else if(StringUtils.isNotBlank(model.getInternalRole())) {
			return model.getInternalRole();
		} 
		return null;
	}

}
