/*
 * Draws AddonProxyModel entries in the addon list. Each row has a type label reading discount or
 * surcharge with an icon for cumulative or not, a bold name, and a right-aligned value.
 * Fixed-price values are shown as a decimal amount and others as a percentage. One panel and its
 * labels are reused for every row and only text, icon and background change per call. Any other
 * value, such as the string prototype set on the list, gets sample content for sizing.
 */
package de.garvirel.pleasure.mainwindow.order.position.addon;

import de.garvirel.pleasure.backend.model.misc.AddonProxyModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
* Darstellung für ein AddonProxyModel in einer AddonList
*
*/
public class AddonProxyListCellRenderer implements ListCellRenderer {

    private Icon _cumulativeIcon = WJResources.getLoader().getIcon("images/procedure/addon-iscumulative.png");
    private Icon _notCumulativeIcon = WJResources.getLoader().getIcon("images/procedure/addon-isnotcumulative.png");
    private JLabel _typeLabel = new JLabel();
    private JLabel _nameLabel = new JLabel();
    private JLabel _valueLabel = new JLabel();
    private JPanel _content = new JPanel();
    /**
     * Shows fractions as percent with up to two fraction digits, so 0.1 is shown as 10 percent.
     */
    private NumberFormat percentDisplayFormat = NumberFormat.getPercentInstance();
    private NumberFormat decimalDisplayFormat;

    public AddonProxyListCellRenderer() {
        percentDisplayFormat.setMaximumFractionDigits(2);
        // Always two decimals with grouping, so 1234.5 becomes 1,234.50 in the default locale's
        // symbols.
        decimalDisplayFormat = new DecimalFormat("###,###,##0.00");
        JPanel eastpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        eastpanel.add(_valueLabel);
        eastpanel.setOpaque(false);
        _nameLabel.setFont(_nameLabel.getFont().deriveFont(Font.BOLD));
        JPanel p = new JPanel(new BorderLayout());
        p.add(_typeLabel, BorderLayout.WEST);
        p.add(_nameLabel, BorderLayout.CENTER);
        p.add(eastpanel, BorderLayout.EAST);
        p.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        p.setOpaque(false);
        _content.setLayout(new BorderLayout());
        _content.add(p, BorderLayout.CENTER);
    }

    @Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellhasFocus) {
        if (value instanceof AddonProxyModel) {
            AddonProxyModel model = (AddonProxyModel)value;
            if (model.isDiscount()) {
                _typeLabel.setText("Rabatt: ");
            } else {
                _typeLabel.setText("Zuschlag: ");
            }
            _typeLabel.setIcon(model.isCumulative() ? _cumulativeIcon : _notCumulativeIcon);
            _nameLabel.setText(model.getName());
            // The same number reads differently by mode: a value of 0.1 is shown as 0.10 for a
            // fixed price but as 10 percent otherwise.
            if (model.isFixedPrice()) {
                _valueLabel.setText(decimalDisplayFormat.format(model.getValue()));
            } else {
                _valueLabel.setText(percentDisplayFormat.format(model.getValue()));
            }
        } else { // prototype
            _typeLabel.setIcon(_cumulativeIcon);
            _typeLabel.setText("Zuschlag: ");
            _nameLabel.setText("Ein ganz sch\u00f6n langer Proxyname");
            _valueLabel.setText(percentDisplayFormat.format(100.25));
        }
        // Inner panels are transparent, so the background set here marks the selected row.
        _content.setBackground(isSelected ? GUI.SELECTION_BG_COLOR : Color.white);
        return _content;
    }
}
