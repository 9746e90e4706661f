/*
 * Combo box that offers a blank entry followed by seven preset periods. The constructor fills one
 * CollectionComboBoxModel, and getSelectedModel reads the selection back from that same model.
 * Each period's toString, inherited from AbstractDateRange, returns its name.
 */
package de.garvirel.pleasure.stats.daterange;

import de.garvirel.pleasure.stats.daterange.impl.CurrentMonthDateRange;
import de.garvirel.pleasure.stats.daterange.impl.CurrentQuartDateRange;
import de.garvirel.pleasure.stats.daterange.impl.CurrentYearDateRange;
import de.garvirel.pleasure.stats.daterange.impl.LastMonthDateRange;
import de.garvirel.pleasure.stats.daterange.impl.LastQuartDateRange;
import de.garvirel.pleasure.stats.daterange.impl.LastWeekDateRange;
import de.garvirel.pleasure.stats.daterange.impl.LastYearDateRange;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.util.LinkedList;
import java.util.List;

public class DateRangeComboBox extends WJComboBox {

    private CollectionComboBoxModel model;

    public DateRangeComboBox() {
        model = new CollectionComboBoxModel();

        List list = new LinkedList();
        // The leading blank string stands for choosing no period, and getSelectedModel maps it to
        // null.
        list.add(" ");
        list.add(new CurrentMonthDateRange());
        list.add(new LastMonthDateRange());
        list.add(new LastWeekDateRange());
        list.add(new CurrentYearDateRange());
        list.add(new LastYearDateRange());
        list.add(new CurrentQuartDateRange());
        list.add(new LastQuartDateRange());
        model.setData(list);
        setModel(model);
    }

    /**
     * @return {@code null} if no selection
     */
    public DateRange getSelectedModel() {
        // A selection that is not a DateRange, such as the blank entry, fails this check.
        if (model.getSelectedItem() instanceof DateRange) {
            return (DateRange) model.getSelectedItem();
        }
        return null;
    }

}
