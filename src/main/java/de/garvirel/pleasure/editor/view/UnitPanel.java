/*
 * Swing form for editing a unit record: plural and singular titles, group, abbreviation and
 * conversion factor. The constructor places labelled fields in a two-column grid inside a
 * border-layout panel, which getView hands out. modelToInterface copies a model into the fields,
 * and interfaceToModel writes them back into a given model. reset fills defaults, and
 * isSaveableState marks blank text fields and beeps if any are missing. The corporation is only
 * stored and returned for CorporationSubdivided callers.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.CorporationSubdivided;
import de.garvirel.pleasure.backend.model.global.UnitModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.UnitGroupComboBox;
import de.garvirel.ui.swing.WJDoubleTextField;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class UnitPanel implements AdministrationEditorView<UnitModel>, CorporationSubdivided {

    private JPanel panel = new JPanel();
    private WJTextField titleField = new WJTextField(18);
    private WJTextField singleTitleField = new WJTextField(18);
    private WJTextField abbreviationField = new WJTextField(18);
    private WJDoubleTextField factorField = new WJDoubleTextField(false, "0.########");
    private UnitGroupComboBox unitGroupComboBox = new UnitGroupComboBox();
    private CorporationModel currentCorporation;

    public UnitPanel() {
        panel.setLayout(new BorderLayout());
        panel.setOpaque(false);
        // layout begin
        FormLayout layout = new FormLayout(
                "right:115px, 3dlu, pref",
                "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");

        // Content sits on odd rows, with 3dlu gaps on even rows, so each field shares a row with
        // its label. Labels go right-aligned in the fixed 115px first column, and fields go in
        // column 3 at their preferred width.
        WJFormBuilder builder = new WJFormBuilder(layout);
        builder.addLabel("Bezeichnung", 1, 1);
        builder.add(titleField, 3, 1);
        builder.addLabel("Bezeichnung singular", 1, 3);
        builder.add(singleTitleField, 3, 3);
        builder.addLabel("Gruppe", 1, 5);
        builder.add(unitGroupComboBox, 3, 5);
        builder.addLabel("Kürzel", 1, 7);
        builder.add(abbreviationField, 3, 7);
        builder.addLabel("Faktor", 1, 9);
        builder.add(factorField, 3, 9);

        JPanel formPanel = builder.getPanel();
        formPanel.setOpaque(false);
        formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(formPanel, BorderLayout.CENTER);
    }

    /**
     * Only the four text fields are toggled; the group combo box keeps whatever enabled state it
     * already has.
     */
    public void setEnabled(boolean enable) {
        titleField.setEnabled(enable);
        singleTitleField.setEnabled(enable);
        abbreviationField.setEnabled(enable);
        factorField.setEnabled(enable);
    }

    /**
     * Every field is checked even after one fails, so one call marks all blank fields and clears
     * the marks on fields that have since been filled. The group selection is not checked. The
     * beep sounds once per failing call, not once per blank field.
     */
    public boolean isSaveableState() {
        boolean isSaveable = true;
        if (StringUtils.isBlank(titleField.getText())) {
            titleField.setCautionVisible(true);
            isSaveable = false;
        } else {
            titleField.setCautionVisible(false);
        }
        if (StringUtils.isBlank(singleTitleField.getText())) {
            singleTitleField.setCautionVisible(true);
            isSaveable = false;
        } else {
            singleTitleField.setCautionVisible(false);
        }
        if (StringUtils.isBlank(abbreviationField.getText())) {
            abbreviationField.setCautionVisible(true);
            isSaveable = false;
        } else {
            abbreviationField.setCautionVisible(false);
        }
        if (StringUtils.isBlank(factorField.getText())) {
            factorField.setCautionVisible(true);
            isSaveable = false;
        } else {
            factorField.setCautionVisible(false);
        }

        if (!isSaveable) {
            Toolkit.getDefaultToolkit().beep();
        }
        return isSaveable;
    }

    public JComponent getView() {
        return panel;
    }

    /**
     * The factor defaults to 1.0 rather than blank, so a fresh unit passes the factor check. Index
     * 0 presumes the combo box holds at least one group.
     */
    public void reset() {
        titleField.setText(null);
        singleTitleField.setText(null);
        factorField.setValue(Double.valueOf(1.0));
        abbreviationField.setText(null);
        unitGroupComboBox.setSelectedIndex(0);
    }

    /**
     * The same listener is attached as a document listener to each text field and as an item
     * listener to the combo box. Programmatic changes made by reset and modelToInterface also
     * reach it through these documents.
     */
    public void addEditListener(EditListener listener) {
        titleField.getDocument().addDocumentListener(listener);
        singleTitleField.getDocument().addDocumentListener(listener);
        abbreviationField.getDocument().addDocumentListener(listener);
        factorField.getDocument().addDocumentListener(listener);
        unitGroupComboBox.addItemListener(listener);
    }

    /**
     * The model's float factor is widened to a Double for display.
     */
    public void modelToInterface(UnitModel model) {
        titleField.setText(model.getTitle());
        singleTitleField.setText(model.getSingleTitle());
        abbreviationField.setText(model.getAbbreviation());
        factorField.setValue(new Double(model.getFactor()));
        unitGroupComboBox.setSelectedItem(model.getUnitGroup());
    }

    public void interfaceToModel(UnitModel model) {
        model.setTitle(titleField.getText());
        model.setSingleTitle(singleTitleField.getText());
        model.setAbbreviation(abbreviationField.getText());
        // The field's double is narrowed to the model's float, so digits beyond float precision
        // are lost. For example, 0.123456789 is stored as about 0.12345679.
        model.setFactor(new Double(factorField.getDoublePrimitiveValue()).floatValue());
        model.setUnitGroup(unitGroupComboBox.getSelectedModel());
    }

    /**
     * None of this panel's own methods read the stored corporation; it is kept only so callers can
     * set and query it.
     */
    public CorporationModel getCorporation() {
        return currentCorporation;
    }

    public void setCorporation(CorporationModel corporation) {
        currentCorporation = corporation;
    }

}
