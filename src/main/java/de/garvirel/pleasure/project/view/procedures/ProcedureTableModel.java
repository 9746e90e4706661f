/*
 * Table model holding a private list of procedure models, one per row, for the three-column
 * procedures table. Every column returns the whole row model and reports ProcedureModel as its
 * class, so a single renderer registered for that class chooses what each column shows.
 */
package de.garvirel.pleasure.project.view.procedures;

import de.garvirel.pleasure.backend.model.customer.ProcedureModel;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ProcedureTableModel extends AbstractTableModel
{
	private List<ProcedureModel> models = new LinkedList<ProcedureModel>(); 
	
	
	public void setData(List<ProcedureModel> m)
	{
		// Replaces the rows with the entries of the given list and then notifies listeners so the
		// whole table refreshes.
		models.clear();
		models.addAll(m);
		fireTableDataChanged();
	}
	
	
	/**
	 * The same class for every column is what routes all cells to the ProcedureModel default
	 * renderer.
	 */
	public Class<?> getColumnClass(int column)
	{
		return ProcedureModel.class;
	}

	public String getColumnName(int column)
	{
		switch (column)
		{
			case 0:
				return "Nummer";
				
			case 1:
				return "Datum";
				
			case 2:
				return "Betrag";
				
		}
		return null;
	}

	public int getColumnCount()
	{
		return 3;
	}

	public int getRowCount()
	{
		return models.size();
	}

	/**
	 * columnIndex is ignored; the renderer derives the column's text from the row model.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return models.get(rowIndex);
	}
	
	
	public int getRowIndex(ProcedureModel m)
	{
		// Returns -1 when the model is not in the list; matching uses equals.
		return models.indexOf(m);
	}
	
	
	public ProcedureModel getProcedureModel(int rowIndex)
	{
		return models.get(rowIndex);
	}

}
