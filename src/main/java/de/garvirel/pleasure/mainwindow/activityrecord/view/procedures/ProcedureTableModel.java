/*
 * Holds the procedures shown in the table, one row per procedure. It reports ProcedureModel as the
 * class of all three columns, so the table always passes the whole model to the procedure
 * renderer.
 */
package de.garvirel.pleasure.mainwindow.activityrecord.view.procedures;

import de.garvirel.pleasure.backend.model.customer.ProcedureModel;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ProcedureTableModel extends AbstractTableModel
{
    private List<ProcedureModel> models=new LinkedList<ProcedureModel>();

    public void setData(List<ProcedureModel> m)
    {
        // The rows are copied into this model's own list, so later changes to the caller's list do
        // not alter them. The change event then makes the table repaint every row.
        models.clear();
        models.addAll(m);
        fireTableDataChanged();
    }

    public Class<?> getColumnClass(int column) { return ProcedureModel.class; }

    public String getColumnName(int column)
    {
        switch (column)
        {
            case 0: return "Nummer";
            case 1: return "Datum";
            case 2: return "Betrag";
        }
        return null;
    }

    public int getColumnCount() { return 3; }
    public int getRowCount() { return models.size(); }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // The column index is ignored; the renderer picks the field to show by column.
        return models.get(rowIndex);
    }

    /**
     * Compares with equals and returns -1 when the procedure is not listed.
     */
    public int getRowIndex(ProcedureModel m) { return models.indexOf(m); }
    public ProcedureModel getProcedureModel(int rowIndex) { return models.get(rowIndex); }
}
