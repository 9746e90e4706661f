/*
 * Edits a style record: its type, locale, title, code, XSL source and menu-visibility flag, laid
 * out in a grid-bag form. modelToInterface and interfaceToModel copy exactly these six values
 * between a StyleModel and the widgets. The import button replaces the XSL area's text with the
 * content of a chosen .xsl file. addEditListener attaches one listener to every editable widget.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.LocaleComboBox;
import de.garvirel.pleasure.editor.element.StyleTypeComboBox;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.FileImporter;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class StylePanel implements AdministrationEditorView<StyleModel>
{
  private WJTextField nameField = new WJTextField(24);
  private WJTextField codeField = new WJTextField(24);
  /**
   * Holds the XSL source; it is placed inside a LinedScrollPane in make().
   */
  private JTextArea xslField = new WJTextArea(15, 45);
  private JCheckBox visibleCheckBox = new JCheckBox("in Menü aufnehmen");
  private StyleTypeComboBox typeComboBox = new StyleTypeComboBox();
  private LocaleComboBox localeComboBox = new LocaleComboBox();
  private ImportAction importAction = new ImportAction();
  private JPanel panel = new JPanel(new GridBagLayout());

  public StylePanel()
  {
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.setOpaque(false);
    make();
  }

  public void setEnabled(boolean b)
  {
    nameField.setEnabled(b);
    codeField.setEnabled(b);
    xslField.setEnabled(b);
    visibleCheckBox.setEnabled(b);
    typeComboBox.setEnabled(b);
    localeComboBox.setEnabled(b);
    importAction.setEnabled(b);
  }

  /**
   * Needs a non-null title, non-null XSL text and a selected type. Only null is tested, so empty
   * text passes.
   */
  public boolean isSaveableState()
  {
    if (nameField.getText() != null && xslField.getText() != null
	    && typeComboBox.getSelectedType() != null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public JComponent getView()
  {
    return panel;
  }

  /**
   * Unchecks the menu flag and selects index 0 in both combo boxes, which needs each of them to
   * hold at least one entry.
   */
  public void reset()
  {
    nameField.setText(null);
    xslField.setText(null);
    codeField.setText(null);
    visibleCheckBox.setSelected(false);
    typeComboBox.setSelectedIndex(0);
    localeComboBox.setSelectedIndex(0);
  }

  public void addEditListener(EditListener l)
  {
    nameField.getDocument().addDocumentListener(l);
    xslField.getDocument().addDocumentListener(l);
    codeField.getDocument().addDocumentListener(l);
    visibleCheckBox.addItemListener(l);
    typeComboBox.addItemListener(l);
    localeComboBox.addItemListener(l);
  }

  /**
   * The type is selected by item, and the locale through the combo box's setSelectedModel.
   */
  public void modelToInterface(StyleModel m)
  {
    nameField.setText(m.getName());
    codeField.setText(m.getCode());
    xslField.setText(m.getXsl());
    visibleCheckBox.setSelected(m.isVisible());
    typeComboBox.setSelectedItem(m.getType());
    localeComboBox.setSelectedModel(m.getLocale());
  }

  public void interfaceToModel(StyleModel model)
  {
    model.setName(nameField.getText());
    model.setCode(codeField.getText());
    model.setXsl(xslField.getText());
    model.setVisible(visibleCheckBox.isSelected());
    model.setType(typeComboBox.getSelectedType());
    model.setLocale(localeComboBox.getSelectedModel());
  }

  /**
   * Labels use east constraints, and each field uses remainder constraints, so each pair ends its
   * row. The type row and the import and checkbox rows have struts instead of labels. The XSL
   * label uses north-east constraints so that it sits at the top of the tall text area.
   */
  private void make()
  {
    GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
    GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();
    GridBagConstraints areaLabelconst = GUI.getFactory().getNorthEastConstraints();
    panel.add(Box.createHorizontalStrut(30), areaLabelconst);
    panel.add(typeComboBox, fieldconst);
    panel.add(new JLabel("Sprache"), labelconst);
    panel.add(localeComboBox, fieldconst);
    panel.add(new JLabel("Titel"), labelconst);
    panel.add(nameField, fieldconst);
    panel.add(new JLabel("Code"), labelconst);
    panel.add(codeField, fieldconst);
    panel.add(new JLabel("XSL"), areaLabelconst);
    panel.add(new LinedScrollPane(xslField), fieldconst);
    JButton importButton = new JButton();
    importButton.setAction(importAction);
    // A client property read by the macOS Aqua look and feel; other look and feels ignore it.
    importButton.putClientProperty("JButton.buttonType", "roundRect");
    importButton.setFont(GUI.SMALL_LABEL_FONT);
    panel.add(Box.createHorizontalStrut(100), areaLabelconst);
    panel.add(importButton, fieldconst);
    panel.add(Box.createHorizontalStrut(100), areaLabelconst);
    panel.add(visibleCheckBox, fieldconst);
  }

  private class ImportAction extends AbstractAction
  {
    public ImportAction()
    {
      putValue(AbstractAction.NAME, "Importieren ...");
    }

    /**
     * Opens an importer filtered to "*.xsl". A null result leaves the current XSL text unchanged;
     * otherwise the text is replaced entirely.
     */
    public void actionPerformed(ActionEvent e)
    {
      FileImporter dlg = new FileImporter("*.xsl");
      String xsl = dlg.getContent();
      if (xsl != null)
      {
	xslField.setText(xsl);
      }
    }
  }
}
