/*
 * Shows a form for a plugin record with a name field and a class-name field, and moves values
 * between it and a PluginModel. The constructor creates both fields and lays them out through
 * make(). The caller then fills them with modelToInterface, checks isSaveableState before saving
 * and reads them back with interfaceToModel. addEditListener hooks one listener to both fields'
 * documents, so typing in either field reports an edit.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.model.global.PluginModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class PluginPanel implements AdministrationEditorView<PluginModel> {
   
   private WJTextField nameField; 
   private WJTextField classNameField; 
   private JPanel panel;

   public PluginPanel() {
      nameField = new WJTextField(35);
      classNameField = new WJTextField(35);
      panel = new JPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      panel.setOpaque(false);
      make();
   }

   public void setEnabled(boolean state) {
      nameField.setEnabled(state);
      classNameField.setEnabled(state);
   }

   /**
    * Only the name is required. A null, empty or whitespace-only name such as "  " beeps, shows
    * the field's caution mark, moves focus there and returns false. The class name may stay blank.
    */
   public boolean isSaveableState() {
      if (StringUtils.isBlank(nameField.getText())) {
         Toolkit.getDefaultToolkit().beep();
         nameField.setCautionVisible(true);
         nameField.requestFocus();
         return false;
      }
      return true;
   }

   public JComponent getView() {
      return panel;
   }

   public void reset() {
      nameField.setText(null);
      classNameField.setText(null);
   }

   public void addEditListener(EditListener listener) {
      nameField.getDocument().addDocumentListener(listener);
      classNameField.getDocument().addDocumentListener(listener);
   }

   public void modelToInterface(PluginModel model) {
      nameField.setText(model.getName());
      classNameField.setText(model.getClassName());
   }

   public void interfaceToModel(PluginModel model) {
      // Both texts are copied exactly as typed, with no trimming and no check of their own, so the
      // name check happens only in isSaveableState.
      model.setName(nameField.getText());
      model.setClassName(classNameField.getText());
   }

   private void make() {
      GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
      GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();
      GridBagConstraints areaLabelconst = GUI.getFactory().getNorthEastConstraints();
      // keeps a minimum width for the form
      panel.add(Box.createHorizontalStrut(400), fieldconst);
      panel.add(new JLabel("Bezeichnung"), labelconst);
      panel.add(nameField, fieldconst);
      panel.add(new JLabel("Klassen-Name"), areaLabelconst);
      panel.add(classNameField, fieldconst);
   }
}
