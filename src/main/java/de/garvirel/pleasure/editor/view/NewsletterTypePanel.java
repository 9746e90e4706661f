/*
 * Presents an administration form for a newsletter type: a name, a newsletter style chosen from a
 * combo box, and an XML text area for the image upload configuration. A button fills the XML area
 * from a bundled sample. The constructor builds the layout once. modelToInterface copies a model
 * into the three input components, interfaceToModel copies them back, and isSaveableState reports
 * whether all three are filled.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.StyleComboBox;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.apache.commons.lang.StringUtils;

public class NewsletterTypePanel implements AdministrationEditorView<NewsletterTypeModel> {

	// The Top Level View
	private JPanel panel = new JPanel();
	
	private WJTextField nameField = new WJTextField(18);
	
	private JTextArea imageXMLArea = new JTextArea(15,35);
	
	private StyleComboBox styleComboBox = new StyleComboBox(StyleType.NEWSLETTER);
	
    private ImportAction importAction = new ImportAction();
	
	public NewsletterTypePanel() {

		// This is the main panel on which depends all components of this panel
		panel.setLayout(new BorderLayout());
		panel.setOpaque(false);

		// Column 1 holds right-aligned labels 115 pixels wide and column 3 the inputs, with a 3dlu
		// gap between them. The rows alternate between content and 3dlu gaps, so the four input
		// rows are rows 1, 3, 5 and 7.
		FormLayout layout = new FormLayout("right:115px, 3dlu, pref" ,
											"p, 3dlu, p, 3dlu, p, 3dlu, p");

        WJFormBuilder builder = new WJFormBuilder(layout);
        
		builder.addLabel("Bezeichnung", 1, 1);
		builder.add(nameField, 3, 1);
		
		builder.addLabel("Stil", 1, 3);
		builder.add(styleComboBox, 3, 3);

		// The label is top-aligned because the scroll pane beside it spans many lines.
		builder.addLabelTopAlign("Bild-Konfiguration", 1, 5);
		builder.add(new LinedScrollPane(imageXMLArea), 3, 5);

			// Create the Import Button
		JButton importButton = new JButton();
		importButton.setAction(importAction);
		importButton.putClientProperty("JButton.buttonType", "roundRect");
		importButton.setFont(GUI.SMALL_LABEL_FONT);
        // The button goes in the input column on row 7, below the XML area.
        builder.addWrapped(importButton, 3, 7);

		JPanel p = builder.getPanel();
		p.setOpaque(false);
		p.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		panel.add(p, BorderLayout.CENTER);
	}
	
	public void setEnabled(boolean enable) {
		nameField.setEnabled(enable);
		imageXMLArea.setEnabled(enable);
		styleComboBox.setEnabled(enable);
	}

	public boolean isSaveableState() {
		// Every check runs even after an earlier one fails, so the name field's caution marker is
		// updated on each call. For a name of "  ", isBlank is true, so the marker is shown and
		// false is returned. Only the name field gets a marker; a missing XML text or style shows
		// only through the single beep.
		boolean isSaveable = true;
		
		if(StringUtils.isBlank(nameField.getText())) {
			nameField.setCautionVisible(true);
			isSaveable = false;
		} else {
			nameField.setCautionVisible(false);
		}
		
		if(StringUtils.isBlank(imageXMLArea.getText())) {
			isSaveable = false;
		}
		if(styleComboBox.getSelectedModel() == null) {
			isSaveable = false;
		}
		if(!isSaveable) Toolkit.getDefaultToolkit().beep();
		return isSaveable;
	}
	
	public JComponent getView() {
		return panel;
	}

	public void reset() {
		nameField.setText(null);
		imageXMLArea.setText(null);
		// Passing null clears the style selection.
		styleComboBox.setSelectedItem(null);
	}

	/**
	 * One listener receives document changes from both text components and item changes from the
	 * combo box, so any edit reaches it. Text set later by modelToInterface also notifies it.
	 */
	public void addEditListener(EditListener l) {
		nameField.getDocument().addDocumentListener(l);
		imageXMLArea.getDocument().addDocumentListener(l);
		styleComboBox.addItemListener(l);
	}

	public void modelToInterface(NewsletterTypeModel m) {
		nameField.setText(m.getName());
		imageXMLArea.setText(m.getImageUploadConfigurationXML());
		// The list is refilled with newsletter styles before the model's style is selected, so the
		// selection is made against the current entries.
		styleComboBox.populate(StyleType.NEWSLETTER);
		styleComboBox.setSelectedItem(m.getStyle());
System.out.println(m.getID() + ": " + m.getName());
	}

	public void interfaceToModel(NewsletterTypeModel model) {
		model.setName(nameField.getText());
		model.setImageUploadConfigurationXML(imageXMLArea.getText());
		// The style is null when nothing is selected, a state that isSaveableState rejects.
		model.setStyle(styleComboBox.getSelectedModel());
	}
    
	private String readSampleFile() {
		// The resource name is relative, so it resolves in this class's package.
		InputStream is = getClass().getResourceAsStream("NewsletterTypeImageConfigSample.xml");

		StringBuffer buffer = new StringBuffer();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			String str;
			while ((str = in.readLine()) != null) buffer.append(str + "\n");
				in.close();
			} catch (IOException e) {
			// After a read error the dialog is shown, and whatever was read so far is still
			// returned.
			DialogFactory.showIOErrorDialog("Die Datei konnte nicht gelesen werden.");
		}
		return buffer.toString();
	}
	
    /**
	 * The Import Action
	 */
	private class ImportAction extends AbstractAction {
	
		public ImportAction() {
			putValue(NAME, "Beispiel Konfigration einfüllen");
		}

		public void actionPerformed(ActionEvent e) {
			// This replaces the whole text rather than appending to it, and fires document events
			// to any registered edit listener.
			imageXMLArea.setText(readSampleFile());
		}
	}

}
