/*
 * Swing editor for one customer person, with a general tab (names, titles, salutations, sex,
 * division, position, locale, default flag) and a communication tab (function, phone, fax, mobile,
 * e-mail, birthday). modelToInterface copies a PersonModel into the widgets and keeps that model
 * and one communication entry per type in fields. interfaceToModel writes the widget values back,
 * and updateCommunications separately saves or deletes the communication records. The salutation
 * buttons, the default checkbox listener and updateCommunications all dereference the loaded
 * person, so modelToInterface must run before any of them. A birthdayEdited flag links a document
 * listener on the date field to the save path.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.editor.AbstractEditListener;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.CautionPanel;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.editor.element.LocaleComboBox;
import de.garvirel.pleasure.editor.element.PersonFunctionComboBox;
import de.garvirel.pleasure.editor.element.salutation.FormalSalutationButton;
import de.garvirel.pleasure.editor.element.salutation.PersonalSalutationButton;
import de.garvirel.pleasure.editor.element.salutation.SalutationGenerator;
import de.garvirel.pleasure.editor.element.salutation.SalutationSelectListener;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJEditableComboBox;
import de.garvirel.ui.swing.WJRadioButton;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;

/**
 * PersonPanel
 *
 * Editorpanel for customerpersons.
 */
public class PersonPanel extends JPanel implements EditorView<PersonModel> {
  // Model Elements
  private JRadioButton maleRadio = new WJRadioButton("männlich");
  /**
   * The three sex radios are joined in one ButtonGroup in buildMainForm, so only one can be
   * selected, and unknownSexRadio is preselected there.
   */
  private JRadioButton femaleRadio = new WJRadioButton("weiblich");
  private JRadioButton unknownSexRadio = new WJRadioButton("unbekannt");
  /**
   * These two boxes are written to showDivisionInLabel and showPositionInLabel and read back from
   * them.
   */
  private JCheckBox divisionInLabel = new WJCheckBox("in Etikett zeigen");
  private JCheckBox positionInLabel = new WJCheckBox("in Etikett zeigen");
  /**
   * These are preset choices only; the combo is editable, so interfaceToModel stores whatever
   * getSelectedItem returns, typed text included.
   */
  private String[] labelTitleValues = {
      "", "Herr", "Frau", "Familie", "Frau und Herr", "Herr und Frau", "Frau/Herr",
      "Mr.", "Mrs.", "Mrs. and Mr.", "Mr. and Mrs.",
      "Mr", "Mrs", "Mrs and Mr", "Mr and Mrs", "Mme."};

  /**
   * Preset academic titles for the editable title combo; as with the label titles, typed values
   * are kept too.
   */
  private String[] titleValues = {
      "", "Dr.", "Prof.", "Prof. Dr.", "Dipl.", "Kpt.", "B.A.", "B.Sc.", "M.A.", "M.Sc.", "Ph.D."};

  /**
   * Preset name prefixes for an editable combo, saved through setLastNamePrefix.
   */
  private String[] lastNamePrefixValues = {"", "von", "de", "van", "van der"};

  /**
   * WJTextField is used where setCautionVisible is needed (last name, position, division) or a
   * custom document is installed; the remaining name fields are held as plain JTextField.
   */
  private WJTextField firstNameField = new WJTextField(30);
  private WJTextField lastNameField = new WJTextField(30);
  private JTextField middleNameField = new WJTextField(30);
  private JTextField nameAppendixField = new WJTextField(30);
  /**
   * Both salutation areas can be typed into and can also be overwritten by their generator buttons
   * through PersonSalutationSelectListener.
   */
  private JTextArea salutationField = new WJTextArea(2, 35);
  private JTextArea personalSalutationField = new WJTextArea(2, 35);
  private JTextArea noteField = new WJTextArea(3, 30);
  /**
   * Shown on the communication tab; always written back, even when empty.
   */
  private JTextArea birthdayNoteArea = new WJTextArea(3, 30);
  private WJTextField positionField = new WJTextField(30);
  private WJTextField divisionField = new WJTextField(30);
  /**
   * Besides any edit listener, this box carries DefaultListener, which toggles cautionPanel.
   */
  private JCheckBox defaultCheckbox = new WJCheckBox("ist Standard");
  /**
   * The constructor replaces the documents of these four fields with input filters, so only the
   * characters those filters allow reach the model.
   */
  private WJTextField phoneField = new WJTextField(30);
  private WJTextField faxField = new WJTextField(30);
  private WJTextField emailField = new WJTextField(30);
  private WJTextField mobileField = new WJTextField(30);
  // Input Helper Objects
  private WJEditableComboBox labelTitleField = new WJEditableComboBox(labelTitleValues);
  private WJEditableComboBox titleField = new WJEditableComboBox(titleValues);
  /**
   * Shown on the communication tab; loaded with setSelectedItem(getInternalRole) and read back
   * with getSelectedFunction.
   */
  private PersonFunctionComboBox functionCombo = new PersonFunctionComboBox(true);
  private WJEditableComboBox lastNamePrefixField = new WJEditableComboBox(lastNamePrefixValues);
  private WJDateField dateField = new WJDateField();
  /**
   * Each button is wired in buildMainForm to fill its own salutation area.
   */
  private FormalSalutationButton formalSalutationButton = new FormalSalutationButton();
  private PersonalSalutationButton personalSalutationButton = new PersonalSalutationButton();
  /**
   * infoPanel receives the loaded model in modelToInterface; cautionPanel is shown or hidden only
   * by DefaultListener.
   */
  private EditorInfoPanel infoPanel = new EditorInfoPanel();
  private CautionPanel cautionPanel = new CautionPanel();

  /**
   * Null until modelToInterface runs; used for customer lookups by DefaultListener, the salutation
   * listener and handleCommunication.
   */
  private PersonModel person = null;
  /**
   * The communication entry shown per type, or null when the person had none; updateCommunications
   * uses these to decide between updating, creating and deleting.
   */
  private CommunicationModel phoneModel,faxModel,mobileModel,emailModel;

  private JTabbedPane tabPane = new JTabbedPane();

  /**
   * Shows the login and, when found, the full name of whoever last changed the birthday.
   */
  private JLabel birthdayEditorLabel = new JLabel();

  /** Flag gesetzt, falls das Geburtstagsfeld editiert wurde. */
  private boolean birthdayEdited = false;
  /**
   * The selected locale model is stored through setLocale in interfaceToModel.
   */
  private LocaleComboBox localeComboBox = new LocaleComboBox(true, "wie Stammdaten");

  /**
   * Konstruktor.
   */
  public PersonPanel() {
    // Tabs fill the center and the info panel sits above them.
    setLayout(new BorderLayout());
    tabPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    add(tabPane, BorderLayout.CENTER);
    add(infoPanel, BorderLayout.NORTH);

    // The warning text is set once here; only its visibility changes later.
    cautionPanel.setText("<html>Dem Kunden ist bereits<br>ein anderer Ansprechpartner<br>als Standard zugeordnet</html>");
    // Registered here rather than in addEditListener, so the caution logic works whether or not an
    // edit listener is attached.
    defaultCheckbox.addItemListener(new DefaultListener());

    // buildMainForm also wires the salutation buttons and preselects the unknown sex, so both tabs
    // are complete before any model is loaded.
    tabPane.addTab("Allgemein", buildMainForm());
    tabPane.addTab("Kommunikation", buildCommunicationForm());

    // The filtering documents must be installed before addEditListener runs, because that method
    // attaches to whatever document each field holds at the time; a later setDocument would drop
    // those listeners.
    phoneField.setDocument(new PhoneDocument());
    faxField.setDocument(new PhoneDocument());
    mobileField.setDocument(new PhoneDocument());
    emailField.setDocument(new EMailDocument());

    // Only edits to the date text after loading set birthdayEdited; modelToInterface clears it
    // after the birthday is loaded, and interfaceToModel then records the current login as
    // birthday editor.
    dateField.getDocument().addDocumentListener(new AbstractEditListener() {
      public void editPerformed() {
        birthdayEdited = true;
      }
    });
  }

  /**
   * {@inheritDoc}
   */
  public boolean isSaveableState() {
    // At least one of last name, position or division must be non-blank; blank means null, empty
    // or whitespace only. Example: last name "  ", position "" and division "Einkauf" passes.
    String lastname = this.lastNameField.getText();
    String position = this.positionField.getText();
    String division = this.divisionField.getText();

    if (StringUtils.isBlank(lastname) && StringUtils.isBlank(position) && StringUtils.isBlank(division)) {
      // On failure the user hears a beep, all three fields are marked, focus goes to the last
      // name, and false is returned without touching the model.
      Toolkit.getDefaultToolkit().beep();
      lastNameField.setCautionVisible(true);
      divisionField.setCautionVisible(true);
      positionField.setCautionVisible(true);
      lastNameField.requestFocus(true);
      return false;
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public JComponent getView() {
    // The panel itself is the view, so callers embed this component directly.
    return this;
  }

  /**
   * {@inheritDoc}
   */
  public void reset() {
    // Throws NotImplementedException for this class.
    throw new NotImplementedException(getClass());
  }

  /**
   * {@inheritDoc}
   */
  public void addEditListener(EditListener l) {
    // Every input widget forwards its changes to l: buttons and combos as item listeners, text
    // components through their documents. Because setText and setSelected raise these events too,
    // a later modelToInterface also notifies l.
    maleRadio.addItemListener(l);
    femaleRadio.addItemListener(l);
    unknownSexRadio.addItemListener(l);
    functionCombo.addItemListener(l);
    divisionInLabel.addItemListener(l);
    positionInLabel.addItemListener(l);
    defaultCheckbox.addItemListener(l);

    // Editable combos register both kinds, since a value can be picked from the list or typed into
    // the editor.
    titleField.addItemListener(l);
    titleField.addDocumentListener(l);
    labelTitleField.addItemListener(l);
    labelTitleField.addDocumentListener(l);
    lastNamePrefixField.addItemListener(l);
    localeComboBox.addItemListener(l);
    lastNamePrefixField.addDocumentListener(l);
    personalSalutationField.getDocument().addDocumentListener(l);
    firstNameField.getDocument().addDocumentListener(l);
    middleNameField.getDocument().addDocumentListener(l);
    lastNameField.getDocument().addDocumentListener(l);
    nameAppendixField.getDocument().addDocumentListener(l);
    salutationField.getDocument().addDocumentListener(l);
    noteField.getDocument().addDocumentListener(l);
    positionField.getDocument().addDocumentListener(l);
    divisionField.getDocument().addDocumentListener(l);
    dateField.getDocument().addDocumentListener(l);
    phoneField.getDocument().addDocumentListener(l);
    faxField.getDocument().addDocumentListener(l);
    mobileField.getDocument().addDocumentListener(l);
    emailField.getDocument().addDocumentListener(l);
    birthdayNoteArea.getDocument().addDocumentListener(l);
  }

  /**
   * {@inheritDoc}
   */
  public void interfaceToModel(PersonModel model) {
    // Copies every widget value into the given model without saving it; communication entries are
    // not touched here and are handled by updateCommunications.
    model.setFirstName(firstNameField.getText());
    model.setMiddleName(middleNameField.getText());
    model.setLastName(lastNameField.getText());
    // Editable combos return Object, and the cast assumes their items and typed text are Strings.
    model.setLastNamePrefix((String)lastNamePrefixField.getSelectedItem());
    model.setNameAppendix(nameAppendixField.getText());
    model.setSalutation(salutationField.getText());
    model.setNote(noteField.getText());
    model.setPosition(positionField.getText());
    model.setDivision(divisionField.getText());
    model.setInternalRole(functionCombo.getSelectedFunction());
    model.setTitle((String) titleField.getSelectedItem());
    model.setLabelTitle((String) labelTitleField.getSelectedItem());
    model.setBirthday(dateField.getDate());

    // A blank personal salutation is stored as null rather than as whitespace; for example "   "
    // becomes null.
    if (StringUtils.isNotBlank(personalSalutationField.getText())) {
      model.setPersonalSalutation(personalSalutationField.getText());
    } else {
      model.setPersonalSalutation(null);
    }

    // Only the selected radio sets the sex; if none were selected the model's sex would stay
    // unchanged, but the preselection and the button group keep one selected.
    if (maleRadio.isSelected()) {
      model.setSex(Sex.MALE);
    } else if (femaleRadio.isSelected()) {
      model.setSex(Sex.FEMALE);
    } else if (unknownSexRadio.isSelected()) {
      model.setSex(Sex.UNKNOWN);
    }

    model.setShowDivisionInLabel(divisionInLabel.isSelected());
    model.setShowPositionInLabel(positionInLabel.isSelected());
    model.setDefault(defaultCheckbox.isSelected());

    // The current login is recorded only when the date text was edited since the last load;
    // otherwise the model keeps its previous birthday editor.
    if (birthdayEdited) {
      model.setBirthdayEditor(Application.getUser().getLoginName());
    }
    model.setBirthdayNote(birthdayNoteArea.getText());
    model.setLocale(localeComboBox.getSelectedModel());
  }
  
  /**
   * Must be called separately from interfaceToModel to persist phone, fax, mobile and e-mail; it
   * works with the entries cached by the last modelToInterface.
   */
  public void updateCommunications(PersonModel model) {
    handleCommunication(phoneField,phoneModel,CommunicationModel.TELEPHONE,model);
    handleCommunication(faxField,faxModel,CommunicationModel.FAX,model);
    handleCommunication(mobileField,mobileModel,CommunicationModel.MOBILE,model);
    handleCommunication(emailField,emailModel,CommunicationModel.EMAIL,model);
  }
  

  /**
   * A blank field deletes the existing entry, if there is one. A non-blank field updates the
   * existing entry or creates one through the customer of personModel, with the given type and
   * attached to person, then saves it. Example: phone "0711 123" with phoneModel null creates a
   * TELEPHONE entry with that content.
   */
  private void handleCommunication(JTextField field,CommunicationModel model,String type,PersonModel personModel) {
    if (StringUtils.isBlank(field.getText())) {
      if (model != null) {
        model.delete();
      }
    } else {
      if (model == null) {
        model = personModel.getCustomer().createCommunication();
        model.setType(type);
        model.setPerson(person);
      }
      // Each saved entry is flagged default, so the per-type lookup in modelToInterface can pick
      // it out among several entries of the same type.
      model.setIsDefault(true);
      model.setContent(field.getText());
      model.save();
    }
  }

  /**
   * {@inheritDoc}
   */
  public void modelToInterface(PersonModel m) {
    // Fills every widget from m and replaces the cached person and communication entries.
    infoPanel.setModel(m);
    // Assigned before the widgets are filled, because defaultCheckbox.setSelected below can
    // trigger DefaultListener, which reads person.
    person = m;
    firstNameField.setText(m.getFirstName());
    middleNameField.setText(m.getMiddleName());
    lastNameField.setText(m.getLastName());
    lastNamePrefixField.setSelectedItem(m.getLastNamePrefix());
    nameAppendixField.setText(m.getNameAppendix());
    salutationField.setText(m.getSalutation());
    personalSalutationField.setText(m.getPersonalSalutation());
    noteField.setText(m.getNote());
    positionField.setText(m.getPosition());
    divisionField.setText(m.getDivision());
    functionCombo.setSelectedItem(m.getInternalRole());
    titleField.setSelectedItem(m.getTitle());
    labelTitleField.setSelectedItem(m.getLabelTitle());
    divisionInLabel.setSelected(m.getShowDivisionInLabel());
    positionInLabel.setSelected(m.getShowPositionInLabel());
    localeComboBox.setSelectedModel(m.getLocale());
    
    // If none of the three checks is true, the radios keep their previous selection.
    if (m.isSexMale()) {
      maleRadio.setSelected(true);
    } else if (m.isSexFemale()) {
      femaleRadio.setSelected(true);
    } else if (m.isSexUnknown()) {
      unknownSexRadio.setSelected(true);
    }

    // setDate must come before the reset on the next line, because the document events it raises
    // set birthdayEdited and the reset undoes them.
    dateField.setDate(m.getBirthday());
    birthdayEdited = false;
    // A change of state here fires DefaultListener, so the caution reflects the other persons of
    // the loaded customer.
    defaultCheckbox.setSelected(m.isDefault());

    // Only one entry per type is shown, the default or the single one. If nothing is found the
    // field is cleared.
    phoneModel = m.getDefaultOrSingleCommunicationByType(CommunicationModel.TELEPHONE); //Hier wird ein phone -Element aus der Liste genommen.
    faxModel = m.getDefaultOrSingleCommunicationByType(CommunicationModel.FAX);
    mobileModel = m.getDefaultOrSingleCommunicationByType(CommunicationModel.MOBILE);
    emailModel = m.getDefaultOrSingleCommunicationByType(CommunicationModel.EMAIL);
    
    // A missing entry clears the field instead of leaving the previous person's value.
    phoneField.setText(phoneModel != null ? phoneModel.getContent() : "");

    faxField.setText(faxModel != null ? faxModel.getContent() : "");

    mobileField.setText(mobileModel != null ? mobileModel.getContent() : "");

    emailField.setText(emailModel != null ? emailModel.getContent() : "");

    birthdayNoteArea.setText(m.getBirthdayNote());

    // The login is looked up in the user service; for login "jdoe" with a known user the label
    // reads "jdoe (" + full name + ")", and for an unknown login it reads "jdoe (Name unbekannt)".
    if (m.getBirthdayEditor() != null) {
      String loginName = m.getBirthdayEditor();
      UserModel user = ModelHelper.getServices().getUserService().getByLogin(loginName);
      StringBuilder sb = new StringBuilder();
      if (user == null) {
        sb.append(loginName).append(" (Name unbekannt)");
      } else {
        sb.append(loginName).append(" (").append(user.getFullName()).append(")");
      }
      birthdayEditorLabel.setText(sb.toString());
    }
  }

  /**
   * Erstellt die Hauptmaske.
   *
   * @return Panel.
   */
  private JPanel buildMainForm() {
    // Builds the general tab as label and field rows on a GridBagLayout, using the factory's east
    // constraints for labels and remainder constraints for fields.
    JPanel contentPanel = new JPanel(new GridBagLayout());
    contentPanel.setOpaque(false);

    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    maleRadio.setOpaque(false);
    femaleRadio.setOpaque(false);
    unknownSexRadio.setOpaque(false);

    personalSalutationField.setOpaque(false);
    // Each generator button gets its own listener bound to the area it fills: personal to
    // personal, formal to formal.
    personalSalutationButton.addListener(new PersonSalutationSelectListener(personalSalutationField));
    formalSalutationButton.addListener(new PersonSalutationSelectListener(salutationField));

    ButtonGroup sexGroup = new ButtonGroup();
    sexGroup.add(maleRadio);
    sexGroup.add(femaleRadio);
    sexGroup.add(unknownSexRadio);

    JPanel sexPanel = new JPanel();
    sexPanel.setLayout(new BoxLayout(sexPanel, BoxLayout.Y_AXIS));
    sexPanel.add(unknownSexRadio);
    sexPanel.add(maleRadio);
    sexPanel.add(femaleRadio);
    sexPanel.setOpaque(false);

    // Preselecting unknown means a new form always has one sex chosen.
    unknownSexRadio.setSelected(true);

    JPanel optsPanel = new JPanel();
    optsPanel.setLayout(new BoxLayout(optsPanel, BoxLayout.X_AXIS));
    optsPanel.add(sexPanel);
    optsPanel.setOpaque(false);

    GridBagConstraints labelconst= GUI.getFactory().getEastConstraints();
    GridBagConstraints fieldconst= GUI.getFactory().getRemainderConstraints();
    // The struts reserve width for the field column (500) and the label column (4) before the
    // first real row.
    contentPanel.add(Box.createHorizontalStrut(500), fieldconst);
    contentPanel.add(Box.createHorizontalStrut(4), labelconst);
    contentPanel.add(optsPanel, fieldconst);

    // Layout all the components in the content pane...
    contentPanel.add(new JLabel("Anrede"), labelconst);
    contentPanel.add(labelTitleField, fieldconst);
    contentPanel.add(new JLabel("Titel"), labelconst);
    contentPanel.add(titleField, fieldconst);
    contentPanel.add(new JLabel("Vorname"), labelconst);
    contentPanel.add(firstNameField, fieldconst);
    contentPanel.add(new JLabel("Mittel Initiale"), labelconst);
    contentPanel.add(middleNameField, fieldconst);
    contentPanel.add(new JLabel("Nachname-Pr\u00E4fix"), labelconst);
    contentPanel.add(lastNamePrefixField, fieldconst);
    contentPanel.add(new JLabel("Nachname"), labelconst);
    contentPanel.add(lastNameField, fieldconst);
    contentPanel.add(new JLabel("Zusatz"), labelconst);
    contentPanel.add(nameAppendixField, fieldconst);

    // The label and its generator button share one cell in the label column.
    JPanel salutationPanel = new JPanel(new FlowLayout());
    salutationPanel.add(new JLabel("Anrede"));
    salutationPanel.add(formalSalutationButton);
    salutationPanel.setOpaque(false);

    JPanel salutationPersonalPanel = new JPanel(new FlowLayout());
    salutationPersonalPanel.add(new JLabel("pers\u00f6nliche  Anrede"));
    salutationPersonalPanel.add(personalSalutationButton);
    salutationPersonalPanel.setOpaque(false);

    contentPanel.add(salutationPanel, labelconst);
    contentPanel.add(GUI.getFactory().createScrollPane(salutationField), fieldconst);
    contentPanel.add(salutationPersonalPanel, labelconst);
    contentPanel.add(GUI.getFactory().createScrollPane(personalSalutationField), fieldconst);
    contentPanel.add(new JLabel("Abteilung"), labelconst);
    // The field goes in with label constraints so that the checkbox that follows ends the same
    // row.
    contentPanel.add(divisionField, labelconst);
    contentPanel.add(divisionInLabel, fieldconst);
    contentPanel.add(new JLabel("Position"), labelconst);
    contentPanel.add(positionField, labelconst);
    contentPanel.add(positionInLabel, fieldconst);
    contentPanel.add(new JLabel("Sprache"), labelconst);
    contentPanel.add(localeComboBox, fieldconst);

    // The default checkbox and the caution message sit side by side in their own sub-panel.
    JPanel defaultPanel = new JPanel(new GridBagLayout());
    defaultPanel.add(defaultCheckbox, GUI.getFactory().getNorthWestConstraints());
    defaultPanel.add(cautionPanel.getView(), GUI.getFactory().getRemainderConstraints());
    defaultPanel.setOpaque(false);

    contentPanel.add(Box.createHorizontalStrut(50), labelconst);
    contentPanel.add(defaultPanel, fieldconst);

    return contentPanel;
  }

  /**
   * Erstellt den Kommunikationsreiter.
   *
   * @return Panel.
   */
  private JPanel buildCommunicationForm() {
    // Builds the communication tab; the fields placed here get their filtering documents
    // afterwards in the constructor.
    JPanel contentPanel = new JPanel(new GridBagLayout());
    contentPanel.setOpaque(false);
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    GridBagConstraints labelconst= GUI.getFactory().getEastConstraints();
    GridBagConstraints fieldconst= GUI.getFactory().getRemainderConstraints();
    // North-east constraints keep the labels of multi-line components aligned with the top of
    // their area.
    GridBagConstraints labelAreaconst= GUI.getFactory().getNorthEastConstraints();

    contentPanel.add(Box.createHorizontalStrut(500), fieldconst);
    contentPanel.add(new JLabel("Funktion"), labelconst);
    contentPanel.add(functionCombo, fieldconst);

    // Vertical struts separate the function, contact and birthday groups.
    contentPanel.add(Box.createVerticalStrut(10), fieldconst);
    contentPanel.add(new JLabel("Telefon"), labelconst);
    contentPanel.add(phoneField, fieldconst);
    contentPanel.add(new JLabel("Fax"), labelconst);
    contentPanel.add(faxField, fieldconst);
    contentPanel.add(new JLabel("Mobil"), labelconst);
    contentPanel.add(mobileField, fieldconst);
    contentPanel.add(new JLabel("E-Mail"), labelconst);
    contentPanel.add(emailField, fieldconst);

    contentPanel.add(Box.createVerticalStrut(10), fieldconst);
    contentPanel.add(new JLabel("Geburtstag"), labelconst);
    contentPanel.add(dateField, fieldconst);
    contentPanel.add(new JLabel("Notiz zum Geburtstag"), labelAreaconst);
    contentPanel.add(GUI.getFactory().createScrollPane(birthdayNoteArea), fieldconst);
    contentPanel.add(new JLabel("zuletzt ge\u00e4ndert von"), labelAreaconst);
    contentPanel.add(birthdayEditorLabel, fieldconst);
    birthdayEditorLabel.setFont(GUI.CONTENT_BOLD_FONT);

    return contentPanel;
  }

  /**
   * Eventlistener für die Standardcheckbox, um die Kautionsmeldung erscheinen zu lassen.
   */
  private class DefaultListener implements ItemListener {
    /**
     * {@inheritDoc}
     */
    public void itemStateChanged(ItemEvent e) {
      // The caution is hidden first and shown again only when the box becomes selected and another
      // person of the same customer is already default. Example: A is default and B is being
      // edited; ticking B shows the caution, and unticking hides it.
      cautionPanel.setVisible(false);
      if (e.getStateChange() == ItemEvent.SELECTED) {
        for (PersonModel m : person.getCustomer().getPersons()) {
          if (m.isDefault() && !m.equals(person)) {
            cautionPanel.setVisible(true);
          }
        }
      }
    }
  }

  /**
   * UEbergibt den Aufruf zur Salutationerstellung an den Salutationgenerator.
   */
  private class PersonSalutationSelectListener implements SalutationSelectListener {
    /**
     * The salutation area that receives the generated text.
     */
    private JTextArea textfield;

    private PersonSalutationSelectListener(JTextArea textfield) {
      this.textfield = textfield;
    }

    /**
     * {@inheritDoc}
     */
    public void salutationSelected(final SalutationGenerator generator) {
      // Generation runs later on the event thread, after the button's own event handling has
      // finished.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // simulate persistant model from interface
          PersonModel person = PersonPanel.this.person.getCustomer().createPerson();
          interfaceToModel(person);
          String s = generator.generateSalutation(person);
          textfield.setText(s);
        }
      });

    }
  }
  
  /**
   * Trickfilter, um nur gültige Eingabeformate der Telefonnummernfelder zuzulassen.
   */
  private class PhoneDocument extends PlainDocument {

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertString(int offs, String text, AttributeSet attrs) throws BadLocationException {
      // The whole insertion is rejected if any character is not a digit, '+', '-', '/', '(', ')'
      // or a space. Example: "+49 (0) 711-12" is inserted, while "0711 x" inserts nothing and
      // beeps. setText also passes through here.
      boolean insertok = true;
      for (char cr : text.toCharArray()) {
        if (! Character.isDigit(cr) &&
                cr != '+' && cr != '-' && cr != '/' &&
                cr != '(' && cr != ')' && cr != ' ') {
          insertok = false;
        }
      }
      if (insertok) {
        super.insertString(offs, text, attrs);
      } else {
        Toolkit.getDefaultToolkit().beep();
      }
    }
  }

  /**
   * Trickfilter, um nur gültige Eingabeformate der EMailadressenfelder zuzulassen.
   */
  private class EMailDocument extends PlainDocument {

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertString(int offs, String text, AttributeSet attrs) throws BadLocationException {
      boolean insertok = true;
      for (char cr : text.toCharArray()) {
        if (! Character.isLetterOrDigit(cr) &&
                cr != '@' && cr != '-' && cr != '_' && cr != '.') {
          insertok = false;
        }
      }
      if (insertok) {
        super.insertString(offs, text, attrs);
      } else {
        Toolkit.getDefaultToolkit().beep();
      }
    }
  }
}
