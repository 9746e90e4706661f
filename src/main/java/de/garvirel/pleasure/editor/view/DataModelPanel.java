/*
 * Administration editor for a data model description, made of a name field and a DataModeller
 * component. modelToInterface clears the modeller and loads the description's XML into it.
 * interfaceToModel stores the name and the XML produced by getXML. Both directions log the XML as
 * pretty-printed text, and edits from both the field and the modeller reach the same EditListener.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.assistent.export.modeller.DataModeller;
import de.garvirel.pleasure.backend.model.global.DataModelDescription;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.util.XMLUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The class is not itself a component. getView returns the inner GridBag panel that the
 * constructor fills.
 */
public class DataModelPanel implements AdministrationEditorView<DataModelDescription> {

	private JTextField nameField = new WJTextField(35);
	private JPanel panel = new JPanel(new GridBagLayout());
	private DataModeller modeller = new DataModeller();

	private Log log = LogFactory.getLog(getClass());
	
	public DataModelPanel() {
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.setOpaque(false);
		// The constructor sets the border and opacity first, then adds the label, name field and
		// modeller view.
		make();
	}
	
	@Override
	public boolean isSaveableState() {
		// No validation is done: any state, including a blank name, can be saved.
		return true;
	}
	
	@Override
	public JComponent getView() {
		return panel;
	}
	
	@Override
	public void setEnabled(boolean enable) {
		nameField.setEnabled(enable);
		modeller.setEnabled(enable);
	}
	
	@Override
	public void reset() {
		nameField.setText(null);
		modeller.clear();
	}
	
	@Override
	public void addEditListener(EditListener listener) {
		nameField.getDocument().addDocumentListener(listener);
		modeller.addEditListener(listener);
	}

	@Override
	public void modelToInterface(DataModelDescription model) {
		nameField.setText(model.getName());
		// The modeller is cleared before the new XML is set, so each load starts from an empty
		// modeller.
		modeller.clear();
		modeller.setXML(model.getXMLData());
		// XML is pretty-printed for the log only when the description has XML data.
		if (model.getXMLData() != null) {
			log.info("modelToInterface: " + XMLUtilities.asPrettyXML(model.getXMLData()));
		}
	}
	
	@Override
	public void interfaceToModel(DataModelDescription model) {
		model.setName(nameField.getText());
		model.setXMLData(modeller.getXML());
		log.info("interfaceToModel: " + XMLUtilities.asPrettyXML(modeller.getXML()));
	}
	
	private void make() {
		GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
		GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();
		panel.add(new JLabel("Bezeichnung"), labelconst);
		panel.add(nameField, fieldconst);
		panel.add(modeller.getView(), fieldconst);
	}
}
