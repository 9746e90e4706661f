/*
 * Renders a procedure row with its identifier in column 0 and its sum, bold and formatted, in
 * column 1, highlighted when the row is selected.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

import org.apache.commons.lang.StringUtils;

/**
 * Renderer for procedures
 */
public class ProcedureTableRenderer extends AbstractTableCellRenderer {
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof ProcedureModel) {
			ProcedureModel model = (ProcedureModel)value;
			if( table.isRowSelected(row) ) {
				label.setForeground(GUI.OVER_COLOR);
			} else {
				label.setForeground( Color.black );
			}
			if (column == 0){
				label.setFont( font );
				// Proforma procedures show "Proforma" whatever their serial number. Others show a
				// non-blank serial number, or "???" when it is missing or blank.
				if (model.isProforma()){
					label.setText("Proforma");
				} else if (StringUtils.isNotBlank(model.getSerialNumber())){
					label.setText(model.getSerialNumber());
				} else {
					label.setText("???");
				}
			} else if (column == 1){
				label.setFont( boldFont );
				// The sum is formatted with the application's default number format.
				label.setText(GUI.getDefaultNumberformat().format(model.getSum()));
			}
		} else {
			label.setText(String.valueOf(value));
		}
		
		return label;
	}
	
}
