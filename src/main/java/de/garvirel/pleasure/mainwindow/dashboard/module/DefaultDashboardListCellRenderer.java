/*
 * Shared base for the dashboard list renderers: it builds one panel of date, info and optional
 * description labels once, and subclasses fill and recolour these same labels for every cell they
 * are asked to draw. MigLayout wraps after two columns, so date and info share a row and the
 * description, when enabled, goes on a second row.
 */
package de.garvirel.pleasure.mainwindow.dashboard.module;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.dashboard.DashboardView;

import java.awt.Font;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import net.miginfocom.swing.MigLayout;

public abstract class DefaultDashboardListCellRenderer implements ListCellRenderer {

    /**
     * Per-renderer formatters used by subclasses while drawing cells; neither pattern includes a
     * year.
     */
    protected SimpleDateFormat dateTimeFormat;
    protected SimpleDateFormat dateFormat;
    protected JLabel dateLabel;
    protected JLabel infoLabel;
    protected JLabel descriptionLabel;
    protected JPanel panel;

    public DefaultDashboardListCellRenderer(boolean useDescription) {
        // A date of 3 May 14:07 formats as 03.05. 14:07 here and as 03.05. with dateFormat.
        dateTimeFormat = new SimpleDateFormat("dd.MM. HH:mm");
        dateFormat = new SimpleDateFormat("dd.MM.");

        dateLabel = new JLabel();
        infoLabel = new JLabel();
        descriptionLabel = new JLabel();
        panel = new JPanel();

        panel.setLayout(new MigLayout("wrap 2, gap 1, insets 0"));
        panel.add(dateLabel);
        panel.add(infoLabel);
        if (useDescription) {
            // skip leaves the date column empty on the second row, so the description lines up
            // under the info text.
            panel.add(descriptionLabel, "skip");
        }
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        // Picks the first available family of the list at size 13; the date label uses a bold
        // variant of the same font.
        Font font = GUI.getFont(Font.PLAIN, 13, "Helvetica Neue", "Helvetica", "Tahoma", "Calibri", "Arial");
        dateLabel.setForeground(DashboardView.LABEL_COLOR);
        dateLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));
        dateLabel.setFont(font.deriveFont(Font.BOLD));
        infoLabel.setForeground(DashboardView.DARK_LABEL_COLOR);
        infoLabel.setFont(font);
        descriptionLabel.setForeground(DashboardView.LABEL_COLOR);
        descriptionLabel.setFont(font);
    }
}
