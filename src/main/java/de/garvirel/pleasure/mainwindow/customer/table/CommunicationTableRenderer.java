/*
 * Renders communication entries grouped by person. The columns are the person's reversed name, the
 * type, the content, and a description that falls back to the person's division or position.
 * Default entries are highlighted in the positive colour. As in the attribute table, each call
 * checks the next model row and draws a divider where the person changes: fading under column 0
 * and a grey line elsewhere.
 */
package de.garvirel.pleasure.mainwindow.customer.table;

import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.border.LineBorder;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;

import org.apache.commons.lang.StringUtils;

public class CommunicationTableRenderer extends AbstractTableCellRenderer {
	
	private Border noBorder = BorderFactory.createEmptyBorder(0, 0, 1, 0);
	private Border fadeInBorder = new CommunicationDividerBorder();
	private Border lineBorder = new LineBorder(new Color(216, 216, 216), false, false, true, false);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		if(value instanceof CommunicationModel) {
			
			CommunicationModel model = (CommunicationModel) value;
			
			PersonModel person = model.getPerson();
			
			// The divider is shown only when the next row's value is non-null and has a different
			// person. For rows with persons A, A, B, only the second A row is underlined.
			CommunicationModel nextModel = (CommunicationModel) table.getModel().getValueAt(row + 1, column);									
			boolean borderShown = false;
			if(nextModel != null) {
				borderShown = !equals(person, nextModel.getPerson());	
			}
			
			// A selected row is bold in every column and still shows the default highlight. An
			// unselected row keeps columns 0 and 1 in the label colour and highlights only the
			// later columns.
			if (table.isRowSelected(row)) {
				label.setFont(boldFont);
				if(model.isDefault()) {
					label.setForeground(GUI.POSITIVE_SIGNAL_COLOR);
				} else {
					label.setForeground(Color.black);
				}
			} else {
				label.setFont(font);
				if(column == 0 || column == 1) {
					label.setForeground(GUI.COMPONENT_LABEL_COLOR);				
				} else {
					if(model.isDefault()) {
						label.setForeground(GUI.POSITIVE_SIGNAL_COLOR);
					} else {
						label.setForeground(Color.black);
					}
				}
			}
			
			if(column == 0) {
				if(person == null) {
					label.setText(null);
				} else {
					label.setText(person.getReverseCompositeName());
				}
			} else if(column == 1) {
				label.setText(model.getType());
			} else if(column == 2) {
				label.setText(model.getContent());
			} else if(column == 3) {
				// The text falls back step by step: a non-blank description first, then the
				// person's division, then the position, otherwise empty. For example, a blank
				// description and blank division with a position set shows the position.
				if(StringUtils.isNotBlank(model.getDescription())) {
					label.setText(model.getDescription());
				}
				else if(model.getPerson() != null) {
					if(StringUtils.isNotBlank(model.getPerson().getDivision())) {
						label.setText(model.getPerson().getDivision());
					} else if(StringUtils.isNotBlank(model.getPerson().getPosition())) {
						label.setText(model.getPerson().getPosition());
					} else {
						label.setText(null);
					}
				} else {
					label.setText(null);
				}
			}
			
			if(borderShown) {
				if(column == 0){
					label.setBorder(fadeInBorder);									
				} else {
					label.setBorder(lineBorder);
				}
			} else {
				// The empty border has the same 1-pixel bottom inset as the fading divider, which
				// keeps the row height steady.
				label.setBorder(borderShown ? lineBorder : noBorder);
			}			
		} else {
			label.setText(String.valueOf(value));
		}
		
		return label;
	}
	
	/**
	 * Null-aware comparison. Two nulls are equal, one null differs, and otherwise
	 * PersonModel.equals decides.
	 */
	private boolean equals(PersonModel model1, PersonModel model2) {
		if(model1 == null && model2 == null) {
			return true;
		}
		if(model1 == null && model2 != null) {
			return false;
		}
		if(model1 != null && model2 == null) {
			return false;
		}
		return model1.equals(model2);
	}

}
