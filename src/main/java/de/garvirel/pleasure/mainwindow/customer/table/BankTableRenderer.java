/*
 * Draws each bank cell as a left-aligned panel holding a caption label and a data label, 4 pixels
 * apart. Column 0 shows the BLZ, column 1 the account, and column 2 the bank name. The same panel
 * is returned for every cell, so both labels are rewritten on each call for bank values.
 */
package de.garvirel.pleasure.mainwindow.customer.table;

import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class BankTableRenderer implements TableCellRenderer {

	private JLabel infoLabel = new JLabel();
	private JPanel panel = new JPanel();
	private JLabel dataLabel = new JLabel();

	/**
	 * Plain font of the caption label and its bold form. Only the data label switches between them
	 * with row selection.
	 */
	protected Font font = infoLabel.getFont();
	protected Font boldFont = font.deriveFont(Font.BOLD);
	
	public BankTableRenderer() {
		infoLabel.setForeground(GUI.COMPONENT_LABEL_COLOR);
	    panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(infoLabel);
		panel.add(Box.createHorizontalStrut(4));
		panel.add(dataLabel);
		infoLabel.setOpaque(false);
		dataLabel.setOpaque(false);
	    panel.setOpaque(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		if(value instanceof CustomerBankModel) {

			CustomerBankModel model = (CustomerBankModel) value;
		
			infoLabel.setText(getLabelForColumn(column));
			dataLabel.setText(getDataForColumn(column, model));

			if (table.isRowSelected(row)) {
		  		dataLabel.setFont(boldFont);
		  	} else {		  		
		  		dataLabel.setFont(font);
		  	}
			
		}
				
		return panel;
			
	}
	
	private String getDataForColumn(int column, CustomerBankModel model) {
		switch(column) {
			case 0: return model.getBLZ();
			case 1: return model.getAccount();
			case 2: {
				String name = model.getName();
				// Names longer than 28 characters are cut to 25 and given "...". A 40-character
				// name therefore becomes exactly 28 characters, matching the limit.
				if(name.length() > 28) {
					name = name.substring(0, 25);
					name = name + "...";
				}
				return name;
			}
			// Columns past 2 yield null, which leaves the data label empty.
			default: return null;
		}
	}
	
	/**
	 * Caption text shown before the data, one caption per column. Unknown columns get no caption.
	 */
	private String getLabelForColumn(int column) {
		switch(column) {
			case 0: return "BLZ";
			case 1: return "Konto";
			case 2: return "Bank";
			default: return null;
		}
	}
	

}
