/*
 * Form for editing a procedure footer's name and multi-line body text, with its ID shown
 * read-only. The form is built once in the constructor and exposed through getView.
 * modelToInterface and interfaceToModel copy name and body between model and fields, and
 * isSaveableState refuses a blank name.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.model.global.ProcedureFooterModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;

import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.apache.commons.lang.StringUtils;

public class ProcedureFooterPanel implements AdministrationEditorView<ProcedureFooterModel> {
	private JLabel idLabel = new JLabel();
	private WJTextField nameField = new WJTextField(35);
	private JTextArea bodyField = new WJTextArea(12,45);
	/**
	 * This placeholder is replaced by the builder's panel in the constructor.
	 */
	private JPanel panel = new JPanel(new GridBagLayout());

	public ProcedureFooterPanel() {
		FormLayout layout = new FormLayout("right:115px, 3dlu, pref", "p, 3dlu, p, 3dlu, p");
		WJFormBuilder builder = new WJFormBuilder(layout);
		
		builder.addLabel("ID", 1, 1);
		builder.add(idLabel, 3, 1);

		builder.addLabel("Bezeichnung", 1, 3);
		builder.add(nameField, 3, 3);
		
		// The label is top-aligned beside the tall body area, which is wrapped in a scroll pane.
		builder.addLabelTopAlign("Text", 1, 5);
        builder.addScrolled(bodyField, 3, 5);

        panel = builder.getPanel();
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	/**
	 * Only name and body are toggled; the ID label is display only.
	 */
	public void setEnabled(boolean enable) {
		nameField.setEnabled(enable);
		bodyField.setEnabled(enable);
	}

	public boolean isSaveableState() {
		// Null, empty or whitespace-only names fail: the panel beeps, shows the field's caution
		// marker and focuses it.
		if (StringUtils.isBlank(nameField.getText())) {
			Toolkit.getDefaultToolkit().beep();
			nameField.setCautionVisible(true);
			nameField.requestFocus();
			return false;
		} else {
			return true;
		}
	}

	public void modelToInterface(ProcedureFooterModel model) {
		nameField.setText(model.getName());
		bodyField.setText(model.getBody());

		// A new model has no ID yet, so "???" is shown instead.
		if (model.isNew()) {
			idLabel.setText("???");
		} else {
			idLabel.setText(String.valueOf(model.getID()));
		}
	}

	public void interfaceToModel(ProcedureFooterModel model) {
		model.setName(nameField.getText());
		model.setBody(bodyField.getText());
	}

	/**
	 * Clears the ID label too, so no previous record's ID remains visible.
	 */
	public void reset() {
		nameField.setText(null);
		bodyField.setText(null);
		idLabel.setText(null);
	}

	public void addEditListener(EditListener listener) {
		nameField.getDocument().addDocumentListener(listener);
		bodyField.getDocument().addDocumentListener(listener);
	}
	
	public JComponent getView() {
		return panel;
	}
}
