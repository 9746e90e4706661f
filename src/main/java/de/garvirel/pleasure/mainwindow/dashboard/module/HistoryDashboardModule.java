/*
 * Dashboard module listing the entries of HistoryController's history list, showing at most eight
 * of them. Each row shows the entry's ID in the date column and its name, shortened to 40
 * characters, beside it. Clicking an entry that has an ID opens the customer with that ID through
 * CustomerLoader.
 */
package de.garvirel.pleasure.mainwindow.dashboard.module;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.mainwindow.dashboard.DashboardView;
import de.garvirel.pleasure.mainwindow.history.HistoryController;
import de.garvirel.pleasure.mainwindow.history.HistoryItemModel;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class HistoryDashboardModule extends AbstractDashboardModule<HistoryItemModel> {

    @Override
    public void update() {
        setListData(HistoryController.getInstance().getHistoryList());
    }

    @Override
    public ListCellRenderer getListCellRenderer() {
        return new HistoryListCellRenderer();
    }

    @Override
    public Icon getIcon() {
        return new ImageIcon(getClass().getResource("history.png"));
    }

    @Override
    public String getTitle() {
        return "letzte Kunden";
    }

    @Override
    public void handleClick(HistoryItemModel model) {
        // Entries without an ID are ignored.
        if (model.getID() != null) {
            new CustomerLoader(model.getID());
        }
    }

    private class HistoryListCellRenderer extends DefaultDashboardListCellRenderer {

        private HistoryListCellRenderer() {
            super(false);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            HistoryItemModel model = (HistoryItemModel) value;
            // Names over 40 characters are cut to 37 plus "...", keeping the text at 40: a
            // 50-character name shows its first 37 characters and the dots. A null name throws at
            // length().
            String name = model.getName();
            if (name.length() > 40) {
                name = name.substring(0, 37) + "...";
            }
            // String.valueOf shows a null ID as the text null.
            dateLabel.setText(String.valueOf(model.getID()));
            infoLabel.setText(name);
            dateLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.LABEL_COLOR);
            infoLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.DARK_LABEL_COLOR);
            return panel;
        }
    }
}
