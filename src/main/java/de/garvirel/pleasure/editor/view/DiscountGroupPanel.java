/*
 * Administration editor for one discount group: its name, discount label, owning corporation,
 * percentage and whether the discount is shown on positions. setCorporation stores a current
 * corporation, which reset selects again, so new entries default to that corporation.
 * isSaveableState requires a non-blank name; when it is blank, the method marks the name field and
 * beeps instead of opening a dialog.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.CorporationSubdivided;
import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.CorporationComboBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJPercentTextField;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class DiscountGroupPanel implements AdministrationEditorView<DiscountGroupModel>, CorporationSubdivided {
	
	private JPanel panel = new JPanel();
	private WJTextField nameField = new WJTextField(18);
	private WJTextField addonNameField = new WJTextField(18);
	private WJPercentTextField percentField = new WJPercentTextField();
	private JCheckBox displayOnPositionCheckBox = new JCheckBox("Rabatt in Positionen zeigen");
	private CorporationComboBox corporationSelector = new CorporationComboBox();
	/**
	 * Stays null until setCorporation is called. reset reselects this value, not the default
	 * corporation.
	 */
	private CorporationModel currentCorporation;

	public DiscountGroupPanel() {
		panel.setLayout(new BorderLayout());
		panel.setOpaque(false);

		// Two columns (right-aligned 115px labels, preferred-width fields). Content sits in rows
		// 1, 3, 5, 7 and 9, with 3dlu gap rows between them.
		FormLayout layout = new FormLayout("right:115px, 3dlu, pref", "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		WJFormBuilder builder = new WJFormBuilder(layout);
		builder.addLabel("Bezeichnung", 1, 1);
		builder.add(nameField, 3, 1);
		builder.addLabel("Bezeichnung Rabatt", 1, 3);
		builder.add(addonNameField, 3, 3);
		builder.addLabel("Unternehmen", 1, 5);
		corporationSelector.setOpaque(false);
		builder.add(corporationSelector, 3, 5);
		builder.addLabel("Prozentsatz", 1, 7);
		builder.add(percentField, 3, 7);
		builder.add(displayOnPositionCheckBox, 3, 9);
		
		JPanel formPanel = builder.getPanel();
		formPanel.setOpaque(false);
		formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(formPanel, BorderLayout.CENTER);
	}
	
	@Override
	public void setEnabled(boolean enable) {
		nameField.setEnabled(enable);
		addonNameField.setEnabled(enable);
		percentField.setEnabled(enable);
		displayOnPositionCheckBox.setEnabled(enable);
		corporationSelector.setEnabled(enable);
	}
	
	@Override
	public boolean isSaveableState() {
		boolean isSaveable = true;
		// The caution marker is also cleared when the name is filled, so a marker left by an
		// earlier failed check disappears once the input is fixed.
		if (StringUtils.isBlank(nameField.getText())) {
			nameField.setCautionVisible(true);
			isSaveable = false;
		}
		else {
			nameField.setCautionVisible(false);
		}
		if ( ! isSaveable) {
			// A failed check beeps once per call.
			Toolkit.getDefaultToolkit().beep();
		}
		return isSaveable;
	}
	
	@Override
	public JComponent getView() {
		return panel;
	}
	
	@Override
	public void reset() {
		nameField.setText(null);
		addonNameField.setText(null);
		// A new group starts at 0.0 percent, with its discount shown on positions.
		percentField.setValue(0.0);
		displayOnPositionCheckBox.setSelected(true);
		// The combo is refreshed before the current corporation is selected again, so the
		// selection is applied to the refreshed entries.
		corporationSelector.refresh();
		corporationSelector.setSelectedItem(currentCorporation);
	}

	@Override
	public void addEditListener(EditListener listener) {
		nameField.getDocument().addDocumentListener(listener);
		addonNameField.getDocument().addDocumentListener(listener);
		percentField.getDocument().addDocumentListener(listener);
		displayOnPositionCheckBox.addItemListener(listener);
		corporationSelector.addItemListener(listener);
	}
	
	@Override
	public void modelToInterface(DiscountGroupModel model) {
		nameField.setText(model.getName());
		addonNameField.setText(model.getAddonName());
		percentField.setValue(new Double(model.getValue()));
		displayOnPositionCheckBox.setSelected(model.isDisplayOnPosition());
		corporationSelector.setSelectedModel(model.getCorporation());
	}
	
	@Override
	public void interfaceToModel(DiscountGroupModel model) {
		model.setName(nameField.getText());
		model.setAddonName(addonNameField.getText());
		// Reads the percentage as a primitive double, the same kind of value modelToInterface
		// boxes when it loads it.
		model.setValue(percentField.getDoublePrimitiveValue());
		model.setDisplayOnPosition(displayOnPositionCheckBox.isSelected());
		model.setCorporation(corporationSelector.getSelectedModel());
	}
	
	@Override
	public CorporationModel getCorporation() {
		return currentCorporation;
	}
	
	@Override
	public void setCorporation(CorporationModel corporation) {
		// When the corporation is null, the selector shows the service's default corporation, but
		// currentCorporation stays null. A later reset therefore selects null rather than that
		// default.
		currentCorporation = corporation;
		if (currentCorporation == null) {
			corporationSelector.setSelectedItem(ModelHelper.getServices().getCorporationService().getDefaultCorporation());
		}
		else {
			corporationSelector.setSelectedItem(corporation);
		}
	}
}
