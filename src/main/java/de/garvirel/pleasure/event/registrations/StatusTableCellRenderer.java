/*
 * Draws a registration-status cell as a centered icon, one per status, with the icons loaded once
 * from image files beside the class. Each call sets the icon that matches the cell's status, then
 * hands the same arguments to the base class's paintSelection and returns itself as the cell
 * component.
 */
package de.garvirel.pleasure.event.registrations;

import de.garvirel.pleasure.backend.model.event.RegistrationStatus;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

class StatusTableCellRenderer extends WJAbstractTableCellRenderer {

    private Icon newIcon;
    private Icon confirmedIcon;
    private Icon waitingIcon;
    private Icon cancelledIcon;

    /**
     * Resources are looked up relative to this class's package, so the four PNG files must sit
     * next to it on the classpath.
     */
    public StatusTableCellRenderer() {
        this.newIcon = new ImageIcon(getClass().getResource("icon-new.png"));
        this.confirmedIcon = new ImageIcon(getClass().getResource("icon-confirmed.png"));
        this.waitingIcon = new ImageIcon(getClass().getResource("icon-waiting.png"));
        this.cancelledIcon = new ImageIcon(getClass().getResource("icon-cancelled.png"));

        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The table registers this renderer for RegistrationStatus cells, so the value is cast
        // straight to that type.
        RegistrationStatus status = (RegistrationStatus) value;

        if (status.equals(RegistrationStatus.NEW)) {
            setIcon(this.newIcon);
        }

        if (status.equals(RegistrationStatus.CONFIRMED)) {
            setIcon(this.confirmedIcon);
        }

        if (status.equals(RegistrationStatus.WAITING)) {
            setIcon(this.waitingIcon);
        }

        if (status.equals(RegistrationStatus.CANCELLED)) {
            setIcon(this.cancelledIcon);
        }

        paintSelection(table, value, isSelected, hasFocus, row, column);

        return this;
    }

}
