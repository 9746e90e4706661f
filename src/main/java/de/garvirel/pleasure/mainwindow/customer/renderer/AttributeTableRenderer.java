/*
 * Draws the customer attribute table, in which every column of a row holds the same
 * AttributeModel: the person, the catalog path above the item, the item name in bold, and the
 * description. Rows are grouped by person. The renderer reads the model in the next row and puts a
 * divider under the last row of each person: a PersonDividerBorder in the person column and a grey
 * line in the others.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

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

/**
 * This is the attribute table renderer to be used in the product information
 * of the customer view.
 */
public class AttributeTableRenderer extends AbstractTableCellRenderer {

	/**
	 * A bottom-only empty border for rows inside a person group.
	 */
	private Border noBorder      = BorderFactory.createEmptyBorder(0, 0, 1, 0);
	private Border fadeInBorder  = new PersonDividerBorder();
	private Border lineBorder    = new LineBorder(new Color(216, 216, 216), false, false, true, false);

	/**
	 * Constructor for AttributeTableRenderer.
	 */
	public AttributeTableRenderer() {
		super();
	}

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {

		if (value instanceof AttributeModel) {
			AttributeModel model = (AttributeModel) value;
			PersonModel person = model.getPerson();
			// Reads the model one row below to decide whether this row ends a person group. A null
			// next model leaves the divider off.
			AttributeModel nextModel = (AttributeModel) table.getModel().getValueAt(
			        row + 1,
			        column);
			boolean borderShown = false;
			// A divider is drawn when the next row's person differs, using the null-aware equals
			// below. For example, persons A, A, B put a divider under the second row only.
			if (nextModel != null)
				borderShown = !equals(person, nextModel.getPerson());

			label.setFont(font);

			// Selected rows are highlighted. Otherwise the person column uses the sub-info color
			// and the other columns black.
			if (table.isRowSelected(row))
				label.setForeground(GUI.OVER_COLOR);
			else if (column == 0)
				label.setForeground(GUI.SUB_INFO_COLOR);
			else
				label.setForeground(Color.black);

			if ( column == 0 ) {
				if (person == null) {
					label.setText(null);
				} else if (model.getCustomer().isPrivat()) {
					label.setText(model.getPerson().getFirstName());
				} else {
					label.setText(model.getPerson().getDisplayTitle());
				}
			} else if ( column == 1 ) {
				// Shows the path of the catalog item's parent, so the item's own name appears only
				// in column 2.
				CatalogTreePath path = CatalogTreePath.createPathForParentOf(
				        model.getCatalogItem());
				label.setText(path.toString());
			} else if ( column == 2 ) {
				label.setFont(boldFont);
				label.setText(model.getCatalogItem().getName());
			} else if ( column == 3 ) {
				label.setFont(font);
				label.setText(model.getDescription());
			}

			if (borderShown) {
				// Column 0 gets the person divider border and the other columns the grey line
				// border.
				if (column == 0) {
					label.setBorder(fadeInBorder);
				} else {
					label.setBorder(lineBorder);
				}
			} else {
				label.setBorder(borderShown ? lineBorder : noBorder);
			}
		} else {
			label.setText(String.valueOf(value));
		}
		return label;
	}

	/**
	 * Null-aware comparison: two nulls count as equal and a single null as different; otherwise
	 * PersonModel.equals decides.
	 */
	private boolean equals(PersonModel model1, PersonModel model2) {
		if (model1 == null && model2 == null)
			return true;
		if (model1 == null && model2 != null)
			return false;
		if (model1 != null && model2 == null)
			return false;
		return model1.equals(model2);
	}
}
