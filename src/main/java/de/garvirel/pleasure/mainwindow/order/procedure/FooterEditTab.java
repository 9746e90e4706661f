/*
 * Edits a procedure's own footer text and whether the automatic footer is suppressed, as one tab
 * of a procedure editor. modelToInterface copies the model's footer and auto-footer flag into the
 * text area and checkbox, and interfaceToModel writes them back. The checkbox is the inverse of
 * the model flag, so the two methods negate it in opposite directions and a round trip keeps the
 * flag unchanged. addEditListener hooks one listener to both the checkbox and the text document,
 * so the surrounding editor hears of every change. The layout is built once, in the constructor.
 */
package de.garvirel.pleasure.mainwindow.order.procedure;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.salutation.InsertFooterReferenceButton;
import de.garvirel.ui.swing.LinedScrollPane;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJTextArea;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.apache.commons.lang.NotImplementedException;

public class FooterEditTab implements EditorView<ProcedureModel> {
  private JPanel view;
  private JTextArea footerField = new WJTextArea(8, 35);
  private WJCheckBox hideAutoFooterCheckBox = new WJCheckBox("automatischen Fußtext unterdrücken");

  public FooterEditTab() {
    initView();
  }

  @Override
  public void modelToInterface(ProcedureModel m) {
    footerField.setText(m.getFooter());
    // setText leaves the caret at the end. Moving it back to the start makes a long footer show
    // from its first line rather than scrolled to the bottom.
    footerField.setCaretPosition(0);
    // The model stores whether to display the automatic footer, but the checkbox means hide it. A
    // model with displayAutoFooter true therefore shows an unchecked box.
    hideAutoFooterCheckBox.setSelected(!m.displayAutoFooter());
  }

  @Override
  public void interfaceToModel(ProcedureModel model) {
    model.setFooter(footerField.getText());
    // This undoes the inversion from modelToInterface. A checked box stores false.
    model.setDisplayAutoFooter(!hideAutoFooterCheckBox.isSelected());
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
    // The same EditListener is registered both as an item listener and as a document listener, so
    // it must serve both roles.
    hideAutoFooterCheckBox.addItemListener(l);
    footerField.getDocument().addDocumentListener(l);
  }

  private void initView() {
    FormLayout layout = new FormLayout("p, 3dlu, 550px", "p, 3dlu, p");
    WJFormBuilder builder = new WJFormBuilder(layout);
    JPanel p2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    // The insert-reference button is given footerField, so it works on this tab's text area. It
    // sits right-aligned in the label column beside that area.
    p2.add(new InsertFooterReferenceButton(footerField).getView());
    p2.setOpaque(false);
    builder.addLabelTopAlign(p2, 1, 1);
    builder.add(new LinedScrollPane(footerField), 3, 1);
    // Word wrapping keeps a long footer inside the 550px column instead of needing horizontal
    // scrolling.
    footerField.setLineWrap(true);
    footerField.setWrapStyleWord(true);
    builder.add(hideAutoFooterCheckBox, 3, 3);
    view = builder.getPanel();
    view.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    view.setOpaque(false);
  }

}
