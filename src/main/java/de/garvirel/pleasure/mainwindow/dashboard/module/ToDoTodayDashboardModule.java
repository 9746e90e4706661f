package de.garvirel.pleasure.mainwindow.dashboard.module;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.mainwindow.dashboard.DashboardView;

import java.awt.Component;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ToDoTodayDashboardModule extends AbstractDashboardModule<UserToDoModel> {

    /**
     * Created once in the constructor and reused on every update().
     */
    private ToDoComparator comparator;

    public ToDoTodayDashboardModule() {
        comparator = new ToDoComparator();
    }

    @Override
    public String getTitle() {
        return "aktuelle Aufgaben";
    }

    @Override
    public Icon getIcon() {
        return new ImageIcon(getClass().getResource("todo_today.png"));
    }

    @Override
    public ListCellRenderer getListCellRenderer() {
        return new ToDoListCellRenderer();
    }

    @Override
    public void update() {
        // Sorting a fresh copy leaves the service's returned collection untouched, and sorting
        // before setListData means the eight kept entries are the earliest dated ones.
        LinkedList<UserToDoModel> todos = new LinkedList<UserToDoModel>();
        todos.addAll(ModelHelper.getServices().getToDoService().getDashboardToDos());
        Collections.sort(todos, comparator);
        setListData(todos);
    }

    @Override
    public void handleClick(UserToDoModel model) {
        if (model.getCustomerID() != null) {
            new CustomerLoader(model.getCustomerID());
        }
    }

    private class ToDoListCellRenderer extends DefaultDashboardListCellRenderer {

        private ToDoListCellRenderer() {
            // true adds the description label, giving each row a second line for the customer
            // name.
            super(true);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            UserToDoModel model = (UserToDoModel) value;
            // To-dos without a start date show an empty date column.
            if (model.getFromDate() == null) {
                dateLabel.setText("");
            } else {
                dateLabel.setText(dateTimeFormat.format(model.getFromDate()));
            }
            infoLabel.setText(model.getSubject());
            dateLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.LABEL_COLOR);
            infoLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.DARK_LABEL_COLOR);
            descriptionLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.LABEL_COLOR);
            // The panel is shared by all rows, so the description is explicitly cleared when there
            // is no customer ID or the cache has no entry; otherwise the previous row's name would
            // remain.
            if (model.getCustomerID() == null) {
                descriptionLabel.setText(null);
            } else {
                MiniCustomerModel mcm = ModelHelper.getCustomerCache().get(model.getCustomerID());
                if (mcm != null) {
                    descriptionLabel.setText(mcm.getName());
                } else {
                    descriptionLabel.setText(null);
                }
            }
            return panel;
        }
    }

    /**
     * Orders by start date ascending with undated to-dos last: 5 May, none, 2 May sorts to 2 May,
     * 5 May, none. Two undated entries compare equal, and since Collections.sort is stable they
     * keep the service's order.
     */
    private class ToDoComparator implements Comparator<UserToDoModel> {

        @Override
        public int compare(UserToDoModel o1, UserToDoModel o2) {
            Date d1 = o1.getFromDate();
            Date d2 = o2.getFromDate();
            if (d1 == null) {
                return d2 == null ? 0 : 1;
            } else if (d2 == null) {
                return -1;
            } else {
                return d1.compareTo(d2);
            }
        }
    }
}
