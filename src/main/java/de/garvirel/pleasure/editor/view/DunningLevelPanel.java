/*
 * Edits one dunning level in a two-tab Swing form: a general tab with corporation, level number,
 * deadline in days and a charge, and a description tab with a subject and HTML body for each
 * configured locale. Subject and body text live in a per-locale map of DescriptionStore objects,
 * so switching the selected locale keeps earlier edits. The check-box list drives which locale's
 * text is shown, and marking a locale also selects it. The updating flag silences the listeners
 * while code fills fields, so only user edits are copied back into the map. modelToInterface fills
 * the form and the map; interfaceToModel writes them back.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.CorporationSubdivided;
import de.garvirel.pleasure.backend.model.global.DunningLevelModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.CorporationComboBox;
import de.garvirel.pleasure.editor.htmleditor.HTMLEditor;
import de.garvirel.pleasure.test.checkboxlist.WJSelectableCheckBoxList;
import de.garvirel.pleasure.test.checkboxlist.event.ListMarkEvent;
import de.garvirel.pleasure.test.checkboxlist.event.ListMarkEventListener;
import de.garvirel.pleasure.test.checkboxlist.event.ListSelectionEvent;
import de.garvirel.pleasure.test.checkboxlist.event.ListSelectionEventListener;
import de.garvirel.ui.swing.DocumentChangeAdapter;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.apache.commons.lang.StringUtils;

public class DunningLevelPanel
implements AdministrationEditorView<DunningLevelModel>, CorporationSubdivided {

    private WJFormattedTextField levelField = WJNumberFields.create(3);
    private WJFormattedTextField daysField = WJNumberFields.create(3);
    private WJFormattedTextField chargeField = WJNumberFields.createDecimal();

    private CorporationComboBox corporationSelector = new CorporationComboBox();
    private CorporationModel currentCorporation = null;

    private JLabel currencyLabel = new JLabel();

    /**
     * Each entry wraps one locale; a mark means the locale has text, and the selection is the
     * locale whose text is shown in the subject and body fields.
     */
    private WJSelectableCheckBoxList<LocaleWrapper> checkBoxList = new WJSelectableCheckBoxList<LocaleWrapper>();
    /**
     * Holds the subject and body being edited for each locale, so text survives switching the
     * selection; it is rebuilt in modelToInterface and read in interfaceToModel.
     */
    private Map<Locale, DescriptionStore> localesMap = new HashMap<Locale, DescriptionStore>();

    /**
     * Three spaces rather than an empty string, presumably to keep the label's height when no
     * locale is selected.
     */
    private JLabel localeLabel = new JLabel("   ");

    private JLabel subjectLabel = new JLabel("Betreff");
    private JTextField subjectField = new WJTextField(35);
    private HTMLEditor bodyField = new HTMLEditor();

    private JPanel view = new JPanel();

    /**
     * Set to true around code that changes fields, the selection or marks, so the document,
     * selection and mark listeners skip their work; without it, filling the fields would write
     * stale text back into the map.
     */
    private boolean updating = false;

    public DunningLevelPanel() {

        // One listener serves both the subject field and the body editor, and copies both texts
        // into the selected locale's store on every change.
        DocumentChangeAdapter listener = new DocumentChangeAdapter() {

            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
                if (!updating) {
                    LocaleWrapper localeWrapper = checkBoxList.getSelectedValue();
                    if (localeWrapper != null && localeWrapper.getLocale() != null) {
                        DescriptionStore descriptionStore = localesMap.get(localeWrapper.getLocale());
                        descriptionStore.setSubject(subjectField.getText());
                        descriptionStore.setBody(bodyField.getText());
                    }
                }
            }
        };
        subjectField.getDocument().addDocumentListener(listener);
        bodyField.addDocumentListener(listener);

        checkBoxList.addListSelectionListener(new ListSelectionEventListener<LocaleWrapper>() {

            @Override
            public void valueChanged(ListSelectionEvent<LocaleWrapper> e) {

                // The flag is set for the whole handler, so the setText calls below do not trigger
                // the document listener and overwrite the store being loaded.
                if (!updating) {

                    updating = true;

                    resetDescriptionFields();

                    LocaleWrapper localeWrapper = (LocaleWrapper) ((WJSelectableCheckBoxList) e.getSource())
                            .getSelectedValue();
                    if (localeWrapper != null) {

                        Locale locale = localeWrapper.getLocale();
                        setEnabledDescriptionFieldsIfLocaleSelected();
                        localeLabel.setText(locale.getDisplayName());

                        DescriptionStore descriptionStore = localesMap.get(locale);
                        // A locale without a store gets a new one with empty subject and body; the
                        // fields were already cleared above, so nothing needs loading.
                        if (descriptionStore == null) {
                            descriptionStore = new DescriptionStore();
                            localesMap.put(locale, descriptionStore);
                        }
                        else {
                            subjectField.setText(descriptionStore.getSubject());
                            bodyField.setText(descriptionStore.getBody());
                        }

                        subjectField.requestFocus();

                    }
                    else {
                        setEnabledDescriptionFieldsIfLocaleSelected();
                        localeLabel.setText("   ");
                    }

                    updating = false;

                }

            }

        });

        // Marking a locale selects it, which runs the selection listener and loads its text;
        // unmarking clears the selection, which disables and empties the description fields. The
        // unmarked locale's stored text is kept in the map.
        checkBoxList.addListMarkEventListener(new ListMarkEventListener<LocaleWrapper>() {

            @Override
            public void valueChanged(ListMarkEvent<LocaleWrapper> e) {
                if (!updating) {
                    LocaleWrapper markableValue = e.getMarkableValue();
                    if (markableValue != null && checkBoxList.isMarked(markableValue)) {
                        checkBoxList.setSelectedValue(markableValue);
                    }
                    else {
                        checkBoxList.clearSelection();
                    }
                    setEnabledDescriptionFieldsIfLocaleSelected();
                }
            }

        });

        build();

    }

    @Override
    public boolean isSaveableState() {
        // Checks the fields in form order and focuses the first blank one; for example, with level
        // filled and days empty, the days field gets focus and false is returned before the charge
        // is checked. The description texts are not checked.
        if (StringUtils.isBlank(levelField.getText())) {
            levelField.requestFocus();
            return false;
        }
        if (StringUtils.isBlank(daysField.getText())) {
            daysField.requestFocus();
            return false;
        }
        if (StringUtils.isBlank(chargeField.getText())) {
            chargeField.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enable) {
        levelField.setEnabled(enable);
        daysField.setEnabled(enable);
        chargeField.setEnabled(enable);
        corporationSelector.setEnabled(enable);
        // The description fields follow the locale selection, not the enable argument, so they
        // stay disabled while no locale is selected even when enable is true.
        setEnabledDescriptionFieldsIfLocaleSelected();
    }

    private void setEnabledDescriptionFieldsIfLocaleSelected() {
        boolean enable = checkBoxList.getSelectedValue() != null;
        subjectLabel.setEnabled(enable);
        subjectField.setEnabled(enable);
        bodyField.setEnabled(enable);
    }

    @Override
    public void reset() {

        // Clearing the list and fields would otherwise fire the listeners; the check-box list
        // stays disabled until modelToInterface fills and enables it.
        updating = true;

        levelField.setText(null);
        daysField.setText(null);
        chargeField.setText(null);

        corporationSelector.refresh();
        corporationSelector.setSelectedItem(currentCorporation);
        // The currency label always shows the default currency code; it is not taken from the
        // model.
        currencyLabel.setText(ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode());

        checkBoxList.clear();
        checkBoxList.setEnabled(false);

        resetDescriptionFields();

        updating = false;

    }

    private void resetDescriptionFields() {
        subjectField.setText(null);
        bodyField.setText(null);
    }

    @Override
    public void addEditListener(EditListener l) {
        levelField.getDocument().addDocumentListener(l);
        daysField.getDocument().addDocumentListener(l);
        chargeField.getDocument().addDocumentListener(l);
        corporationSelector.addItemListener(l);
        subjectField.getDocument().addDocumentListener(l);
        bodyField.addDocumentListener(l);
    }

    @Override
    public void modelToInterface(DunningLevelModel m) {
        // Suppressing the listeners means the selection set further down does not load the fields
        // by itself, so the subject, body and label are filled by hand.
        updating = true;
        levelField.setValue(m.getLevel());
        daysField.setValue(m.getDays());
        chargeField.setValue(m.getCharge());
        corporationSelector.setSelectedModel(m.getCorporation());

        localesMap.clear();
        checkBoxList.clear();
        for (Locale locale : ModelHelper.getPreferences().getLocales()) {
            LocaleWrapper wrapper = new LocaleWrapper(locale);
            checkBoxList.addValue(wrapper);
            String subject = m.getSubject(locale);
            String body = m.getBody(locale);
            // A locale is marked when its subject or body is non-empty; every configured locale
            // still gets a store, so each can be selected and edited.
            if (StringUtils.isNotEmpty(subject) || StringUtils.isNotEmpty(body)) {
                checkBoxList.setMarkedValue(wrapper);
            }
            localesMap.put(locale, new DescriptionStore(subject, body));
        }

        checkBoxList.clearSelection();
        checkBoxList.setEnabled(true);

        List<LocaleWrapper> marked = new LinkedList<LocaleWrapper>(checkBoxList.getMarkedValues());
        if (marked.size() > 0) {

            // The marked locales are sorted by LocaleWrapper's natural order, and the first one is
            // shown. For example, with locales A, B and C where only B and C have text, the lower
            // of B and C in that order is selected.
            Collections.sort(marked);
            LocaleWrapper wrapper = marked.iterator().next();

            checkBoxList.setSelectedValue(wrapper);
            subjectField.setText(localesMap.get(wrapper.getLocale()).getSubject());
            bodyField.setText(localesMap.get(wrapper.getLocale()).getBody());
            localeLabel.setText(wrapper.getLocale().getDisplayName());
            setEnabledDescriptionFieldsIfLocaleSelected();

        }
        else {
            resetDescriptionFields();
            setEnabledDescriptionFieldsIfLocaleSelected();
        }
        updating = false;
    }

    @Override
    public void interfaceToModel(DunningLevelModel model) {
        model.setLevel(levelField.getIntValue());
        model.setDays(daysField.getIntValue());
        model.setCharge(chargeField.getDoublePrimitiveValue());
        model.setCorporation(corporationSelector.getSelectedModel());

        // Writes the text of every locale in the map back to the model, whether it is marked or
        // not, including locales only visited after the model was loaded.
        for (Locale locale : localesMap.keySet()) {
            model.setSubject(locale, localesMap.get(locale).getSubject());
            model.setBody(locale, localesMap.get(locale).getBody());
        }
    }

    @Override
    public CorporationModel getCorporation() {
        return currentCorporation;
    }

    @Override
    public void setCorporation(CorporationModel corporation) {
        currentCorporation = corporation;
        // A null corporation leaves currentCorporation null but shows the service's default
        // corporation in the selector; reset later selects currentCorporation, which in that case
        // is null.
        if (currentCorporation == null) {
            corporationSelector.setSelectedItem(ModelHelper.getServices().getCorporationService().getDefaultCorporation());
        }
        else {
            corporationSelector.setSelectedItem(corporation);
        }
    }

    @Override
    public JComponent getView() {
        return view;
    }

    private void build() {

        view.setLayout(new BorderLayout());

        JTabbedPane tabPane = new JTabbedPane();
        tabPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        tabPane.add("Allgemein", buildGeneralForm());
        tabPane.add("Beschreibung", buildDescriptionForm());
        view.add(tabPane, BorderLayout.CENTER);

        view.setOpaque(false);

    }

    /**
     * Column 1 and the first row are spacers (zero width and 20px high), so components start at
     * column 2; labels go in the right-aligned column 2 and editors in column 4, one per even row.
     */
    private JComponent buildGeneralForm() {

        corporationSelector.setOpaque(false);

        FormLayout layout = new FormLayout("0,right:110px, 3dlu, p", "20px,p,3dlu,p,3dlu,p,3dlu,p");
        WJFormBuilder builder = new WJFormBuilder(layout);

        builder.addLabel("Unternehmen", 2, 2);
        builder.addWrapped(corporationSelector, 4, 2);

        builder.addLabel("Mahnstufe", 2, 4);
        builder.add(levelField, 4, 4);

        builder.addLabel("Frist in Tagen", 2, 6);
        builder.add(daysField, 4, 6);

        builder.addLabel("Gebühr", 2, 8);
        // The charge field and the currency label are placed together in the same cell, so the
        // code appears directly after the amount.
        builder.addWrapped(chargeField, currencyLabel, 4, 8);

        JPanel panel = builder.getPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        panel.setOpaque(false);
        return panel;

    }

    private JComponent buildDescriptionForm() {

        // Column 2 holds the locale list, spanning rows 2 to 6; column 4 holds the subject label,
        // and column 6 holds the locale name and the subject field.
        FormLayout layout = new FormLayout("0,200px,5dlu,50px,3dlu,500px", "0,p,5dlu,p, 3dlu,p");
        WJFormBuilder builder = new WJFormBuilder(layout);

        builder.add(checkBoxList.getView(), 2, 2, 1, 5);

        builder.add(localeLabel, 6, 2);

        builder.addLabel(subjectLabel, 4, 4);
        builder.add(subjectField, 6, 4);

        JPanel p = new JPanel(new BorderLayout(0, 0));
        bodyField.getView().setBorder(null);
        p.add(bodyField.getView(), BorderLayout.CENTER);
        p.setOpaque(false);

        // The body editor's panel spans columns 4 to 6 in row 6, and its size is fixed to match
        // the 50px, 3dlu and 500px columns it covers.
        p.setPreferredSize(new Dimension(500, 300));
        p.setMinimumSize(new Dimension(500, 300));
        builder.add(p, 4, 6, 3, 1);

        JPanel panel = builder.getPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        panel.setOpaque(false);
        return panel;

    }

    /**
     * Per-locale text holder; a new store starts with empty strings, while the two-argument
     * constructor keeps whatever the model returned, which may be null.
     */
    private class DescriptionStore {

        private String subject = "";
        private String body = "";

        public DescriptionStore() {
        }

        public DescriptionStore(String subject, String body) {
            this.subject = subject;
            this.body = body;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

    }

}
