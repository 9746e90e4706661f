/*
 * Builds the person-selection form: six mutually exclusive radios with "Standard" preselected,
 * three of which have their own nested panel of sub-options. Each of those three radios has an
 * ItemListener that enables its sub-controls on selection and disables them on deselection.
 * Because the ButtonGroup deselects the old radio, only the active mode's options are ever
 * editable. The attribute mode keeps the chosen catalog item in a field that the choose dialog
 * updates. The position mode rebuilds the sub-group list whenever the group changes.
 * PersonController reads all of this through the protected fields.
 */
package de.garvirel.pleasure.assistent.export.dialog.view.person;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.catalog.Catalog;
import de.garvirel.pleasure.editor.element.PersonFunctionComboBox;
import de.garvirel.pleasure.editor.element.ProcedureStateComboBox;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJEditableComboBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PersonPanel {
    private JPanel content = new JPanel();
    protected JRadioButton radioUseNoPerson = new JRadioButton("Ohne Personendaten");
    protected JRadioButton radioUseAllPerson = new JRadioButton("Alle Personen");
    protected JRadioButton radioUseDefaultPerson = new JRadioButton("Standard");
    protected JRadioButton radioUsePersonByFunction = new JRadioButton("nach Funktion:");
    protected JRadioButton radioUsePersonByAttribute = new JRadioButton("nach Klassifizierung:");
    protected JRadioButton radioUsePersonByPosition = new JRadioButton("nach Auftrag:");

    protected PersonFunctionComboBox functionComboBox = new PersonFunctionComboBox(false);
    protected JCheckBox checkBoxFunctionFallBack = new JCheckBox("sonst Standard");
    protected JCheckBox checkBoxFunctionMultiple = new JCheckBox("mehrere Personen je Kunde erlauben");
    protected JCheckBox checkBoxAttributeFallBack = new JCheckBox("sonst Standard");
    protected JCheckBox checkBoxAttributeMultiple = new JCheckBox("mehrere Personen je Kunde erlauben");
    protected JCheckBox checkBoxAttributeIncludeSubelements = new JCheckBox("Unterelemente einbeziehen");

    /**
     * Null until the user picks an item through the choose dialog; a null result from that dialog
     * sets it back to null.
     */
    protected CatalogItemModel catalogItem;
    protected JLabel catalogItemLabel = new JLabel();
    protected JButton chooseCatalogItemButton = new JButton(WJResources.getLoader()
            .getIcon("images/toolbar2/search.png"));

    protected JLabel groupLabel = new JLabel("Gruppe");
    protected JLabel stateLabel = new JLabel("Vorgangstyp");
    /**
     * The group and sub-group combos are editable; the group combo's model is set in
     * createPersonByPositionPanel.
     */
    protected JComboBox groupCombo = new WJEditableComboBox();
    protected JComboBox subGroupCombo = new WJEditableComboBox();
    protected ProcedureStateComboBox stateComboBox = new ProcedureStateComboBox();

    public PersonPanel() {
        build();
    }

    public JComponent getView() {
        return content;
    }

    private void build() {
        radioUseNoPerson.setOpaque(false);
        radioUseAllPerson.setOpaque(false);
        radioUseDefaultPerson.setOpaque(false);
        radioUsePersonByFunction.setOpaque(false);
        radioUsePersonByAttribute.setOpaque(false);
        radioUsePersonByPosition.setOpaque(false);
        // ButtonGroup
        ButtonGroup bg = new ButtonGroup();
        bg.add(radioUseNoPerson);
        bg.add(radioUseDefaultPerson);
        bg.add(radioUsePersonByFunction);
        bg.add(radioUseAllPerson);
        bg.add(radioUsePersonByAttribute);
        bg.add(radioUsePersonByPosition);
        // Defaults
        checkBoxFunctionFallBack.setSelected(true);
        checkBoxAttributeFallBack.setSelected(true);
        checkBoxFunctionFallBack.setOpaque(false);
        // All sub-options are disabled here by hand because the mode listeners are registered only
        // later, in the create methods.
        checkBoxFunctionFallBack.setEnabled(false);
        checkBoxFunctionMultiple.setOpaque(false);
        checkBoxFunctionMultiple.setEnabled(false);
        checkBoxAttributeFallBack.setOpaque(false);
        checkBoxAttributeFallBack.setEnabled(false);
        checkBoxAttributeMultiple.setOpaque(false);
        checkBoxAttributeMultiple.setEnabled(false);
        checkBoxAttributeIncludeSubelements.setOpaque(false);
        checkBoxAttributeIncludeSubelements.setEnabled(false);
        functionComboBox.setEnabled(false);
        // The default radio is selected before any mode listener exists, so no event fires. The
        // explicit disables above are what make the initial state match the selection.
        radioUseDefaultPerson.setSelected(true);
        // Radios
        JPanel radioPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT));
        radioPanel.add(radioUseDefaultPerson);
        radioPanel.add(radioUseNoPerson);
        radioPanel.add(radioUseAllPerson);
        // Each create method registers its radio's listener as a side effect, so each must run
        // exactly once per panel; a second call would add a duplicate listener.
        radioPanel.add(this.createPersonByTypePanel());
        radioPanel.add(this.createPersonByAttributePanel());
        radioPanel.add(this.createPersonByPositionPanel());
        radioPanel.setOpaque(false);
        GridBagConstraints labelConst = GUI.getFactory().getEastConstraints();
        GridBagConstraints fieldConst = GUI.getFactory().getRemainderConstraints();

        JPanel formPanel = new JPanel(new GridBagLayout());
        formPanel.setLayout(new GridBagLayout());
        // The 40-pixel strut indents the radio column from the panel edge.
        formPanel.add(Box.createHorizontalStrut(40), labelConst);
        formPanel.add(radioPanel, fieldConst);

        formPanel.setOpaque(false);

        content.setLayout(new FlowLayout(FlowLayout.LEFT));
        content.add(formPanel);
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.setOpaque(false);
    }

    /**
     * The radio and function combo share the top row, and the two option checkboxes sit below it,
     * indented by a 20-pixel strut on the west side.
     */
    private JComponent createPersonByTypePanel() {
        radioUsePersonByFunction.addItemListener(new RadioByFunctionListener());
        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        topPanel.add(radioUsePersonByFunction);
        topPanel.add(functionComboBox);
        topPanel.setOpaque(false);

        JPanel optionsPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT));
        optionsPanel.add(checkBoxFunctionFallBack);
        optionsPanel.add(checkBoxFunctionMultiple);
        optionsPanel.setOpaque(false);

        JPanel main = new JPanel(new BorderLayout(0, 0));
        main.add(topPanel, BorderLayout.NORTH);
        main.add(Box.createHorizontalStrut(20), BorderLayout.WEST);
        main.add(optionsPanel, BorderLayout.CENTER);
        main.setOpaque(false);
        return main;
    }

    /**
     * All position controls start disabled to match the default radio. The group list is loaded
     * from the stats group cache once, when the panel is built.
     */
    private JComponent createPersonByPositionPanel() {
        radioUsePersonByPosition.addItemListener(new RadioByPositionListener());
        groupCombo.setOpaque(false);
        subGroupCombo.setOpaque(false);
        stateComboBox.setOpaque(false);
        groupCombo.setEnabled(false);
        subGroupCombo.setEnabled(false);
        stateComboBox.setEnabled(false);
        stateLabel.setEnabled(false);
        groupLabel.setEnabled(false);
        final CollectionComboBoxModel<String> groupModel = new CollectionComboBoxModel<String>();
        groupModel.setData(ModelHelper.getStatsGroupCache().getGroups());
        groupCombo.setModel(groupModel);
        // Reload the sub groups whenever the group changes
        groupCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                String group = groupModel.getSelectedItem();
                CollectionComboBoxModel<String> subGroupModel = new CollectionComboBoxModel<String>();
                subGroupModel.setData(ModelHelper.getStatsGroupCache().getSubGroups(group));
                subGroupCombo.setModel(subGroupModel);
            }
        });

        // Two columns (label, 3dlu gap, field) and two rows with a gap: the state is in row 1, and
        // the group and sub-group combos share the field cell of row 3.
        FormLayout layout = new FormLayout("p,3dlu,p", "p, 3dlu, p");
        WJFormBuilder builder = new WJFormBuilder(layout);
        builder.addLabel(stateLabel, 1, 1);
        builder.add(stateComboBox, 3, 1);
        builder.addLabel(groupLabel, 1, 3);
        builder.addWrapped(groupCombo, subGroupCombo, 3, 3);
        JPanel panel = builder.getPanel();
        panel.setOpaque(false);

        // The position radio has no inline control, so its top row holds only the radio, with the
        // form indented below it.
        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        topPanel.add(radioUsePersonByPosition);
        topPanel.setOpaque(false);

        JPanel main = new JPanel(new BorderLayout(0, 0));
        main.add(topPanel, BorderLayout.NORTH);
        main.add(Box.createHorizontalStrut(20), BorderLayout.WEST);
        main.add(panel, BorderLayout.CENTER);
        main.setOpaque(false);
        return main;
    }

    /**
     * Same layout as the function panel: the radio, search button and bold name label are on top,
     * and the options are indented below.
     */
    private JComponent createPersonByAttributePanel() {
        radioUsePersonByAttribute.addItemListener(new RadioByAttributeListener());
        // Top Panel with ChooseButton
        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        topPanel.add(radioUsePersonByAttribute);
        topPanel.add(chooseCatalogItemButton);
        topPanel.add(Box.createHorizontalStrut(4));
        topPanel.add(catalogItemLabel);
        topPanel.setOpaque(false);
        catalogItemLabel.setFont(catalogItemLabel.getFont().deriveFont(Font.BOLD));
        chooseCatalogItemButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
        // The search button stays disabled until the attribute radio is selected, so a catalog
        // item can only be chosen in this mode.
        chooseCatalogItemButton.setEnabled(false);
        chooseCatalogItemButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The current item is passed to the dialog, and whatever the dialog returns
                // replaces it; a null return clears both the field and the label.
                catalogItem = Catalog.showChooseDialog(catalogItem);
                if (catalogItem == null) {
                    catalogItemLabel.setText(null);
                } else {
                    catalogItemLabel.setText(catalogItem.getName());
                }
            }
        });

        // BottomPanel
        JPanel optionsPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT));
        optionsPanel.add(checkBoxAttributeIncludeSubelements);
        optionsPanel.add(checkBoxAttributeFallBack);
        optionsPanel.add(checkBoxAttributeMultiple);
        optionsPanel.setOpaque(false);

        JPanel main = new JPanel(new BorderLayout(0, 0));
        main.add(topPanel, BorderLayout.NORTH);
        main.add(Box.createHorizontalStrut(20), BorderLayout.WEST);
        main.add(optionsPanel, BorderLayout.CENTER);
        main.setOpaque(false);
        return main;
    }

    private class RadioByFunctionListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // SELECTED enables and DESELECTED disables, so switching to another mode turns this
            // mode's controls off through the deselection event.
            boolean enable = (e.getStateChange() == ItemEvent.SELECTED);
            functionComboBox.setEnabled(enable);
            checkBoxFunctionFallBack.setEnabled(enable);
            checkBoxFunctionMultiple.setEnabled(enable);
        }
    }

    private class RadioByAttributeListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // Works like the function listener for the search button and the three attribute
            // options; the chosen catalogItem is kept when the radio is deselected.
            boolean enable = (e.getStateChange() == ItemEvent.SELECTED);
            chooseCatalogItemButton.setEnabled(enable);
            checkBoxAttributeFallBack.setEnabled(enable);
            checkBoxAttributeMultiple.setEnabled(enable);
            checkBoxAttributeIncludeSubelements.setEnabled(enable);
        }
    }

    private class RadioByPositionListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // Enables or disables both labels as well as the three combos, so the whole position
            // sub-form looks inactive while another mode is selected.
            boolean enable = (e.getStateChange() == ItemEvent.SELECTED);
            groupCombo.setEnabled(enable);
            subGroupCombo.setEnabled(enable);
            stateComboBox.setEnabled(enable);
            stateLabel.setEnabled(enable);
            groupLabel.setEnabled(enable);
        }
    }

}
