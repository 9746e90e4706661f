/*
 * Builds the destination form: three mutually exclusive format radios with PDF preselected, a
 * style chooser, and two integer fields for the copy count and start number, both set to 1. The
 * widgets are protected fields that DestinationController in the same package reads and enables
 * directly. The two number fields are created in build() because they share one integer format.
 * getView returns the outer padded panel that holds the whole form.
 */
package de.garvirel.pleasure.assistent.export.dialog.view.destination;

import de.garvirel.pleasure.editor.element.CustomerStyleChooser;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.WJFormattedTextField;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DestinationPanel {
    private Preferences _preferences = Preferences.userNodeForPackage(getClass());
    private JPanel _content = new JPanel();

    protected JRadioButton printRadio = new JRadioButton("PDF");
    protected JRadioButton xmlRadio = new JRadioButton("XML");
    protected JRadioButton excelRadio = new JRadioButton("Excel");
    /**
     * Both number fields stay null until build() runs from the constructor.
     */
    protected WJFormattedTextField startAtNumField;
    protected WJFormattedTextField quantityField;
    protected JLabel quantityLabel = new JLabel("Kopien");
    protected JLabel startAtTextLabel = new JLabel("Beginnen bei");
    protected CustomerStyleChooser styleChooser = new CustomerStyleChooser();

    public DestinationPanel() {
        build();
    }

    public JComponent getView() {
        return _content;
    }

    private void build() {
        printRadio.setOpaque(false);
        xmlRadio.setOpaque(false);
        excelRadio.setOpaque(false);
        // One integer-only format is shared by both fields, so parsing stops before any fractional
        // part.
        NumberFormat format = NumberFormat.getIntegerInstance();
        format.setParseIntegerOnly(true);
        startAtNumField = new WJFormattedTextField(format);
        startAtNumField.setColumns(2);
        // A start value of 1 makes padWithEmptyCustomers return 0, so by default no empty
        // customers are put in front.
        startAtNumField.setValue(1);
        quantityField = new WJFormattedTextField(format);
        quantityField.setColumns(2);
        quantityField.setValue(1);
        // ButtonGroup
        ButtonGroup bg = new ButtonGroup();
        bg.add(printRadio);
        bg.add(xmlRadio);
        bg.add(excelRadio);
        // Defaults
        printRadio.setSelected(true);
        // Radios
        JPanel radioPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT));
        radioPanel.add(printRadio);
        radioPanel.add(xmlRadio);
        radioPanel.add(excelRadio);
        radioPanel.setOpaque(false);
        // StartAt
        JPanel startAtPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        startAtPanel.add(startAtTextLabel);
        startAtPanel.add(startAtNumField);
        startAtPanel.setOpaque(false);
        // Quantity
        JPanel quantityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        quantityPanel.add(new JLabel("Anzahl"));
        quantityPanel.add(quantityField);
        quantityPanel.setOpaque(false);
        GridBagConstraints labelConst = GUI.getFactory().getEastConstraints();
        GridBagConstraints areaLabelConst = GUI.getFactory().getNorthEastConstraints();
        GridBagConstraints fieldConst = GUI.getFactory().getRemainderConstraints();
        GridBagConstraints rightAlignConstraints = new GridBagConstraints();
        rightAlignConstraints.anchor = GridBagConstraints.NORTHEAST;
        rightAlignConstraints.gridwidth = GridBagConstraints.REMAINDER;
        rightAlignConstraints.insets = new Insets(0, 0, 4, 0);

        // The form is a GridBagLayout in which each row pairs a component added with a label
        // constraint and one added with fieldConst.
        JPanel formPanel = new JPanel(new GridBagLayout());
        formPanel.setLayout(new GridBagLayout());
        // The 60-pixel strut sits in the label slot of the first row, which has no label, and
        // gives the label column a minimum width.
        formPanel.add(Box.createHorizontalStrut(60), labelConst);
        formPanel.add(radioPanel, fieldConst);
        // The "Stile" label uses the north-east constraint because it sits beside the style
        // chooser, the tallest row of the form.
        formPanel.add(new JLabel("Stile"), areaLabelConst);
        formPanel.add(styleChooser.getView(), fieldConst);
        // After the radio and style rows, the form has the quantity row and then the start-at row;
        // these are the controls the controller enables only for PDF.
        formPanel.add(quantityLabel, labelConst);
        formPanel.add(quantityField, fieldConst);
        formPanel.add(startAtTextLabel, labelConst);
        formPanel.add(startAtNumField, fieldConst);
        formPanel.setOpaque(false);

        // A left-aligned FlowLayout keeps the form at its preferred size instead of stretching it,
        // inside a 10-pixel empty border on each side.
        _content.setLayout(new FlowLayout(FlowLayout.LEFT));
        _content.add(formPanel);
        _content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        _content.setOpaque(false);
    }
}
