/*
 * Edits a product group's name and owning corporation in a small grid form, and copies values
 * between the form and a ProductGroupModel. The outer BorderLayout keeps the form in the center,
 * and modelToInterface puts an info panel on top for models that are not new. Edit listeners are
 * attached to both inputs so that typing or changing the selection reports an edit.
 * isSaveableState requires both inputs to be filled.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.CorporationComboBox;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

/**
 * ProductGroupPanel
 *
 * @see de.garvirel.pleasure.backend.model.global.ProductGroupModel
 */
public class ProductGroupPanel extends JPanel
		implements EditorView<ProductGroupModel> {

	/**
	 * Shows a caution marker while it is empty; it is set up in make().
	 */
	private WJTextField nameField;
	private CorporationComboBox corporationComboBox;
	/**
	 * Holds the label/field grid; it sits in the center so the north slot stays free for the info
	 * panel.
	 */
	private JPanel innerPanel;



	/**
	 * The fields are created before make() runs, because make() places them in the grid.
	 */
	public ProductGroupPanel() {
		nameField = new WJTextField(24);
		corporationComboBox = new CorporationComboBox();

      innerPanel = new JPanel(new GridBagLayout());
		setLayout(new BorderLayout());
		add(innerPanel, BorderLayout.CENTER);
		innerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Build gui
		make();
	}

	/*------------------------------------------------------------------*\
	|*							Public Methods							*|
	\*------------------------------------------------------------------*/

	// Methods EditorInterface

	/**
	 * Returns true, if it is save to save the userinput
	 *
	 */
	public boolean isSaveableState() {
		// StringUtils.isBlank treats null, "" and whitespace-only text such as "   " as blank, so
		// any of these blocks saving.
		if (StringUtils.isBlank(nameField.getText())) {
			return false;
         }
		if (corporationComboBox.getSelectedModel() == null) {
			return false;
         }
		return true;
	}

	/*------------------------------------------------------------------*\
	|*							EditorView								*|
	\*------------------------------------------------------------------*/

	public JComponent getView() {
		return this;
	}

	public void reset() {
		nameField.setText(null);
	}

	public void addEditListener(EditListener listener) {
		// The same EditListener is registered as a DocumentListener on the text and as an
		// ItemListener on the combo box.
		nameField.getDocument().addDocumentListener(listener);
		corporationComboBox.addItemListener(listener);
	}

	public void modelToInterface(ProductGroupModel model) {
		// New models get no info panel; a loaded model gets an EditorInfoPanel filled from it in
		// the north slot.
		if (! model.isNew()) {
			EditorInfoPanel info = new EditorInfoPanel();
			info.setModel(model);
			add(info, BorderLayout.NORTH);
		}
		nameField.setText(model.getName());
		corporationComboBox.setSelectedModel(model.getCorporation());
	}

	public void interfaceToModel(ProductGroupModel model) {
		model.setName(nameField.getText());
		model.setCorporation(corporationComboBox.getSelectedModel());
	}

	/*------------------------------------------------------------------*\
	|*							Private Methods							*|
	\*------------------------------------------------------------------*/

	private void make() {
		nameField.setCautionVisibleWhenEmpty(true);

		// The constraint objects are reused for every add; GridBagLayout copies the constraints
		// when a component is added, so reuse is allowed.
		GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
		GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();

		// A 400-pixel invisible strut is added before each label/field row, giving the grid a
		// minimum width.
		innerPanel.add(Box.createHorizontalStrut(400), fieldconst);
		innerPanel.add(new JLabel("Name"), labelconst);
		innerPanel.add(nameField, fieldconst);
		innerPanel.add(Box.createHorizontalStrut(400), fieldconst);
		innerPanel.add(new JLabel("Unternehmen"), labelconst);
		innerPanel.add(corporationComboBox, fieldconst);
	}

}
