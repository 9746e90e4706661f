/*
 * Presents a prompt label above a SubscribeableComboBox in a single 350px column and hands out the
 * chosen model through getSelectedModel; getView returns the bordered panel for embedding.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.dialog;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.editor.element.SubscribeableComboBox;
import de.garvirel.ui.swing.WJFormBuilder;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelectView {

	private JPanel panel;
	private SubscribeableComboBox comboBox = new SubscribeableComboBox();
	
	public SelectView() {
		// One fixed-width column holds the label on row 1 and the combo on row 3, separated by a
		// 6dlu gap row.
		FormLayout layout = new FormLayout("350px", "p, 6dlu, p");
		WJFormBuilder builder = new WJFormBuilder(layout);
		builder.add(new JLabel("Bitte wählen Sie einen Abotyp"), 1, 1);
		builder.add(comboBox, 1, 3);
		
		panel = builder.getPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
	}
	
	/** Get selected Model
	 * @return
	 */
	public SubscribeableModel getSelectedModel() {
		return comboBox.getSelectedModel();
	}
	
	public JComponent getView() {
		return panel;
	}
}
