/*
 * Edits a procedure's status, sale probability and free-text note as one editor tab.
 * modelToInterface loads the three values into a status combo, a probability combo and a text
 * area, and interfaceToModel writes the current selections back. A procedure without a status is
 * shown as OPEN, and saving then stores OPEN. addEditListener attaches one listener to the note
 * document and to both combos' item events. The layout is built once, in the constructor.
 */
package de.garvirel.pleasure.mainwindow.order.procedure;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureStatus;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.ProcedureStatusComboBox;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJTextArea;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.apache.commons.lang.NotImplementedException;

public class NoteStatusEditTab implements EditorView<ProcedureModel> {
  private JPanel view;
  private ProbabilityComboBox probabilityCombo = new ProbabilityComboBox();
  private ProcedureStatusComboBox statusCombo = new ProcedureStatusComboBox();
  private JTextArea noteField = new WJTextArea(5, 35);

  public NoteStatusEditTab() {
    initView();
  }

  @Override
  public void modelToInterface(ProcedureModel model) {
    noteField.setText(model.getNote());
    // A missing status is displayed as OPEN. Because interfaceToModel always writes the combo's
    // selection, saving gives such a model the status OPEN.
    if (model.getStatus() == null) {
      statusCombo.setSelectedItem(ProcedureStatus.OPEN);
    } else {
      statusCombo.setSelectedItem(model.getStatus());
    }
    // A null probability selects the blank first entry of ProbabilityComboBox. The values 0, 0.25,
    // 0.5, 0.75 and 1.0 select their percent entries.
    probabilityCombo.setSelectedItem(model.getProbability());
  }

  @Override
  public void interfaceToModel(ProcedureModel model) {
    model.setStatus(statusCombo.getSelectedModel());
    model.setNote(noteField.getText());
    // The blank entry comes back as null, so an unset probability stays unset through a
    // load-and-save round trip.
    model.setProbability(probabilityCombo.getSelectedProbability());
  }

  @Override
  public boolean isSaveableState() {
    return true;
  }

  @Override
  public JComponent getView() {
    return view;
  }

  @Override
  public void reset() {
    throw new NotImplementedException(getClass());
  }

  @Override
  public void addEditListener(EditListener l) {
    noteField.getDocument().addDocumentListener(l);
    statusCombo.addItemListener(l);
    probabilityCombo.addItemListener(l);
  }

  private void initView() {
    // The zero-width first column and first row act as an empty margin. Labels are right-aligned
    // in a 150px column next to the editors in column 4.
    FormLayout layout = new FormLayout("0, right:150px, 3dlu, pref, 3dlu, pref, 200px",
      "0, p, 3dlu, p, 3dlu, p, 3dlu");
    WJFormBuilder builder = new WJFormBuilder(layout);
    builder.add("Status", 2, 2);
    builder.addWrapped(statusCombo, 4, 2);
    builder.add("Wahrscheinlichkeit", 2, 4);
    builder.addWrapped(probabilityCombo, 4, 4);
    // The note label is top-aligned so it lines up with the first line of the multi-line note area
    // rather than its middle.
    builder.addLabelTopAlign("Notiz", 2, 6);
    builder.addScrolled(noteField, 4, 6);
    JPanel addressPanel = new JPanel();
    addressPanel.setLayout(new VFlowLayout(FlowLayout.LEFT, 0, 0));
    addressPanel.setOpaque(false);
    view = builder.getPanel();
    view.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    view.setOpaque(false);
  }
}
