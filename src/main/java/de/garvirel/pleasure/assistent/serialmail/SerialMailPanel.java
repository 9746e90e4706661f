/*
 * Builds a two-tab Swing form for a serial mail and copies its values to and from a
 * SerialMailModel through interfaceToModel and modelToInterface. The first tab holds the style,
 * the editing user and the sender address. The second holds the subject, date, salutation,
 * attachments, HTML body and signature, and addTableView can append a recipients tab. Selecting a
 * user drives two listeners: one loads that user's signatures into the signature chooser, the
 * other passes the login name to the sender address combo. The salutation mode exists only as the
 * selected display string and is mapped to the model's SALUTATION_ constants by string comparison.
 */
package de.garvirel.pleasure.assistent.serialmail;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.TextModuleModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.editor.element.SVGPanel;
import de.garvirel.pleasure.editor.element.SignatureChooser;
import de.garvirel.pleasure.editor.element.StyleComboBox;
import de.garvirel.pleasure.editor.element.UserComboBox;
import de.garvirel.pleasure.editor.element.UserEMailComboBox;
import de.garvirel.pleasure.editor.element.attachment.AttachmentListController;
import de.garvirel.pleasure.editor.htmleditor.HTMLEditor;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.textmodule.TextModuleSelectionView;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

/**
 * Ansicht für die Konfiguration einer Serienmail.
 * 
 */
class SerialMailPanel
{
    /**
     * These strings are both the entries shown in the salutation combo and the keys that
     * interfaceToModel and modelToInterface compare against, so editing the text changes both at
     * once.
     */
    public static final String AUTO_FORMAL    = "automatisch formal, sonst: ";
    public static final String AUTO_PERSONAL  = "automatisch persönlich, sonst: ";
    public static final String FIXED          = "immer nur folgende: ";

    private HTMLEditor htmleditor = new HTMLEditor();
    private WJTextField salutationField = new WJTextField(24);
    private WJTextField subjectField = new WJTextField(24);
    private WJTextArea signatureTextField = new WJTextArea(2, 45);
    private SVGPanel svgPanel = new SVGPanel();
    private StyleComboBox styleComboBox = new StyleComboBox();
    /**
     * The array order is the combo order, and a JComboBox built from an array starts with its
     * first entry selected, so a fresh panel defaults to AUTO_FORMAL.
     */
    private String salutationOptions[] = new String[] {AUTO_FORMAL, AUTO_PERSONAL, FIXED};
    private JComboBox salutationOptionComboBox = new JComboBox(salutationOptions);
    /**
     * The chooser is handed the same text area and SVG panel through which interfaceToModel and
     * modelToInterface read and write the signature.
     */
    private SignatureChooser signatureCombo = new SignatureChooser(signatureTextField, svgPanel);
    private WJDateField dateField = new WJDateField();
    private UserComboBox userComboBox = new UserComboBox();
    private UserEMailComboBox userEMailComboBox = new UserEMailComboBox();
    private JPanel panel = new JPanel();
    private JTabbedPane tabbedPane;
    private AttachmentListController attachmentController = new AttachmentListController();
    
    /**
     * Konstruktor.
     */
    public SerialMailPanel()
    {
        // build comes first because it creates tabbedPane and, in createConfigPanel, registers the
        // listener that passes the selected user to the sender combo.
        build();
        htmleditor.addToolbarAction(new TextModuleAction());
        styleComboBox.populate(StyleType.CONTACT_EMAIL);
        userComboBox.addItemListener(new UserListener());
        // Done after UserListener is added so that, if this changes the selection, both the
        // signature chooser and the sender combo receive the logged-in user.
        userComboBox.setSelectedUserName(Application.getUser().getLoginName());
        dateField.setDate(new Date());
        subjectField.setCautionVisibleWhenEmpty(true);
    }

    
    /**
     * Liefert die View.
     * 
     * @return View als JComponent.
     */
    public JComponent getView()
    {
        return panel;
    }
    
    
    /**
     * Fügt die TableView als dritte Seite in den TabbedPane ein.
     * 
     * @param view View der Empfängerliste.
     */
    public void addTableView(JComponent view)
    {
        // build adds two tabs, so this one lands at index 2; each further call appends another
        // tab.
        tabbedPane.addTab("Empfänger", view);
    }

    
    /**
     * Alle Steuerelemente dieser Ansicht aktivieren/deaktivieren.
     * 
     * @param enable Flag, ob die Ansicht aktiviert werden soll?
     */
    public void setEnabled(boolean enable)
    {
        htmleditor.setEnabled(enable);
        salutationField.setEnabled(enable);
        subjectField.setEnabled(enable);
        signatureTextField.setEnabled(enable);
        styleComboBox.setEnabled(enable);
        salutationOptionComboBox.setEnabled(enable);
        signatureCombo.setEnabled(enable);
        dateField.setEnabled(enable);
        userComboBox.setEnabled(enable);
        userEMailComboBox.setEnabled(enable);
        attachmentController.setEnabled(enable);
    }

    
    /**
     * Liest die Daten aus der View in das Modell ein.
     * @param model Modell, in das die Daten eingelesen werden sollen.
     */
    public void interfaceToModel(SerialMailModel model)
    {
        // A selected entry other than the three constants leaves the model's mode untouched.
        String salutationMode = (String)salutationOptionComboBox.getSelectedItem();
        if (AUTO_FORMAL.equals(salutationMode)) {
            model.setMode(SerialMailModel.SALUTATION_FORMAL);
        } else if (AUTO_PERSONAL.equals(salutationMode)) {
            model.setMode(SerialMailModel.SALUTATION_PERSONAL);
        } else if (FIXED.equals(salutationMode)) {
            model.setMode(SerialMailModel.SALUTATION_FIXED);
        }
        model.setSalutation(salutationField.getText());
        model.setSubject(subjectField.getText());
        model.setSignatureText(signatureTextField.getText());
        model.setBodyTemplate(htmleditor.getText());
        model.setDate(dateField.getDate());
        model.setUserName(userComboBox.getSelectedUserName());
        // The model's attachments are replaced by the files of the view.
        model.getAttachments().clear();
        model.addAttachments(attachmentController.getFiles());
        model.setSignatureText(signatureTextField.getText());
        model.setSignatureSVG(svgPanel.getSVG());
        model.setFromAddress(userEMailComboBox.getSelectedValue());
        model.setStyle(styleComboBox.getSelectedModel());
    }

    
    /**
     * Schreibt die Daten aus dem Modell in die View.
     * @param model Modell, aus dem die Daten gelesen werden sollen.
     */
    public void modelToInterface(SerialMailModel model)
    {
        // A mode other than the three SALUTATION_ constants leaves the current combo selection as it is.
        if (model.getMode() == SerialMailModel.SALUTATION_FORMAL) {
            salutationOptionComboBox.setSelectedItem(AUTO_FORMAL);
        } else if (model.getMode() == SerialMailModel.SALUTATION_PERSONAL) {
            salutationOptionComboBox.setSelectedItem(AUTO_PERSONAL);
        } else if (model.getMode() == SerialMailModel.SALUTATION_FIXED) {
            salutationOptionComboBox.setSelectedItem(FIXED);
        }
        // For salutation, user, sender address and style, a null model value keeps what the view
        // already shows; the fields from the subject onward are set even when the model value is
        // null.
        if (model.getSalutation() != null) {
            salutationField.setText(model.getSalutation());
        }
        // The user is selected before the sender address so that, when the selection changes, the
        // sender combo has been given that user's name before the address is picked.
        if (model.getUserName() != null) {
            userComboBox.setSelectedUserName(model.getUserName());
        }
        if (model.getFromAddress() != null) {
            userEMailComboBox.setSelectedItem(model.getFromAddress());
        }
        if (model.getStyle() != null) {
            styleComboBox.setSelectedItem(model.getStyle());
        }
        subjectField.setText(model.getSubject());
        signatureTextField.setText(model.getSignatureText());
        svgPanel.setSVG(model.getSignatureSVG());
        htmleditor.setText(model.getBodyTemplate());
        dateField.setDate(model.getDate());
        attachmentController.setFiles(model.getAttachments());
    }
    
    
    /**
     * Testet, ob der Zustand der View in allen Punkten konsistent ist, so daß
     * man das Ergebnis speichern kann (z.B. alle Pflichtfelder ausgefüllt sind)
     * 
     * @return Liefert <code>true</code>, wenn der View speicherbar ist,
     *         ansonsten <code>false</code>.
     */
    public boolean isSaveableState()
    {
        boolean saveable = true;
        // isBlank treats null, empty and whitespace-only text alike, so a subject of "   " is not
        // saveable; no other field is checked.
        if (StringUtils.isBlank(subjectField.getText())) {
            Toolkit.getDefaultToolkit().beep();
            // Index 1 is the content tab that holds the subject field, so the user lands directly
            // on the empty field.
            tabbedPane.setSelectedIndex(1);
            saveable = false;
        }
        return saveable;
    }
    
    
    /**
     * Erstellt die Konfigurationsansicht.
     * 
     * @return View als JComponent.
     */
    private JComponent createConfigPanel()
    {
        // wrap 2 puts each label and its control into one row: labels sit right-aligned in 120
        // pixels, and controls stretch over 300 pixels, 6 pixels apart.
        MigLayout layout = new MigLayout("wrap 2, gap 6", "[120px, right] [300px, fill]", "[pref]");
        JPanel formPanel = new JPanel(layout);
        formPanel.setOpaque(false);
        formPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        formPanel.add(new JLabel(Application.getResources().getString("style")));
        formPanel.add(styleComboBox);
        formPanel.add(new JLabel(Application.getResources().getString("editor")));
        formPanel.add(userComboBox);
        // Registered during build, before the constructor selects the logged-in user, so the
        // sender combo follows that first selection too; only SELECTED events count, ignoring the
        // deselection of the previous user.
        userComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    userEMailComboBox.setUserName(userComboBox.getSelectedUserName());
                }
            }
        });
        formPanel.add(new JLabel(Application.getResources().getString("sender")));
        formPanel.add(userEMailComboBox);
        return formPanel;
    }


    /**
     * Erstellt die Ansicht zum Bearbeiten der Nutzdaten (Editor).
     * 
     * @return View als JComponent.
     */
    private JComponent createEditPanel()
    {
        subjectField.setCautionVisibleWhenEmpty(true);
        // Ansicht Kopf
        FormLayout layout = new FormLayout("right:120px, 3dlu, pref", "p, 1dlu, p, 1dlu, p");
        WJFormBuilder headBuilder = new WJFormBuilder(layout);
        // Zero gaps keep subject and date together in the single cell (3,1), separated only by the
        // 4-pixel strut.
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        p.add(subjectField);
        p.add(Box.createHorizontalStrut(4));
        p.add(dateField);
        p.setOpaque(false);
        headBuilder.addLabel(Application.getResources().getString("subject.and.date"), 1, 1);
        headBuilder.add(p, 3, 1);
        salutationOptionComboBox.putClientProperty("JComboBox.isSquare", Boolean.TRUE); // aqua UI
        salutationOptionComboBox.setFont(GUI.CONTENT_FONT);
        headBuilder.addLabel(Application.getResources().getString("salutation"), 1, 3);
        headBuilder.addWrapped(salutationOptionComboBox, salutationField, 3, 3);
        headBuilder.add(attachmentController.getView(), 3, 5);
        JPanel headerPanel = headBuilder.getPanel();
        headerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
        headerPanel.setOpaque(false);
        
        // The SVG signature image sits in a scroll pane with a preferred size of 300 by 70 beside
        // the chooser, and the signature text goes below it in row 3 of the second layout.
        JScrollPane scrollPane = new LinedScrollPane(svgPanel.getView());
        scrollPane.setPreferredSize(new Dimension(300, 70));
        FormLayout sigLayout = new FormLayout("right:120px, 3dlu, pref", "p, 3dlu, p");
        WJFormBuilder signatureBuilder = new WJFormBuilder(sigLayout);
        signatureBuilder.addLabelTopAlign(signatureCombo.getView(), 1, 1);
        signatureBuilder.add(scrollPane, 3, 1);
        signatureBuilder.add(new LinedScrollPane(signatureTextField), 3, 3);
        signatureTextField.setFont(GUI.LABEL_FONT);
        JPanel signaturePanel = signatureBuilder.getPanel();
        signaturePanel.setBorder(BorderFactory.createEmptyBorder(4, 10, 10, 10));
        signaturePanel.setOpaque(false);
        // In the BorderLayout the HTML editor takes all the space left between the header above
        // and the signature below, so resizing grows only the editor.
        JPanel editorPanel = new JPanel(new BorderLayout());
        editorPanel.setOpaque(false);
        editorPanel.add(headerPanel, BorderLayout.NORTH);
        editorPanel.add(htmleditor.getView(), BorderLayout.CENTER);
        editorPanel.add(signaturePanel, BorderLayout.SOUTH);
        editorPanel.setPreferredSize(new Dimension(700, 550));
        return editorPanel;
    }


    /**
     * Baut die Ansicht zusammen.
     */
    private void build()
    {
        tabbedPane = new JTabbedPane();
        tabbedPane.setOpaque(false);
        // Tab order fixes the indices used elsewhere: configuration at 0, content at 1 as used by
        // isSaveableState, and the recipients tab from addTableView at 2.
        tabbedPane.addTab(Application.getResources().getString("contact.email.style.sender"), createConfigPanel());
        tabbedPane.addTab(Application.getResources().getString("content"), createEditPanel());
        // Alpha 0 makes this white fully transparent, so together with setOpaque(false) the
        // parent's background shows through the tabs.
        Color tc = new Color(0xFF, 0xFF, 0xFF, 0x00);
        tabbedPane.setOpaque(false);
        tabbedPane.setBackground(tc);
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        panel.setLayout(new BorderLayout(0, 0));
        panel.add(tabbedPane, BorderLayout.CENTER);
        panel.setOpaque(false);
    }


    /**
     * Toolbar action of the HTML editor that lets the user pick a text module from a popup under
     * the toolbar button and load it into the mail.
     */
    private class TextModuleAction extends AbstractAction
    {
        /**
         * Konstruktor.
         */
        public TextModuleAction()
        {
            super();
            putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar/object_16.png"));
            putValue(Action.SHORT_DESCRIPTION, Application.getResources().getString("chooseTextModule"));
        }


        /*
         * (non-Javadoc)
         * @see
         * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
         * )
         */
        public void actionPerformed(ActionEvent e)
        {
            final JPopupMenu menu = new JPopupMenu();
            TextModuleSelectionView view = new TextModuleSelectionView();
            view.addListener(new TextModuleSelectionView.Listener()
            {
                public void textModuleSelected(TextModuleModel module)
                {
                    // A module without a subject keeps the current subject, but its body always
                    // replaces the whole editor content.
                    if (module.getSubject() != null) {
                        subjectField.setText(module.getSubject());
                    }
                    htmleditor.setText(module.getBody());
                    menu.setVisible(false);
                }
            });
            menu.add(view.getView());
            // The popup opens 23 pixels below the top-left corner of the component that fired the
            // action; the cast requires that source to be a JComponent.
            menu.show((JComponent)e.getSource(), 0, 23);
        }
    }

    
    /**
     * ItemListener, der bei einer Änderung des Nutzers (Editor) dessen Signaturen
     * in der allgemeinen Signatur-ComboBox setzt.
     */
    private class UserListener implements ItemListener
    {
        /**
         * Only SELECTED events are handled, so each change of user causes one lookup by login name
         * through the user service, and the result goes to the signature chooser.
         */
        public void itemStateChanged(ItemEvent e)
        {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                String userName = userComboBox.getSelectedUserName();
                UserModel user = ModelHelper.getServices().getUserService().getByLogin(userName);
                signatureCombo.setUser(user);
            }
        }
    }
}
