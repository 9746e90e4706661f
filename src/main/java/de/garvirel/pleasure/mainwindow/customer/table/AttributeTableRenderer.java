/*
 * Renders attribute rows grouped by person. The columns are the person's reversed name, the
 * catalog path of the item's parent, the item name, and the description. Each call looks at the
 * same column in the next model row. Where the person changes, it draws a fading divider under
 * column 0 and a plain grey line under the other columns.
 */
package de.garvirel.pleasure.mainwindow.customer.table;

import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.catalog.CatalogTreePath;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.border.LineBorder;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;

public class AttributeTableRenderer extends AbstractTableCellRenderer {
	
	private Border noBorder = BorderFactory.createEmptyBorder(0, 0, 1, 0);
	private Border fadeInBorder = new CommunicationDividerBorder();
	private Border lineBorder = new LineBorder(new Color(216, 216, 216), false, false, true, false);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		if(value instanceof AttributeModel) {
			
			AttributeModel model = (AttributeModel) value;
			
			PersonModel person = model.getPerson();
			
			// The divider is shown only when the next row's value is non-null and belongs to a
			// different person. For rows with persons A, A, B, only the second A row gets the
			// divider.
			AttributeModel nextModel = (AttributeModel) table.getModel().getValueAt(row + 1, column);									
			boolean borderShown = false;
			if(nextModel != null) {
				borderShown = !equals(person, nextModel.getPerson());	
			}
			
			// A selected row is bold black in every column. An unselected row shows column 0 in
			// the label colour.
			if (table.isRowSelected(row)) {
				label.setFont(boldFont);
				label.setForeground(Color.black);
			} else {
				label.setFont(font);
				if(column == 0) {
					label.setForeground(GUI.COMPONENT_LABEL_COLOR);				
				} else {
					label.setForeground(Color.black);
				}
			}
			
			if(column == 0) {
				if(person == null) {
					label.setText(null);
				} else {
					label.setText(person.getReverseCompositeName());
				}
			} else if(column == 1) {
				CatalogTreePath path = CatalogTreePath.createPathForParentOf(model.getCatalogItem());
				label.setText(path.toString());
			} else if(column == 2) {
				label.setText(model.getCatalogItem().getName());
			} else if(column == 3) {
				label.setText(model.getDescription());
			}
			
			if(borderShown) {
				if(column == 0){
					label.setBorder(fadeInBorder);									
				} else {
					label.setBorder(lineBorder);
				}
			} else {
				// The empty border keeps the same 1-pixel bottom inset as the fading divider, so
				// cell content does not move when a divider appears or disappears.
				label.setBorder(borderShown ? lineBorder : noBorder);
			}			
		} else {
			label.setText(String.valueOf(value));
		}
		
		return label;
	}
	
	/**
	 * Null-aware comparison. Two null persons count as equal, a single null counts as different,
	 * and otherwise PersonModel.equals decides.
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
