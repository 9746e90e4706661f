/*
 * Swing editor view for an e-mail contact record, built as two tabs: one for sender, recipients
 * and contact person, and one for subject, date, salutation, attachments, HTML body and signature.
 * modelToInterface copies a ContactModel into the widgets and interfaceToModel writes them back.
 * While loading, the loadFromModel flag keeps the person listener from overwriting the stored
 * recipient and salutation. Item listeners on the person and user combos update the recipient
 * suggestions, the salutation switch, the sender addresses and the signature choices. A toolbar
 * action renders a chosen text module into the body.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.TextModuleModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.backend.util.CustomerUtils;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.editor.element.PersonComboBox;
import de.garvirel.pleasure.editor.element.SVGPanel;
import de.garvirel.pleasure.editor.element.SignatureChooser;
import de.garvirel.pleasure.editor.element.StyleComboBox;
import de.garvirel.pleasure.editor.element.TextFieldValueMenu;
import de.garvirel.pleasure.editor.element.UserComboBox;
import de.garvirel.pleasure.editor.element.UserEMailComboBox;
import de.garvirel.pleasure.editor.element.attachment.AttachmentListController;
import de.garvirel.pleasure.editor.htmleditor.HTMLEditor;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.textmodule.ContextDataModel;
import de.garvirel.pleasure.textmodule.TextModuleSelectionView;
import de.garvirel.pleasure.util.velocity.VelocityRenderer;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

public class ContactEMailPanel implements EditorView<ContactModel> {
    /**
     * Holds the message body; its text goes both into the contact model and into a text module
     * model.
     */
    private HTMLEditor htmleditor = new HTMLEditor();
    private WJTextField toField = new WJTextField(24);
    private WJTextField ccField = new WJTextField(24);
    private WJTextField bccField = new WJTextField(24);
    /**
     * Each value menu sits next to its address field and offers the e-mail addresses added by
     * modelToInterface and the person listener.
     */
    private TextFieldValueMenu toValueMenu = new TextFieldValueMenu(toField);
    private TextFieldValueMenu ccValueMenu = new TextFieldValueMenu(ccField);
    private TextFieldValueMenu bccValueMenu = new TextFieldValueMenu(bccField);
    private WJTextField salutationField = new WJTextField(24);
    private WJTextField subjectField = new WJTextField(24);
    private WJTextArea signatureTextField = new WJTextArea(2, 45);
    private SVGPanel svgPanel = new SVGPanel();
    private JCheckBox bccToSenderCheckbox = new WJCheckBox("Blindkopie an mich");

    private StyleComboBox styleComboBox = new StyleComboBox();
    /**
     * The chooser is given the signature text area and SVG panel, which the edit tab and
     * interfaceToModel also use.
     */
    private SignatureChooser signatureCombo = new SignatureChooser(signatureTextField, svgPanel);
    private WJDateField dateField = new WJDateField();
    private PersonComboBox personComboBox = new PersonComboBox();
    private Action salutationSwitch = new SalutationSwitch();
    private UserComboBox userComboBox = new UserComboBox();
    private UserEMailComboBox userEMailComboBox = new UserEMailComboBox();
    private EditorInfoPanel infoPanel = new EditorInfoPanel();
    private JPanel panel = new JPanel();
    private JTabbedPane tabbedPane;
    private AttachmentListController attachmentListController = new AttachmentListController();
    private EditListener editListener;
    /**
     * The last loaded model; the text module action does nothing until modelToInterface has set
     * it.
     */
    private ContactModel model;
    private boolean loadFromModel = false; // true while the fields are filled from the model

    /**
     * build creates the tabbed pane and adds it to the center of panel first; the info panel then
     * takes the north slot of the same BorderLayout.
     */
    public ContactEMailPanel() {
        build();
        panel.add(infoPanel, BorderLayout.NORTH);
        htmleditor.addToolbarAction(new TextModuleAction());
    }

    public JComponent getView() {
        return panel;
    }

    /**
     * Copies only the body and subject, so a text module can be filled from the current message.
     */
    public void interfaceToModel(TextModuleModel xml) {
        xml.setBody(htmleditor.getText());
        xml.setSubject(subjectField.getText());
    }

    public void modelToInterface(ContactModel model) {
        // Setting the flag first matters because selecting the person below fires PersonListener,
        // which would otherwise replace the stored To address and salutation with the person's
        // defaults.
        loadFromModel = true;
        this.model = model;
        infoPanel.setModel(model);
        personComboBox.setCustomer(model.getCustomer());
        personComboBox.setSelectedItem(model.getPerson());
        salutationField.setText(model.getSalutation());
        subjectField.setText(model.getSubject());
        // The user is selected before the sender address, so the user listener has already passed
        // the user name to the sender combo when the stored address is selected.
        userComboBox.setSelectedUserName(model.getUserName());
        userEMailComboBox.setSelectedItem(model.getFromAddress());
        toField.setText(model.getToAddress());
        ccField.setText(model.getCcAddress());
        bccField.setText(model.getBccAddress());
        bccToSenderCheckbox.setSelected(model.isBccToSender());
        htmleditor.setCaretPosition(0);
        htmleditor.setText(model.getBody());
        dateField.setDate(model.getDate());
        signatureTextField.setText(model.getSignatureText());
        svgPanel.setSVG(model.getSignatureSVG());
        attachmentListController.setFiles(model.getAttachments());
        signatureTextField.setText(model.getSignatureText());
        signatureTextField.setCaretPosition(0);

        // E-Mails auflisten
        for (CommunicationModel email : model.getCustomer().getCommunicationsByType(CommunicationModel.EMAIL)) {
            toValueMenu.add(email.getContent(), email.getContent());
            ccValueMenu.add(email.getContent(), email.getContent());
            bccValueMenu.add(email.getContent(), email.getContent());
        }

        // The combo is filled with contact e-mail styles before the stored style is selected, so
        // the selection can match an entry.
        styleComboBox.populate(StyleType.CONTACT_EMAIL);
        styleComboBox.setSelectedItem(model.getStyle());
        loadFromModel = false;
    }

    /**
     * Index 1 is the content tab and index 0 the address tab, following the order in which build
     * adds them.
     */
    public void setContentTabVisible(boolean b) {
        if (b) {
            tabbedPane.setSelectedIndex(1);
        } else {
            tabbedPane.setSelectedIndex(0);
        }
    }

    /**
     * Writes every edited field back, including the selected person, user, style, attachments and
     * signature SVG; the subject and To address are copied even when blank, as isSaveableState is
     * the separate check.
     */
    public void interfaceToModel(ContactModel model) {
        model.setSalutation(salutationField.getText());
        model.setSubject(subjectField.getText());
        model.setSignatureText(signatureTextField.getText());
        model.setToAddress(toField.getText());
        model.setCcAddress(ccField.getText());
        model.setBccAddress(bccField.getText());
        model.setBody(htmleditor.getText());
        model.setDate(dateField.getDate());
        model.setPerson(personComboBox.getSelectedModel());
        model.setUserName(userComboBox.getSelectedUserName());
        model.setAttachments(attachmentListController.getFiles());
        model.setSignatureText(signatureTextField.getText());
        model.setSignatureSVG(svgPanel.getSVG());
        model.setFromAddress(userEMailComboBox.getSelectedValue());
        model.setStyle(styleComboBox.getSelectedModel());
        model.setBccToSender(bccToSenderCheckbox.isSelected());
    }

    public void reset() {
    }

    /**
     * The listener is registered both as a document listener on the text fields and editor and as
     * an item listener on the user, sender and checkbox widgets, so it must implement both
     * interfaces.
     */
    public void addEditListener(EditListener l) {
        this.editListener = l;
        salutationField.getDocument().addDocumentListener(l);
        subjectField.getDocument().addDocumentListener(l);
        signatureTextField.getDocument().addDocumentListener(l);
        toField.getDocument().addDocumentListener(l);
        ccField.getDocument().addDocumentListener(l);
        bccField.getDocument().addDocumentListener(l);
        dateField.getDocument().addDocumentListener(l);
        htmleditor.addDocumentListener(l);
        userComboBox.addItemListener(l);
        userEMailComboBox.addItemListener(l);
        bccToSenderCheckbox.addItemListener(l);
        attachmentListController.addEditListener(l);
    }

    /**
     * Saving needs a non-blank subject and To address; for example a subject of only spaces gives
     * false. These are the two fields marked with a caution sign in createEditPanel.
     */
    public boolean isSaveableState() {
        boolean saveable = true;

        if (StringUtils.isBlank(subjectField.getText())) {
            saveable = false;
        }

        if (StringUtils.isBlank(toField.getText())) {
            saveable = false;
        }

        return saveable;
    }

    private JComponent createConfigPanel() {
        // Two columns: right-aligned labels 120 pixels wide and fields that fill 300 pixels,
        // wrapping after every label and field pair.
        MigLayout layout = new MigLayout("wrap 2, gap 6", "[120px, right] [300px, fill]", "[pref]");
        JPanel formPanel = new JPanel(layout);
        formPanel.setOpaque(false);
        formPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        formPanel.add(new JLabel(Application.getResources().getString("style")));
        formPanel.add(styleComboBox);

        formPanel.add(new JLabel(Application.getResources().getString("editor")));
        formPanel.add(userComboBox);
        // Whenever a user is selected, the sender combo is switched to that user's e-mail
        // addresses.
        userComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    userEMailComboBox.setUserName(userComboBox.getSelectedUserName());
                }
            }
        });

        formPanel.add(new JLabel(Application.getResources().getString("sender")));
        formPanel.add(userEMailComboBox);

        formPanel.add(new JLabel(Application.getResources().getString("contactperson")));
        formPanel.add(personComboBox);
        personComboBox.addItemListener(new PersonListener());
        
        formPanel.add(new JLabel("An"));
        // "split 2" places the address field and its suggestion menu in the same cell.
        formPanel.add(toField, "split 2");
        formPanel.add(toValueMenu);
        
        formPanel.add(new JLabel("Kopie an"));
        formPanel.add(ccField, "split 2");
        formPanel.add(ccValueMenu);

        formPanel.add(new JLabel("Blindkopie an"));
        formPanel.add(bccField, "split 2");
        formPanel.add(bccValueMenu);
        // "skip 1" leaves the label column empty so the checkbox lines up under the BCC field.
        formPanel.add(bccToSenderCheckbox, "skip 1");
        // A second listener on the same combo loads the selected user's signatures into the
        // signature chooser.
        userComboBox.addItemListener(new UserListener());
        
        return formPanel;
    }

    private JComponent createEditPanel() {
        // Marks the two fields that isSaveableState requires.
        toField.setCautionVisibleWhenEmpty(true);
        subjectField.setCautionVisibleWhenEmpty(true);
        // Label column 120 pixels wide and right-aligned, a 3dlu gap, then the field column; rows
        // 1, 3 and 5 hold content and rows 2 and 4 are 1dlu gaps.
        FormLayout layout = new FormLayout(
            "right:120px, 3dlu, pref",
            "p, 1dlu, p, 1dlu, p");
        WJFormBuilder headBuilder = new WJFormBuilder(layout);

        // Subject and date share one flow row, separated by a 4-pixel strut.
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

        p.add(subjectField);
        p.add(Box.createHorizontalStrut(4));
        p.add(dateField);
        p.setOpaque(false);
        headBuilder.addLabel(Application.getResources().getString("subject.and.date"), 1, 1);
        headBuilder.add(p, 3, 1);

        JButton salutationButton = new JButton(salutationSwitch);
        salutationButton.setOpaque(false);
        salutationButton.putClientProperty("JButton.buttonType", "gradient");
        headBuilder.addLabel(Application.getResources().getString("salutation"), 1, 3);
        headBuilder.addWrapped(salutationField, salutationButton, 3, 3);
        // The attachment list sits in row 5 of the field column with no label.
        headBuilder.add(attachmentListController.getView(), 3, 5);

        JPanel headerPanel = headBuilder.getPanel();
        headerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
        headerPanel.setOpaque(false);

        JScrollPane scrollPane = new LinedScrollPane(svgPanel.getView());
        scrollPane.setPreferredSize(new Dimension(300, 70));

        // The signature chooser takes the label column, top-aligned, with the SVG preview beside
        // it and the signature text in row 3 below.
        FormLayout sigLayout = new FormLayout(
            "right:120px, 3dlu, pref",
            "p, 3dlu, p");
        WJFormBuilder signatureBuilder = new WJFormBuilder(sigLayout);
        signatureBuilder.addLabelTopAlign(signatureCombo.getView(), 1, 1);
        signatureBuilder.add(scrollPane, 3, 1);
        signatureBuilder.add(new LinedScrollPane(signatureTextField), 3, 3);

        signatureTextField.setFont(GUI.LABEL_FONT);

        JPanel signaturePanel = signatureBuilder.getPanel();
        signaturePanel.setBorder(BorderFactory.createEmptyBorder(4, 10, 10, 10));
        signaturePanel.setOpaque(false);

        JPanel editorPanel = new JPanel(new BorderLayout());
        editorPanel.setOpaque(false);
        editorPanel.add(headerPanel, BorderLayout.NORTH);
        editorPanel.add(htmleditor.getView(), BorderLayout.CENTER);
        editorPanel.add(signaturePanel, BorderLayout.SOUTH);
        // The header stays at the top and the signature at the bottom, while the HTML editor in
        // the center takes any extra space of the 700 by 550 preferred size.
        editorPanel.setPreferredSize(new Dimension(700, 550));

        return editorPanel;
    }

    private void build() {
        tabbedPane = new JTabbedPane();
        tabbedPane.setOpaque(false);

        // Contact Configuration
        tabbedPane.addTab(Application.getResources().getString("contact.email.address"), createConfigPanel());

        // Email content
        tabbedPane.addTab(Application.getResources().getString("content"), createEditPanel());

        // Fully transparent white, so the tab area shows the background behind it.
        Color tc = new Color(255, 255, 255, 0);
        tabbedPane.setOpaque(false);
        tabbedPane.setBackground(tc);
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        panel.setLayout(new BorderLayout(0, 0));
        panel.add(tabbedPane, BorderLayout.CENTER);
        panel.setOpaque(false);
    }

    /**
     * Toggles the salutation between the selected person's personal and formal text. The button
     * label names the variant the next click will apply. For example, with the label "persönlich",
     * a click sets the personal salutation and changes the label to "formal", and the next click
     * sets the formal salutation and changes it back.
     */
    private class SalutationSwitch extends AbstractAction {
        public static final String FORMAL = "formal";
        public static final String PERSONAL = "persönlich";

        public SalutationSwitch() {
            super("persönlich");
            // Starts disabled; PersonListener enables it once a person with a personal salutation
            // is selected.
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            Object o = personComboBox.getSelectedItem();
            if (o instanceof PersonModel) {
                PersonModel person = (PersonModel)o;
                // A label that matches neither constant leaves both the field and the label
                // unchanged.
                if (getValue(Action.NAME).equals(PERSONAL)) {
                    salutationField.setText(person.getPersonalSalutation());
                    putValue(Action.NAME, FORMAL);
                } else if (getValue(Action.NAME).equals(FORMAL)) {
                    salutationField.setText(person.getSalutation());
                    putValue(Action.NAME, PERSONAL);
                }
            }
        }
    }

    private class PersonListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                PersonModel person = personComboBox.getSelectedModel();
                if (person != null) {
                    // The switch is enabled only when the person has a non-blank personal
                    // salutation; otherwise its enabled state stays as it was.
                    if (StringUtils.isNotBlank(person.getPersonalSalutation())) {
                        salutationSwitch.setEnabled(true);
                    }
                    // Resetting the label means the next click applies the personal salutation,
                    // which fits the formal salutation written below.
                    salutationSwitch.putValue(Action.NAME, "persönlich");

                    // E-Mails auflisten
                    toValueMenu.removeAll();
                    for (CommunicationModel email : person.getCommunicationsByType(CommunicationModel.EMAIL)) {
                        toValueMenu.add(email.getContent(), email.getContent());
                    }

                    // Skipped during modelToInterface so a loaded contact keeps its saved To
                    // address and salutation; on a selection by the user both are filled from the
                    // person.
                    if (!loadFromModel) {
                        toField.setText(CustomerUtils.findEMail(person));
                        String sal = person.getSalutation();
                        salutationField.setText(sal);
                    }
                }
            }
        }
    }

    /**
     * Toolbar action that opens a popup listing text modules and renders the chosen one into the
     * body.
     */
    private class TextModuleAction extends AbstractAction {
        public TextModuleAction() {
            putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar/object_16.png"));
            putValue(Action.SHORT_DESCRIPTION, Application.getResources().getString("chooseTextModule"));
        }

        public void actionPerformed(ActionEvent e) {
            if (model != null) {
                final JPopupMenu menu = new JPopupMenu();
                TextModuleSelectionView view = new TextModuleSelectionView();
                view.addListener(new TextModuleSelectionView.Listener() {
                    public void textModuleSelected(TextModuleModel module) {
                        PersonModel person = personComboBox.getSelectedModel();
                        // The module body is rendered as a Velocity template against the customer
                        // of the loaded model and the currently selected contact person, which may
                        // be null.
                        ContextDataModel context = new ContextDataModel(model.getCustomer(), person);
                        String body = VelocityRenderer.renderTextModule(module.getBody(), context);
                        // A null render result leaves the body and subject untouched, but the
                        // popup is still closed.
                        if (body != null) {
                            htmleditor.setText(body);
                            // The module subject is used only when no subject has been typed, so
                            // an existing subject is kept.
                            if (StringUtils.isBlank(subjectField.getText())) {
                                subjectField.setText(module.getSubject());
                            }
                        }
                        menu.setVisible(false);
                    }
                });
                menu.add(view.getView());
                // The popup opens 23 pixels below the top-left corner of the toolbar button that
                // fired the action.
                menu.show((JComponent) e.getSource(), 0, 23);
            }
        }
    }
    
    private class UserListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                String userName = userComboBox.getSelectedUserName();
                // The selected user name is looked up as a login through the user service, and the
                // resulting user is handed to the signature chooser.
                UserModel user = ModelHelper.getServices().getUserService().getByLogin(userName);
                signatureCombo.setUser(user);
            }
        }
    }
}
