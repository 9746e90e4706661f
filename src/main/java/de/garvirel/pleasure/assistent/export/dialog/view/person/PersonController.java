/*
 * Turns the person panel's selection into an ExportMode, picking one of six strategies by radio
 * and copying the relevant checkbox options into it. isReady checks beforehand that the chosen
 * strategy has its required input, and explains any gap to the user. The two methods can disagree:
 * createExportMode returns null when a function or catalog item is missing, and it still builds a
 * position mode when group values are blank. So isReady should be called first, and its false
 * result should stop the export.
 */
package de.garvirel.pleasure.assistent.export.dialog.view.person;

import de.garvirel.pleasure.assistent.export.builder.mode.ExportMode;
import de.garvirel.pleasure.assistent.export.builder.mode.ExportModeAllPersons;
import de.garvirel.pleasure.assistent.export.builder.mode.ExportModeDefaultPerson;
import de.garvirel.pleasure.assistent.export.builder.mode.ExportModeNoPerson;
import de.garvirel.pleasure.assistent.export.builder.mode.ExportModePersonByAttribute;
import de.garvirel.pleasure.assistent.export.builder.mode.ExportModePersonByPosition;
import de.garvirel.pleasure.assistent.export.builder.mode.ExportModePersonByType;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.awt.Toolkit;

import javax.swing.JComponent;

import org.apache.commons.lang.StringUtils;

public class PersonController {
    private PersonPanel view;

    public PersonController() {
        this.view = new PersonPanel();
    }

    /*
     * Returns the desired ExportMode by view selections
     */
    public ExportMode createExportMode() {
        // Stays null if no radio matches, or if the function or attribute mode lacks its required
        // input.
        ExportMode mode = null;
        if (view.radioUseDefaultPerson.isSelected()) {
            mode = new ExportModeDefaultPerson();
        } else if (view.radioUseNoPerson.isSelected()) {
            mode = new ExportModeNoPerson();
        } else if (view.radioUseAllPerson.isSelected()) {
            mode = new ExportModeAllPersons();
        } else if (view.radioUsePersonByFunction.isSelected()) {
            String type = view.functionComboBox.getSelectedFunction();
            // Only null or "" is rejected here, while isReady uses isBlank. Example: a function of
            // " " would still build a mode here, but isReady rejects it before that.
            if (!(type == null || "".equals(type))) {
                ExportModePersonByType byType = new ExportModePersonByType(type);
                byType.setAllowMultiple(view.checkBoxFunctionMultiple.isSelected());
                byType.setFallbackToDefault(view.checkBoxFunctionFallBack.isSelected());
                mode = byType;
            }
        } else if (view.radioUsePersonByAttribute.isSelected() && view.catalogItem != null) {
            ExportModePersonByAttribute byAttribute = new ExportModePersonByAttribute(view.catalogItem);
            byAttribute.setAllowMultiple(view.checkBoxAttributeMultiple.isSelected());
            byAttribute.setFallbackToDefault(view.checkBoxAttributeFallBack.isSelected());
            byAttribute.setIncludeSubElements(view.checkBoxAttributeIncludeSubelements.isSelected());
            mode = byAttribute;
        } else if (view.radioUsePersonByPosition.isSelected()) {
            // Both casts rely on the combos holding String items. The panel gives the group combo
            // a String model and gives the sub-group combo a new String model on each group
            // change.
            String group = (String) view.groupCombo.getSelectedItem();
            String subGroup = (String) view.subGroupCombo.getSelectedItem();
            ExportModePersonByPosition byPosition = new ExportModePersonByPosition(group, subGroup);
            // The procedure state chosen in the state combo is passed to the position mode.
            byPosition.setState(view.stateComboBox.getSelectedModel());
            mode = byPosition;
        }
        return mode;
    }

    public JComponent getView() {
        return view.getView();
    }

    /**
     * The default, no-person and all-persons modes need no input and always pass. Only the one
     * branch for the selected radio runs; on failure it beeps, shows an info dialog naming the
     * missing input and returns false.
     */
    public boolean isReady() {
        if (view.radioUsePersonByFunction.isSelected()) {
            String type = view.functionComboBox.getSelectedFunction();
            if (StringUtils.isBlank(type)) {
                Toolkit.getDefaultToolkit().beep();
                DialogFactory.showInfoDialog("Eingabefehler",
                        "Bitte wählen Sie eine Funktion");
                return false;
            }

        } else if (view.radioUsePersonByAttribute.isSelected()) {
            if (view.catalogItem == null) {
                Toolkit.getDefaultToolkit().beep();
                DialogFactory.showInfoDialog("Eingabefehler",
                        "Bitte wählen Sie eine Klassifizierung");
                return false;
            }

        } else if (view.radioUsePersonByPosition.isSelected()) {
            String group = (String) view.groupCombo.getSelectedItem();
            String subGroup = (String) view.subGroupCombo.getSelectedItem();
            // Example: with a group chosen but the sub-group empty, isBlank is true for the
            // sub-group and the check fails.
            if (StringUtils.isBlank(group) || StringUtils.isBlank(subGroup)) {
                Toolkit.getDefaultToolkit().beep();
                DialogFactory.showInfoDialog("Eingabefehler",
                        "Bitte wählen Sie eine Gruppe/Untergruppe");
                return false;
            }
        }
        return true;
    }
}
