/*
 * Draws AddonModel entries as a bold name on the left and the value as a percentage on the right.
 * One panel and its labels are reused for every row, with only text and background changed per
 * call. A value that is not an AddonModel, such as a list prototype, gets placeholder text so the
 * list can size its cells.
 */
package de.garvirel.pleasure.mainwindow.order.position.addon;

import de.garvirel.pleasure.backend.model.global.AddonModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
* Darstellung für ein AddonModel in einer AddonList
*
*/
public class AddonListCellRenderer implements ListCellRenderer {

    private JLabel nameLabel = new JLabel();
    private JLabel valueLabel = new JLabel();
    private JPanel content = new JPanel();
    /**
     * Percent format multiplies by 100 and keeps at most two fraction digits, so 0.125 is shown as
     * 12.5 percent in locale style.
     */
    private NumberFormat percentDisplayFormat = NumberFormat.getPercentInstance();

    public AddonListCellRenderer() {
        percentDisplayFormat.setMaximumFractionDigits(2);
        JPanel eastpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        eastpanel.add(valueLabel);
        eastpanel.setOpaque(false);
        nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD));
        JPanel p = new JPanel(new BorderLayout());
        p.add(nameLabel, BorderLayout.CENTER);
        p.add(eastpanel, BorderLayout.EAST);
        p.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        p.setOpaque(false);
        content.setLayout(new BorderLayout());
        content.add(p, BorderLayout.CENTER);
    }

    @Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellhasFocus) {
        if (value instanceof AddonModel) {
            AddonModel model = (AddonModel)value;
            nameLabel.setText(model.getName());
            valueLabel.setText(percentDisplayFormat.format(model.getValue()));
        } else { // prototype
            // Long placeholder name and 100.25 (about ten thousand percent) make the measured
            // prototype row wide enough for real entries.
            nameLabel.setText("Ein sehr langer Proxyname");
            valueLabel.setText(percentDisplayFormat.format(100.25));
        }
        // The inner panels are not opaque, so this background shows through as the selection color
        // or white.
        content.setBackground(isSelected ? GUI.SELECTION_BG_COLOR : Color.white);
        return content;
    }
}
