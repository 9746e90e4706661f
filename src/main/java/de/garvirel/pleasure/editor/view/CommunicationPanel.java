/*
 * Swing editor panel for one communication entry of a customer: type, content, description, person
 * and a default flag. modelToInterface copies a CommunicationModel into the widgets and keeps it
 * in the model field, and interfaceToModel writes the widget values back. isSaveableState decides
 * whether saving may go ahead. The content field uses ContentDocument, which filters typed
 * characters by the selected type; modelToInterface switches that filter off while it loads. The
 * item listeners and PrefillAction read the model field, so modelToInterface has to run before
 * they fire.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.CommunicationDescriptionList;
import de.garvirel.pleasure.backend.model.misc.CommunicationTypeList;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.CautionPanel;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.editor.element.PersonComboBox;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJEditableComboBox;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.MailUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.commons.lang.StringUtils;

public class CommunicationPanel extends JPanel implements EditorView<CommunicationModel>
  {
  private WJEditableComboBox descriptionComboBox = new WJEditableComboBox();
  private WJTextField contentField = new WJTextField(24, false);
  private JComboBox typeComboBox = new WJComboBox();
  private EditorInfoPanel infoPanel = new EditorInfoPanel();
  private JPanel innerPanel = new JPanel(new GridBagLayout());
  private PersonComboBox personComboBox = new PersonComboBox();
  private JCheckBox defaultCheckBox = new WJCheckBox("Standard");
  /**
   * The button is built from this action, so enabling or disabling the action in
   * updatePrefillAllowed also enables or disables the button.
   */
  private Action prefillAction = new PrefillAction();
  private JButton prefillButton = new JButton(prefillAction);
  private CautionPanel cautionPanel = new CautionPanel();
  /**
   * Set by modelToInterface and read by updatePrefillAllowed, updateDefaultWarning and
   * PrefillAction; it stays null until the first load.
   */
  private CommunicationModel model = null;
  private ContentDocument contentDocument = new ContentDocument();
  
  public CommunicationPanel()
    {
    setLayout(new BorderLayout());
    add(innerPanel, BorderLayout.CENTER);
    add(infoPanel, BorderLayout.NORTH);
    innerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    innerPanel.setOpaque(false);
    setOpaque(false);
    // make sets the combo models and builds the layout before the type listener is attached.
    make();
    typeComboBox.addItemListener(new TypeItemListener());
    // Replaces the field's document, so every later contentField.getDocument() call, including the
    // one in addEditListener, returns this filtering document.
    contentField.setDocument(contentDocument);
    }
  
  @Override
  public boolean isSaveableState()
    {
    // Content that is only whitespace counts as blank and blocks saving with a beep, a caution
    // marker and focus on the field.
    if (StringUtils.isBlank(contentField.getText()))
      {
      Toolkit.getDefaultToolkit().beep();
      contentField.setCautionVisible(true);
      contentField.requestFocus();
      return false;
      }
    String type = (String)typeComboBox.getSelectedItem();
    // For EMAIL the result comes from MailUtilities.isValidMailURL; a failed check returns false
    // with no beep or caution shown.
    if (CommunicationModel.EMAIL.equals(type))
      {
      String text = contentField.getText();
      return MailUtilities.isValidMailURL(text);
      }
    return true;
    }

  @Override
  public void reset()
    {
    descriptionComboBox.setSelectedItem(null);
    typeComboBox.setSelectedIndex(0);
    personComboBox.setSelectedItem(null);
    contentField.setText(null);
    }
  
  @Override
  public void addEditListener(final EditListener listener)
    {
    // One listener is registered on every input, so any change to a checkbox, a combo selection or
    // the text content counts as an edit.
    defaultCheckBox.addItemListener(listener);
    descriptionComboBox.addItemListener(listener);
    descriptionComboBox.addDocumentListener(listener);
    typeComboBox.addItemListener(listener);
    personComboBox.addItemListener(listener);
    contentField.getDocument().addDocumentListener(listener);
    // The key listener calls editPerformed on press, type and release, so a single keystroke can
    // cause up to three calls.
    descriptionComboBox.addKeyListener(new KeyListener()
      {
      @Override
      public void keyTyped(KeyEvent e)
        {
        listener.editPerformed();
        }

      @Override
      public void keyPressed(KeyEvent e)
        {
        listener.editPerformed();
        }

      @Override
      public void keyReleased(KeyEvent e)
        {
        listener.editPerformed();
        }
      });
    }
  
  @Override
  public JComponent getView()
    {
    return this;
    }

  @Override
  public void modelToInterface(CommunicationModel communication)
    {
    // A new entry without a person gets the customer's default person before anything is copied
    // into the widgets.
    if (communication.isNew() && communication.getPerson() == null)
      communication.setPerson(communication.getCustomer().getDefaultPerson());
    model = communication;
    // The content text is set before the type is selected, so the filter would check it against
    // the previously selected type; allowAll lets stored content through unchanged.
    contentDocument.allowAll = true;
    infoPanel.setModel(communication);
    personComboBox.setCustomer(communication.getCustomer());
    personComboBox.setSelectedItem(communication.getPerson());
    contentField.setText(communication.getContent());
    typeComboBox.setSelectedItem(communication.getType());
    descriptionComboBox.setSelectedItem(communication.getDescription());
    personComboBox.setSelectedItem(communication.getPerson());
    defaultCheckBox.setSelected(communication.isDefault());
    updatePrefillAllowed();
    // Filtering resumes here, so only later user input is checked against the type.
    contentDocument.allowAll = false;
    }

  @Override
  public void interfaceToModel(CommunicationModel communication)
    {
    communication.setType((String)typeComboBox.getSelectedItem());
    communication.setContent(contentField.getText());
    communication.setIsDefault(defaultCheckBox.isSelected());
    communication.setPerson(personComboBox.getSelectedModel());
    // Null and blank strings both clear the description; a selection that is not a String leaves
    // the model's description as it was.
    Object descr = descriptionComboBox.getSelectedItem();
    if (descr == null)
      communication.setDescription(null);
    else
      if (descr instanceof String)
        {
        String descrString = (String)descr;
        if (descrString.trim().length() > 0)
          communication.setDescription(descrString);
        else
          communication.setDescription(null);
        }
    }
  
  private void updatePrefillAllowed()
    {
    String type = (String)typeComboBox.getSelectedItem();
    // Prefill is possible only when the customer has a default communication of the selected type.
    CommunicationModel defaultCommunication = model.getCustomer().getDefaultCommunicationByType(type); 
    prefillAction.setEnabled(defaultCommunication != null);
    }
     
  private void updateDefaultWarning()
    {
    String type = (String)typeComboBox.getSelectedItem();
    PersonModel person = null;
    // The warning is shown only when the default box is ticked and another entry is already the
    // default for this type. The person's defaults are checked if a PersonModel is selected,
    // otherwise the customer's. Comparing with equals against model means the edited entry itself
    // being the default gives no warning.
    if (defaultCheckBox.isSelected())
      {
      if (personComboBox.getSelectedItem() instanceof PersonModel)
        {
        person =  (PersonModel)personComboBox.getSelectedItem();
        CommunicationModel defaultCommunication = person.getDefaultCommunicationByType(type);
        if (defaultCommunication != null)
          if (!defaultCommunication.equals(model))
            {
            cautionPanel.setVisible(true);
            cautionPanel.setText("<html>Dieser Person ist bereits<br>eine andere Nummer/Adresse<br>als Standard zugeordnet</html>");
            }
          else
            cautionPanel.setVisible(false);
        else
          cautionPanel.setVisible(false);
        }
      else
        {
        CommunicationModel defaultCommunication = model.getCustomer().getDefaultCommunicationByType(type); 
        if (defaultCommunication != null)
          if (!defaultCommunication.equals(model))
            {
            cautionPanel.setVisible(true);
            cautionPanel.setText("<html>Dem Kunden ist bereits<br>eine andere Nummer/Adresse<br>als Standard zugeordnet</html>");
            }
          else
            cautionPanel.setVisible(false);
         else
            cautionPanel.setVisible(false);
        }
      }
    else
      cautionPanel.setVisible(false);
    }

  private void make()
    {
    ComboBoxModel descrComboModel   = new SpecialComboBoxModel(new CommunicationDescriptionList());
    ComboBoxModel typeComboModel    = new CollectionComboBoxModel(new CommunicationTypeList());
    typeComboBox.setModel(typeComboModel);
    descriptionComboBox.setModel(descrComboModel);
    defaultCheckBox.setOpaque(false);
    // Separate listener instances on the checkbox and the person combo make ticking the box or
    // choosing another person re-evaluate the warning.
    defaultCheckBox.addItemListener(new DefaultsItemListener());
    personComboBox.addItemListener(new DefaultsItemListener());
    defaultCheckBox.setAlignmentY(0f);
    JPanel defaultsPanel = new JPanel();
    defaultsPanel.setLayout(new BoxLayout(defaultsPanel, BoxLayout.X_AXIS));
    defaultsPanel.add(defaultCheckBox);
    defaultsPanel.add(Box.createHorizontalStrut(8));
    defaultsPanel.add(cautionPanel.getView());
    prefillButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
    JPanel typePanel = new JPanel();
    typePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
    typePanel.add(typeComboBox);
    typePanel.add(prefillButton);
    // Each row adds a label-column component and then a field that fills the rest of the row; the
    // first row's label column holds the type combo together with the prefill button.
    GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
    GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();
    innerPanel.add(typePanel, labelconst);
    innerPanel.add(contentField, fieldconst);
    innerPanel.add(new JLabel("Beschreibung"), labelconst);
    innerPanel.add(descriptionComboBox, fieldconst);
    innerPanel.add(new JLabel("Person"), labelconst);
    innerPanel.add(personComboBox, fieldconst);
    // An empty strut fills the label column so the defaults panel lines up with the fields above
    // it.
    innerPanel.add(Box.createHorizontalStrut(10), labelconst);
    innerPanel.add(defaultsPanel, fieldconst);
    }
  
  private class PrefillAction extends AbstractAction
    {
    public PrefillAction()
      {
      putValue(SMALL_ICON, new Glyphicon("\ue010"));
      }
    @Override
    public void actionPerformed(ActionEvent e)
      {
      // Copies the customer's default content for the same type into the field and selects part of
      // it for quick editing. The text is set through ContentDocument with filtering active, so it
      // is checked against the current type.
      String type = (String)typeComboBox.getSelectedItem();
      CommunicationModel defaultCommunication = model.getCustomer().getDefaultCommunicationByType(type); 
      if (defaultCommunication != null)
        {
        String content = defaultCommunication.getContent();
        contentField.setText(content);
        contentField.requestFocus();
        if (type.equals(CommunicationModel.TELEPHONE) || type.equals(CommunicationModel.FAX))
          {            
          // For telephone and fax the last two characters are selected, e.g. for "0301234567"
          // (length 10) offsets 8 to 10, which selects "67".
          contentField.setSelectionStart(content.length() -2);
          contentField.setSelectionEnd(content.length() );
          }
        else
          if (type.equals(CommunicationModel.EMAIL))
            {            
            contentField.setSelectionStart(0);
            contentField.setSelectionEnd(content.indexOf("@"));
            }
        }
      }
    }
 
  private class TypeItemListener implements ItemListener
    {
    @Override
    public void itemStateChanged(ItemEvent e)
      {
      // Only SELECTED events are handled, so the DESELECTED event for the previous item does not
      // trigger a second update.
      if (e.getStateChange() == ItemEvent.SELECTED)
        {
        updatePrefillAllowed();
        updateDefaultWarning();
        }
      }
    }
  
  private class DefaultsItemListener implements ItemListener
    {
    @Override
    public void itemStateChanged(ItemEvent e)
      {
      updateDefaultWarning();
      }
    }
  
  private class ContentDocument extends PlainDocument
    {
    /**
     * Set only by modelToInterface; while true, any text is inserted without checking.
     */
    private boolean allowAll = false;
    
    public ContentDocument()
      {
      super();
      }
    
    @Override
    public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException
      {
      // Insertion is all-or-nothing: one disallowed character rejects the whole inserted text with
      // a beep. For example, pasting "030 1234x" into a TELEPHONE field inserts nothing.
      boolean insertok = true;
      if (allowAll)
        {
        super.insertString(offs, text, attributes);
        return;
        }
      // The type is read from the combo on each insert, so changing the type does not re-check
      // text that is already in the field; types not tested below accept any character.
      String type = (String)typeComboBox.getSelectedItem();
      for (char cr : text.toCharArray())
        if (CommunicationModel.ISDN.equals(type) || CommunicationModel.TELEPHONE.equals(type) || CommunicationModel.FAX.equals(type) || CommunicationModel.MOBILE.equals(type))
          {
          // Phone-like types allow digits, plus, minus, slash, parentheses and space.
          if (!Character.isDigit(cr) && cr != '+' && cr != '-' && cr != '/' && cr != '(' && cr != ')' && cr != ' ')
            insertok = false;
          }
        else
          if (CommunicationModel.EMAIL.equals(type))
            {
            // EMAIL allows letters, digits, "@", "-", "_" and ".".
            if (!Character.isLetterOrDigit(cr) && cr != '@' && cr != '-' && cr != '_' && cr != '.')
              insertok = false;  
            }
          else
            if (CommunicationModel.AIM.equals(type) || CommunicationModel.ICQ.equals(type))
              {
              // AIM and ICQ allow only letters and digits.
              if (!Character.isLetterOrDigit(cr))
                insertok = false;  
              }
      if (insertok)
        super.insertString(offs, text, attributes);
      else
        Toolkit.getDefaultToolkit().beep();
      }
    }
 
  }
