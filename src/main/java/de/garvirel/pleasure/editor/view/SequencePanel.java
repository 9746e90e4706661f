/*
 * Edits one sequence record: its title, corporation, prefix, number format, suffix and active
 * flag, laid out in a form. modelToInterface fills the widgets from a SequenceModel and remembers
 * that model, while interfaceToModel writes the widget values into whichever model it is given.
 * Edits to the prefix, format and suffix fields rebuild a live preview that formats the sample
 * number 123 with the entered pattern. The restart button works on the remembered model in a
 * background thread, after a confirmation dialog. The corporation passed to setCorporation is the
 * one reset() selects again.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.CorporationSubdivided;
import de.garvirel.pleasure.backend.model.global.SequenceModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.CorporationComboBox;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.LogFactory;

/**
 * Ansicht eines Sequenz-Objektes.
 *
 * @stereotype view
 */
public class SequencePanel implements AdministrationEditorView<SequenceModel>,
	CorporationSubdivided
{
  /**
   * Root component returned by getView; buildInterface sets its layout and adds the form.
   */
  private JPanel content = new JPanel();
  private WJTextField nameField = new WJTextField(24);
  private CorporationComboBox corporationSelector = new CorporationComboBox();
  /**
   * Set only through setCorporation; reset() selects it again, so a null here leaves the selector
   * with no selection after a reset.
   */
  private CorporationModel currentCorporation;
  private WJTextField prefixField = new WJTextField(8);
  private WJTextField suffixField = new WJTextField(8);
  private WJTextField numFormField = new WJTextField(8);
  private JCheckBox activeCheck = new WJCheckBox("Aktiv");
  private JLabel previewLabel = new JLabel();
  /**
   * One instance serves both the button and setEnabled, so disabling the panel also disables the
   * button.
   */
  private Action restartSequenceAction = new RestartSequenceAction();

  /**
   * Last model passed to modelToInterface; the restart action reads it and does nothing while it
   * is still null.
   */
  private SequenceModel model;

  /**
   * Registered on the prefix, format and suffix documents in buildInterface, so every insert,
   * removal or attribute change there rebuilds the preview.
   */
  private class Previewer implements DocumentListener
  {
    public void insertUpdate(DocumentEvent e)
    {
      generatePreview();
    }

    public void removeUpdate(DocumentEvent e)
    {
      generatePreview();
    }

    public void changedUpdate(DocumentEvent e)
    {
      generatePreview();
    }
  }

  public SequencePanel()
  {
    buildInterface();
  }

  /**
   * Checks the title first and then the number format, stopping at the first blank one: it beeps,
   * shows that field's caution mark, focuses it and returns false. Text made only of whitespace
   * counts as blank. A field that passes has its caution mark cleared, so fixing the title alone
   * still leaves the format checked on the next call.
   */
  public boolean isSaveableState()
  {
    if (StringUtils.isBlank(nameField.getText()))
    {
      Toolkit.getDefaultToolkit().beep();
      nameField.setCautionVisible(true);
      nameField.requestFocus();
      return false;
    }
    else
    {
      nameField.setCautionVisible(false);
    }
    if (StringUtils.isBlank(numFormField.getText()))
    {
      Toolkit.getDefaultToolkit().beep();
      numFormField.setCautionVisible(true);
      numFormField.requestFocus();
      return false;
    }
    else
    {
      numFormField.setCautionVisible(false);
    }
    return true;
  }

  public void setEnabled(boolean enable)
  {
    nameField.setEnabled(enable);
    corporationSelector.setEnabled(enable);
    prefixField.setEnabled(enable);
    suffixField.setEnabled(enable);
    numFormField.setEnabled(enable);
    activeCheck.setEnabled(enable);
    previewLabel.setEnabled(enable);
    restartSequenceAction.setEnabled(enable);
  }

  public JComponent getView()
  {
    return content;
  }

  /**
   * Empties all text fields and the preview, refreshes the corporation selector and then selects
   * the current corporation, and leaves the active box checked for a new record.
   */
  public void reset()
  {
    prefixField.setText(null);
    suffixField.setText(null);
    numFormField.setText(null);
    nameField.setText(null);
    corporationSelector.refresh();
    corporationSelector.setSelectedItem(currentCorporation);
    previewLabel.setText(null);
    activeCheck.setSelected(true);
  }

  /**
   * One listener goes on the four text documents and on the item events of the combo box and the
   * checkbox, so any user edit reaches it. The preview label is not included.
   */
  public void addEditListener(EditListener l)
  {
    prefixField.getDocument().addDocumentListener(l);
    suffixField.getDocument().addDocumentListener(l);
    numFormField.getDocument().addDocumentListener(l);
    nameField.getDocument().addDocumentListener(l);
    corporationSelector.addItemListener(l);
    activeCheck.addItemListener(l);
  }

  /**
   * Builds the preview as prefix, then 123 formatted with the pattern, then suffix. For example,
   * prefix "RE-", pattern "00000" and suffix "/A" give "RE-00123/A". A pattern that DecimalFormat
   * rejects throws IllegalArgumentException, which is caught, so the label keeps its previous
   * text.
   */
  private void generatePreview()
  {
    try
    {
      if (numFormField.getText() != null)
      {
        String prefix = prefixField.getText();
        String suffix = suffixField.getText();
        StringBuffer sb = new StringBuffer();
        NumberFormat numForm = new DecimalFormat(numFormField.getText());
        // An empty prefix or suffix adds nothing, so only the formatted number remains.
        if (prefix != null && !"".equals(prefix))
        {
          sb.append(prefix);
        }
        sb.append(numForm.format(123));
        if (suffix != null && !"".equals(suffix))
        {
          sb.append(suffix);
        }
        previewLabel.setText(sb.toString());
      }
    }
    catch (IllegalArgumentException e)
    {
      // wird nicht ausgewertet
    }
  }

  /**
   * Copies all six values onto the given model. The remembered model used by the restart action
   * stays unchanged.
   */
  public void interfaceToModel(SequenceModel model)
  {
    model.setActive(activeCheck.isSelected());
    model.setName(nameField.getText());
    model.setCorporation(corporationSelector.getSelectedModel());
    model.setNumberFormat(numFormField.getText());
    model.setPrefix(prefixField.getText());
    model.setSuffix(suffixField.getText());
  }

  /**
   * Stores m for the restart action before filling the widgets. A model without a corporation
   * shows the services' default corporation instead.
   */
  public void modelToInterface(SequenceModel m)
  {
    model = m;
    activeCheck.setSelected(model.getActive());
    nameField.setText(model.getName());
    if (model.getCorporation() != null)
    {
      corporationSelector.setSelectedItem(model.getCorporation());
    }
    else
    {
      corporationSelector.setSelectedItem(ModelHelper.getServices()
	      .getCorporationService().getDefaultCorporation());
    }
    numFormField.setText(model.getNumberFormat());
    prefixField.setText(model.getPrefix());
    suffixField.setText(model.getSuffix());
    // The label is cleared before the preview is generated, so if the stored pattern is invalid
    // the label ends up empty rather than showing text from the previous record.
    previewLabel.setText("");
    generatePreview();
  }

  private void buildInterface()
  {
    Previewer previewer = new Previewer();
    prefixField.getDocument().addDocumentListener(previewer);
    suffixField.getDocument().addDocumentListener(previewer);
    numFormField.getDocument().addDocumentListener(previewer);
    // The first column and first row have zero width. Column 2 holds right-aligned labels 115px
    // wide, and column 4 holds the fields. The even rows 2 to 12 carry the six entries, with 3dlu
    // gaps between them.
    FormLayout layout = new FormLayout("0,right:115px, 3dlu, pref",
	    "0,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p");
    WJFormBuilder builder = new WJFormBuilder(layout);
    builder.add(new JLabel("Titel"), 2, 2);
    builder.add(nameField, 4, 2);
    builder.add(new JLabel("Unternehmen"), 2, 4);
    corporationSelector.setOpaque(false);
    builder.add(corporationSelector, 4, 4);
    builder.add(new JLabel("Vorschau"), 2, 6);
    builder.add(previewLabel, 4, 6);
    // Prefix, format and suffix share one left-aligned row, separated by 4px struts.
    JPanel formatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    formatPanel.add(prefixField);
    formatPanel.add(Box.createHorizontalStrut(4));
    formatPanel.add(numFormField);
    formatPanel.add(Box.createHorizontalStrut(4));
    formatPanel.add(suffixField);
    formatPanel.setOpaque(false);
    builder.add(new JLabel("Prefix-Format-Suffix"), 2, 8);
    builder.add(formatPanel, 4, 8);
    // The active and restart rows have no label, so a strut takes the place of one in the label
    // column.
    builder.add(Box.createHorizontalStrut(10), 2, 10);
    builder.add(activeCheck, 4, 10);
    builder.add(Box.createHorizontalStrut(10), 2, 12);
    builder.addWrapped(new JButton(restartSequenceAction), 4, 12);
    JPanel innerPanel = builder.getPanel();
    innerPanel.setOpaque(false);
    innerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.setLayout(new BorderLayout());
    content.add(innerPanel);
    content.setOpaque(false);
  }

  public CorporationModel getCorporation()
  {
    return currentCorporation;
  }

  /**
   * @param corporation Das Unternehmen, welches dem neuen Dokument
   * 	benötigt wird.
   */
  public void setCorporation(CorporationModel corporation)
  {
    // A null corporation still shows the default corporation in the selector. currentCorporation
    // stays null, though, so a later reset() selects nothing.
    currentCorporation = corporation;
    if (currentCorporation == null)
    {
      corporationSelector.setSelectedItem(ModelHelper.getServices()
	      .getCorporationService().getDefaultCorporation());
    }
    else
    {
      corporationSelector.setSelectedItem(corporation);
    }
  }

  private class RestartSequenceAction extends AbstractAction
  {
    private RestartSequenceAction()
    {
      super("Zurücksetzen");
    }

    /**
     * Runs on a newly created single-thread executor, so the confirmation dialog and the
     * persistence calls do not run on the thread that fired the action. If any persistence call
     * throws, the exception is passed to provideGUIFeedback instead of being propagated.
     */
    public void actionPerformed(ActionEvent e)
    {
      Runnable runnable = new Runnable()
      {
        public void run()
        {
          if (model != null)
          {
	    if (DialogFactory.showRestartSequenceConfirmDialog())
	    {
	      try
	      {
		// Nur bereits existierende Sequenzen werden zurückgesetzt
		if (PersistUtil.getInstance().getConnector().sequenceExists(model))
		{
		  // Logged at warn level with the name and ID before the restart, because the restart
		  // changes the stored sequence.
		  LogFactory.getLog(getClass()).warn("resetting sequence "
		      + model.getName() + " (ID: " + model.getID() + ")");
		  PersistUtil.getInstance().getConnector().restartSequence(model);
		}
	      }
	      catch (Exception exc)
	      {
		PersistUtil.getInstance().provideGUIFeedback(exc);
	      }
	    }
          }
        }
      };
      Executors.newSingleThreadExecutor().execute(runnable);
    }
  }
}
