/*
 * Renders every cell of the procedures table, each of which holds its row's ProcedureModel,
 * choosing by column between the serial number or "Proforma", the short date, and a calculated
 * sum. Text is grey when the current user has no access to the procedure, and the sum cell is then
 * left blank. The background comes from paintSelection, where a row set through setHighLightRow
 * wins over selection and alternating shading.
 */
package de.garvirel.pleasure.project.view.procedures;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.logic.order.ProcedureCalculator;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JTable;

public class ProcedureTableCellRenderer extends WJAbstractTableCellRenderer
{
	private static final Color HIGHLIGHT_COLOR = new Color(255, 199, 93);
	private static final String PROFORMA = "Proforma";
	
	private Color disabledColor = new Color(128, 128, 128);
	private UserModel user = Application.getUser();
	private DateFormat format = new SimpleDateFormat(Application.getResources().getString("shortDateFormat"));
	/**
	 * -1 matches no row index, so nothing is highlighted until setHighLightRow is called.
	 */
	private int highLightRow = -1;
	
	

	
	public void setHighLightRow(int row)
	{
		this.highLightRow = row;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		// One component paints every cell, so each branch resets the text to avoid leftovers from
		// the previous cell.
		if (value == null)
		{
			setText(null);
		}
		else if (ProcedureModel.class.isInstance(value))
		{
			ProcedureModel model = (ProcedureModel) value;
			// The access check runs for every painted cell and drives both the grey text and the
			// hidden amount in column 2.
			boolean accessPermitted = Application.getAccessService().hasAccess(user, model); 
			if (accessPermitted)
				setForeground(Color.BLACK);
			else
				setForeground(disabledColor);
			// Icon and alignment are reset as well, because column 2 switches alignment to RIGHT
			// and that setting would otherwise carry over to later cells.
			setText(null);
			setIcon(null);
			setHorizontalAlignment(LEFT);
			
			switch (column)
			{
				case 0:
					if (model.isProforma())
					{
						setText(PROFORMA);
					}
					else
					{
						setText(model.getSerialNumber());
					}
					break;
					
				case 1:
					setText(format.format(model.getDate()));
					break;
					
				case 2:
					// amount is only shown with access permission
					if (!accessPermitted)
						break;
					// A fresh calculator computes the sum each time this cell is painted; nothing
					// is cached between paints.
					ProcedureCalculator calculator = new ProcedureCalculator();
					calculator.setModel(model);
					
			
					setText(GUI.getDefaultNumberformat().format(calculator.getSum()));
					setHorizontalAlignment(RIGHT);				
					break;
					
				
			}
		}
		else
		{
			setText(null);
		}
		
		paintSelection(row, isSelected);

		return this;
	}
	
	
	/**
	 * Highlight beats selection, and selection beats shading. For example, an unselected row 4
	 * gets ALTERNATE_BACKGROUND and row 5 gets DEFAULT_BACKGROUND, while a highlighted row 4 is
	 * orange even when selected.
	 */
	public void paintSelection(int row, boolean isSelected)
	{
		if (highLightRow == row)
			this.setBackground(HIGHLIGHT_COLOR);
		else if (isSelected)
			this.setBackground(SELECTED_BACKGROUND);
		else if (row % 2 == 0)
			this.setBackground(ALTERNATE_BACKGROUND);
		else
			this.setBackground(DEFAULT_BACKGROUND);
	}
}
