/*
 * Toolbar above the event list with three compact drop-down buttons for first-level grouping,
 * second-level grouping and year. Choosing an entry retitles its button and passes the group key
 * or the year to the EventController. setData rebuilds the year entries from the years found in
 * the data, and EventListView reads getDefaultYear right afterwards to set its own filter year.
 */
package de.garvirel.pleasure.event.list;

import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.event.EventController;
import de.garvirel.ui.border.LineBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

class FilterPanel extends JPanel {
    private SmallFlatDropDownActionButton yearButton;
    private SmallFlatDropDownActionButton firstLevelGroupButton;
    private SmallFlatDropDownActionButton secondLevelGroupButton;
    private EventController controller;
    /**
     * Holds -1 until setData has run, then the newest year offered.
     */
    private int defaultYear = -1;

    public FilterPanel(EventController controller) {
        super(new BorderLayout());

        this.controller = controller;

        setBackground(new Color(243, 243, 243));
        setBorder(new LineBorder(new Color(200, 200, 200), false, false, true, false));

        // These titles are shown until an entry is chosen, after which the entry's title replaces
        // them.
        firstLevelGroupButton = new SmallFlatDropDownActionButton("Gruppe", true);
        secondLevelGroupButton = new SmallFlatDropDownActionButton("Unter-Gruppe", true);
        yearButton = new SmallFlatDropDownActionButton("Jahr", true);

        // The first-level menu offers no subgroup entry; that key is offered only for the second
        // level.
        firstLevelGroupButton.addAction(new FirstLevelGroupByAction("Gruppe", EventListView.GROUP_BY_GROUP));
        firstLevelGroupButton.addAction(new FirstLevelGroupByAction("Ort", EventListView.GROUP_BY_LOCATION));
        firstLevelGroupButton.addAction(new FirstLevelGroupByAction("Monat", EventListView.GROUP_BY_DATE));
        firstLevelGroupButton.addAction(new FirstLevelGroupByAction("Kursleiter", EventListView.GROUP_BY_TUTOR));
        firstLevelGroupButton.addAction(new FirstLevelGroupByAction("Wochentag", EventListView.GROUP_BY_DAYINFO));

        secondLevelGroupButton.addAction(new SecondLevelGroupByAction("Gruppe", EventListView.GROUP_BY_GROUP));
        secondLevelGroupButton.addAction(new SecondLevelGroupByAction("Unter-Gruppe", EventListView.GROUP_BY_SUBGROUP));
        secondLevelGroupButton.addAction(new SecondLevelGroupByAction("Ort", EventListView.GROUP_BY_LOCATION));
        secondLevelGroupButton.addAction(new SecondLevelGroupByAction("Monat", EventListView.GROUP_BY_DATE));
        secondLevelGroupButton.addAction(new SecondLevelGroupByAction("Kursleiter", EventListView.GROUP_BY_TUTOR));
        secondLevelGroupButton.addAction(new SecondLevelGroupByAction("Wochentag", EventListView.GROUP_BY_DAYINFO));

        JPanel wrapper = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        wrapper.add(firstLevelGroupButton.getView());
        wrapper.add(secondLevelGroupButton.getView());
        wrapper.add(yearButton.getView());
        wrapper.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        wrapper.setOpaque(false);

        add(wrapper, BorderLayout.WEST);
    }

    /**
     * The year range always includes the current calendar year along with every event's year.
     * Example: if the current year is Y and events fall in Y-3 and Y+2, the entries run from Y-3
     * to Y+2 and the default is Y+2. With no events, Y is the only entry and also the default.
     */
    public void setData(List<EventModel> data) {
        defaultYear = -1;
        int minyear = new GregorianCalendar().get(Calendar.YEAR);
        int maxyear = minyear;

        for(EventModel evt:data) {
            int tmpyear = evt.getYear();
            if(tmpyear>maxyear) maxyear = tmpyear;
            if(tmpyear<minyear) minyear = tmpyear;
        }

        defaultYear = maxyear;

        this.yearButton.removeAllActions();

        for(int year=minyear;year<=maxyear;year++) {
            yearButton.addAction(new YearAction(year));
        }

        yearButton.setTitle("Jahr "+defaultYear);
    }

    /**
     * Changes only the title and does not notify the controller, because the caller has already
     * set its own filter year.
     */
    public void setYear(int year) {
        yearButton.setTitle("Jahr "+year);
    }

    public int getDefaultYear() {
        return defaultYear;
    }

    /**
     * Menu entry for one year, labelled with the year's digits.
     */
    private class YearAction extends AbstractAction {
        private int year;

        private YearAction(int year) {
            super(String.valueOf(year));
            this.year = year;
        }

        /**
         * Retitles the button first, then tells the controller, which changes the filter year and
         * rebuilds the tree.
         */
        public void actionPerformed(ActionEvent e) {
            yearButton.setTitle("Jahr "+year);
            controller.setFilterYear(year);
        }
    }

    /**
     * Menu entry that keeps its title so the button can show the chosen grouping after a click.
     */
    private class FirstLevelGroupByAction extends AbstractAction {
        private String title;
        private String type;

        private FirstLevelGroupByAction(String title, String type) {
            super(title);
            this.title = title;
            this.type = type;
        }

        public void actionPerformed(ActionEvent e) {
            firstLevelGroupButton.setTitle(title);
            controller.setFirstLevelGroup(type);
        }
    }

    /**
     * Works like FirstLevelGroupByAction for the second level, changing the second-level button
     * and key.
     */
    private class SecondLevelGroupByAction extends AbstractAction {
        private String title;
        private String type;

        private SecondLevelGroupByAction(String title, String type) {
            super(title);
            this.title = title;
            this.type = type;    
        }

        public void actionPerformed(ActionEvent e) {
            secondLevelGroupButton.setTitle(title);
            controller.setSecondLevelGroup(type);
        }
    }
}
