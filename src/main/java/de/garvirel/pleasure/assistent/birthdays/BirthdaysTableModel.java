/*
 * Table model for the birthday list, with five columns. When no column sort is active, setData
 * sorts the incoming list in place with BirthdayComparator before handing it to the base class.
 * Sorting by the birthday column uses the same comparator, while other columns keep the base class
 * comparators. The customer-name column is looked up in the shared customer cache each time its
 * value is read.
 */
package de.garvirel.pleasure.assistent.birthdays;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.misc.PersonBirthdayModel;
import de.garvirel.ui.model.SortableListTableModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Birthday list: customer number, first and last name, birthday and customer name. Unsorted data
 * and the birthday column are ordered by day and month of birth (BirthdayComparator), so the list
 * reads like a calendar regardless of the year of birth.
 */
public class BirthdaysTableModel
    extends SortableListTableModel<PersonBirthdayModel>
{
    /**
     * Index of the "Geburtstag" column in getColumnName and getValueAt; it must stay in step with
     * both switches.
     */
    private static final int BIRTHDAY_COLUMN = 3;

    public void setData(List<PersonBirthdayModel> l)
    {
        // -1 means no column sort is chosen; in that case the caller's own list is reordered, not
        // a copy. Otherwise the list is passed on as given.
        if (l != null && getSortByColumnIndex() == -1)
        {
            Collections.sort(l, new BirthdayComparator());
        }
        super.setData(l);
    }

    protected Comparator<PersonBirthdayModel> getComparatorforColumn(int columnIndex)
    {
        if (columnIndex == BIRTHDAY_COLUMN)
        {
            // Sorting this column by BirthdayComparator rather than by plain Date, for the
            // day-and-month order described above.
            return new BirthdayComparator();
        }
        return super.getComparatorforColumn(columnIndex);
    }

    public int getColumnCount()
    {
        return 5;
    }

    public String getColumnName(int column)
    {
        switch (column)
        {
            case 0: return "Kd-Nr.";
            case 1: return "Vorname";
            case 2: return "Nachname";
            case 3: return "Geburtstag";
            case 4: return "Kunde";
        }
        return "";
    }

    public Class<?> getColumnClass(int column)
    {
        switch (column)
        {
            case 0: return Long.class;
            case 3: return Date.class;
        }
        return String.class;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        PersonBirthdayModel model = getValue(rowIndex);
        switch (columnIndex)
        {
            case 0: return model.getCustomerID();
            case 1: return model.getFirstName();
            case 2: return model.getLastName();
            case 3: return model.getBirthday();
            case 4:
                MiniCustomerModel customer = ModelHelper.getCustomerCache().get(model.getCustomerID());
                // A cache miss yields an empty cell rather than an exception.
                return customer == null ? null : customer.getName();
        }
        return null;
    }
}
