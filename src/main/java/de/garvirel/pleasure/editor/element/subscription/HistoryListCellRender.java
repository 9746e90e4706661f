/*
 * Renders each subscription history entry in a JList as a card, with the creator's icon on the
 * left, a title row holding the creator's name and the formatted creation date, and an info line
 * below it. The constructor builds one set of labels and panels, and every call refills them, so
 * all rows share the same returned component. The creator login is looked up through the user
 * service on each render. If no user matches, the raw login text and a default image are shown.
 */
package de.garvirel.pleasure.editor.element.subscription;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.SubscriptionHistoryModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.ComponentBorder;
import de.garvirel.ui.border.LineBorder;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

public class HistoryListCellRender implements ListCellRenderer {

    /**
     * These components are reused by every call, and whatever one call sets stays until the next
     * call overwrites it, which is why each branch below sets both the name text and the icon.
     */
    private JLabel dateLabel = new JLabel();
    private JLabel infoLabel = new JLabel();
    private JLabel userNameLabel = new JLabel();
    private JLabel userIconHolder = new JLabel();
    private JPanel outerPanel = new JPanel();
    /**
     * The border is a single shared instance whose selected flag is switched per cell, and it sits
     * outermost in the compound border built in the constructor.
     */
    private ComponentBorder border = new ComponentBorder();

    public HistoryListCellRender() {
        userNameLabel.setFont(GUI.CONTENT_BOLD_FONT);
        dateLabel.setFont(GUI.CONTENT_BOLD_FONT);
        userIconHolder.setBorder(new LineBorder());
        JPanel titleLabel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        titleLabel.setOpaque(false);
        titleLabel.add(userNameLabel);
        titleLabel.add(Box.createHorizontalStrut(4));
        titleLabel.add(new JLabel("am"));
        titleLabel.add(Box.createHorizontalStrut(4));
        titleLabel.add(dateLabel);
        // The ComponentBorder sits outside and a 4-pixel empty inset inside, so the selection
        // border frames the icon and text with padding.
        Border compoundBorder = BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(4, 4, 4, 4));

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.setOpaque(false);
        contentPanel.add(titleLabel, BorderLayout.NORTH);
        contentPanel.add(infoLabel, BorderLayout.CENTER);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setOpaque(false);
        panel.add(userIconHolder, BorderLayout.WEST);
        panel.add(contentPanel, BorderLayout.CENTER);
        panel.setBorder(compoundBorder);

        // The outer 2/4-pixel empty border leaves a gap around each card so adjacent rows do not
        // touch.
        outerPanel.setLayout(new BorderLayout());
        outerPanel.setOpaque(false);
        outerPanel.add(panel, BorderLayout.CENTER);
        outerPanel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    }

    /**
     * The value must be a SubscriptionHistoryModel, or the cast throws ClassCastException.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        SubscriptionHistoryModel history = (SubscriptionHistoryModel) value;
        dateLabel.setText(DateUtilities.format(history.getCreated()));

        // A null result means no user has this login, and then the stored creator string is shown
        // as the name.
        UserModel user = ModelHelper.getServices().getUserService().getByLogin(history.getCreator());
        if (user == null) {
            userNameLabel.setText(history.getCreator());
            userIconHolder.setIcon(WJResources.getLoader().getIcon("images/nouserimage.png"));
        } else {
            Image image;
            // A known user without an icon still gets the default image, so the icon column keeps
            // its content for every row.
            if (user.getIcon() == null) {
                image = WJResources.getLoader().getImage("images/nouserimage.png");
            } else {
                image = user.getIcon();
            }
            userIconHolder.setIcon(new ImageIcon(image));
            userNameLabel.setText(user.getFullName());
        }

        // Each non-null part is followed by a space, so state name "A", serial "S1" and a null
        // description give "A S1 ". If all three parts are null, the label is set to an empty
        // string.
        StringBuffer sb = new StringBuffer();
        if (history.getState() != null) {
            sb.append(history.getState().getName());
            sb.append(" ");
        }
        if (history.getProcedureSerialNumber() != null) {
            sb.append(history.getProcedureSerialNumber());
            sb.append(" ");
        }
        if (history.getDescription() != null) {
            sb.append(history.getDescription());
            sb.append(" ");
        }
        infoLabel.setText(sb.toString());

        // Selection is shown only through the shared border, because the panels are non-opaque and
        // no list selection colors are applied.
        border.setSelected(isSelected);
        return outerPanel;
    }
}
