/*
 * Builds an editor form for a position note, with a title field and a large 18-row by 35-column
 * text area, and moves text between it and a PositionNoteModel. The form fills the center of a
 * BorderLayout. modelToInterface adds an info panel at the top for notes that are already stored,
 * and setButtonPanel puts the caller's buttons at the bottom. addEditListener registers one
 * listener on both documents, so an edit in either input is reported.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.customer.PositionNoteModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.ui.swing.LinedScrollPane;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.lang.NotImplementedException;

public class PositionNotePanel extends JPanel implements EditorView<PositionNoteModel> {
   
   private JTextField nameField;
   private JTextArea descriptionArea;
   private EditorInfoPanel infoPanel;

   public PositionNotePanel() {
      nameField = new WJTextField(24);
      descriptionArea = new WJTextArea(18, 35);
      infoPanel = new EditorInfoPanel();
      this.setLayout(new BorderLayout());
      this.add(buildForm(), BorderLayout.CENTER);
      setOpaque(false);
   }
   
   public void reset() {
      throw new NotImplementedException(getClass());
   }

   public void addEditListener(EditListener listener) {
      nameField.getDocument().addDocumentListener(listener);
      descriptionArea.getDocument().addDocumentListener(listener);
   }
   
   /**
    * Neither input is checked, so saving is always allowed, even with an empty title or text.
    */
   public boolean isSaveableState() {
      return true;
   }
   
   public JComponent getView() {
      return this;
   }
   
   public String getTitle() {
      return "Notiz";
   }
   
   public void modelToInterface(PositionNoteModel model) {
      // Only a stored note gets the info panel at the top; a new note shows just the form.
      if (!model.isNew()) {
         this.add(infoPanel, BorderLayout.NORTH);
         infoPanel.setModel(model);
      }
      nameField.setText(model.getName());
      descriptionArea.setText(model.getDescription());
   }

   public void interfaceToModel(PositionNoteModel model) {
      model.setName(nameField.getText());
      model.setDescription(descriptionArea.getText());
   }
   
   public void setButtonPanel(JPanel panel) {
      this.add(panel, BorderLayout.SOUTH);
   }
   
   private JPanel buildForm() {
      // The three columns are label, 3dlu gap and input, and the rows are title, gap and text, so
      // the inputs go into column 3 of rows 1 and 3.
      FormLayout layout = new FormLayout("pref, 3dlu, pref", "pref, 3dlu, pref");
      WJFormBuilder builder = new WJFormBuilder(layout);
      builder.addLabel("Titel", 1, 1);
      builder.add(nameField, 3, 1);
      // The label is top-aligned so that it sits beside the first line of the tall text area
      // rather than at its middle.
      builder.addLabelTopAlign("Text", 1, 3);
      builder.add(new LinedScrollPane(descriptionArea), 3, 3);
      JPanel formPanel = builder.getPanel();
      formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      return formPanel;
   }
   
}
