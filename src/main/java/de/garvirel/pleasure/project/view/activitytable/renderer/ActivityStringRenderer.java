/*
 * String cell renderer for the activity table whose text color marks invoiced records: black
 * without an invoice number, GUI.DISABLED_INFO_COLOR with one.
 */
package de.garvirel.pleasure.project.view.activitytable.renderer;

import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.project.view.activitytable.ActivityTableModel;
import de.garvirel.ui.swing.table.WJStringTableCellRenderer;

import java.awt.Color;

import javax.swing.JTable;

import org.apache.commons.lang.StringUtils;

public class ActivityStringRenderer extends WJStringTableCellRenderer
{
	
	@Override
	protected Color getForeground(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		ActivityTableModel model = (ActivityTableModel) table.getModel();
		ActivityRecordModel recordModel = model.getValue(row);
		
		// Depends on the table model being an ActivityTableModel, and reads the record at index
		// row. A null or empty invoice number keeps the text black, and any other value greys it.
		return StringUtils.isEmpty(recordModel.getInvoiceNumber())
			? Color.BLACK : GUI.DISABLED_INFO_COLOR;
	}
}
