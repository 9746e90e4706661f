/*
 * Dashboard module listing the current user's latest audit entries, fetched from the audit service
 * in update() and limited to eight. An inner renderer draws each entry as its creation time
 * followed by its info text on one line. Clicking an entry that carries a customer ID opens that
 * customer through CustomerLoader; entries without one do nothing.
 */
package de.garvirel.pleasure.mainwindow.dashboard.module;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AuditModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.mainwindow.dashboard.DashboardView;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class AuditDashboardModule extends AbstractDashboardModule<AuditModel> {

    @Override
    public String getTitle() {
        return "letzte Aktivitäten";
    }

    @Override
    public Icon getIcon() {
        return new ImageIcon(getClass().getResource("audit.png"));
    }

    @Override
    public ListCellRenderer getListCellRenderer() {
        return new AuditListCellRenderer();
    }

    @Override
    public int getWidth() {
        return 600;
    }

    @Override
    public void update() {
        // The fetch limit of 8 matches the cap in setListData, so no fetched entry is cut off.
        setListData(ModelHelper.getServices().getAuditService().getAuditTrail(Application.getUser(), 8));
    }

    @Override
    public void handleClick(AuditModel model) {
        if (model != null) {                                            // Wurde ein Eintrag geklickt?
            if (model.getCustomerID() != null) {                    // Enthält der Eintrag eine Referenz auf einen Kunden?
                new CustomerLoader(model.getCustomerID());          // Öffne den Kunden
            }
        }
    }

    /**
     * Built without the description label, so each row is just time and info.
     */
    private class AuditListCellRenderer extends DefaultDashboardListCellRenderer {

        private AuditListCellRenderer() {
            super(false);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            AuditModel model = (AuditModel) value;
            // Uses the shared dd.MM. HH:mm pattern, so an entry created on 3 May at 14:07 reads
            // 03.05. 14:07.
            dateLabel.setText(dateTimeFormat.format(model.getCreated()));
            infoLabel.setText(model.getInfo());
            // The hovered row is the selected one, so both labels switch to the link colour while
            // the pointer is over it.
            dateLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.LABEL_COLOR);
            infoLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.DARK_LABEL_COLOR);
            return panel;
        }
    }
}
