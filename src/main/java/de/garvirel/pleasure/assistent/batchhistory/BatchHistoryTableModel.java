/*
 * Table model over a list of batch-history entries, one row per run with five fixed columns. The
 * last two columns show the sizes of the run's procedure and contact lists.
 */
package de.garvirel.pleasure.assistent.batchhistory;

import de.garvirel.pleasure.backend.model.global.BatchHistoryModel;
import de.garvirel.ui.model.ListTableModel;

import java.util.Date;

/**
 * One row per batch run: date, user, description and the number of procedures and contacts it
 * created.
 */
public class BatchHistoryTableModel extends ListTableModel<BatchHistoryModel>
{
    public int getColumnCount()
    {
        return 5;
    }

    public String getColumnName(int column)
    {
        switch (column)
        {
            case 0: return "Datum";
            case 1: return "Benutzer";
            case 2: return "Beschreibung";
            case 3: return "Vorgänge";
            case 4: return "Kontakte";
        }
        // Any other column index gets an empty header instead of an exception.
        return "";
    }

    public Class<?> getColumnClass(int column)
    {
        switch (column)
        {
            // The Date and Integer column classes let JTable choose its date and number renderers;
            // every other column is shown as text.
            case 0: return Date.class;
            case 3:
            case 4: return Integer.class;
        }
        return String.class;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        BatchHistoryModel model = getValue(rowIndex);
        switch (columnIndex)
        {
            case 0: return model.getCreated();
            case 1: return model.getCreator();
            case 2: return model.getDescription();
            // size() is autoboxed to Integer, matching getColumnClass for columns 3 and 4.
            case 3: return model.getProcedures().size();
            case 4: return model.getContacts().size();
        }
        // Any other column index yields null rather than an exception.
        return null;
    }
}
