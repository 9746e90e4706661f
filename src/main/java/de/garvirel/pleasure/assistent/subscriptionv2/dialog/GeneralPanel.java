/*
 * Builds the selection tab with three mutually exclusive radio buttons for which subscriptions a
 * run covers: all, only new ones, or only customers of a chosen set. The controller reads the
 * protected radios and the set combo directly to fill the configuration.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.dialog;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.assistent.export.dialog.view.source.CustomerSetComboBox;
import de.garvirel.ui.swing.WJFormBuilder;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class GeneralPanel
{
    private JPanel panel;

    protected JRadioButton useAllRadio = new JRadioButton("normaler Lauf");
    protected JRadioButton useNewRadio = new JRadioButton("nur neue Abos");
    protected JRadioButton useSetRadio = new JRadioButton("nur aus Set");
    protected CustomerSetComboBox setComboBox = new CustomerSetComboBox(false);

    public GeneralPanel()
    {
        useAllRadio.setOpaque(false);
        useNewRadio.setOpaque(false);
        useSetRadio.setOpaque(false);
        setComboBox.setOpaque(false);

        // The group keeps at most one option selected, and the "all" option starts selected.
        ButtonGroup customerSelectGroup = new ButtonGroup();
        customerSelectGroup.add(useAllRadio);
        customerSelectGroup.add(useNewRadio);
        customerSelectGroup.add(useSetRadio);
        useAllRadio.setSelected(true);

        // Only the first three odd rows are filled; the remaining rows stay empty.
        FormLayout layout = new FormLayout(
                "right:120px, 3dlu, left:pref",
                "p,1dlu,p,1dlu,p,6dlu,p,1dlu,p,1dlu,p,1dlu,p,6dlu,p");

        WJFormBuilder builder = new WJFormBuilder(layout);

        // Puts the set radio and its combo on one line, 4 pixels apart, so the combo reads as part
        // of that option.
        JPanel setRadioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setRadioPanel.add(useSetRadio);
        setRadioPanel.add(Box.createHorizontalStrut(4));
        setRadioPanel.add(setComboBox);
        setRadioPanel.setOpaque(false);

        builder.add(useAllRadio, 3, 1);
        builder.add(useNewRadio, 3, 3);
        builder.add(setRadioPanel, 3, 5);

        panel = builder.getPanel();
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    }

    public JComponent getView()
    {
        return panel;
    }

}
