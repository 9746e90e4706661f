/*
 * Edits a VAT rate: its title, owning corporation, percentage and booking account. The corporation
 * combo box uses corporationComboBoxModel, which is filled with all corporations at construction,
 * so selecting through that model in modelToInterface and reading it in interfaceToModel act on
 * what the combo box shows. Each new selection is passed to the account selector as its
 * corporation. After a rate that is not new has been loaded, percentage and account stay disabled.
 * setCorporation records the corporation the caller works in, and reset returns the combo box to
 * it.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.CorporationSubdivided;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.AccountSelector;
import de.garvirel.pleasure.editor.element.CorporationComboBox;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJPercentTextField;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Mehrwertsteuer-Panel.
 */
public class MwstPanel implements AdministrationEditorView<MwstModel>, CorporationSubdivided {
	
	private JPanel view = new JPanel();
	private WJTextField nameField = new WJTextField(18);
	private WJPercentTextField percentageField = new WJPercentTextField();
	private AccountSelector accountSelector = new AccountSelector();
	private CorporationComboBox corporationSelector = new CorporationComboBox();
	private CollectionComboBoxModel<CorporationModel> corporationComboBoxModel; 
	/**
	 * Corporation supplied through setCorporation; reset reselects it after refreshing the combo
	 * box.
	 */
	private CorporationModel currentCorporation; 
	/**
	 * Stays true until a model whose isNew() is false is loaded; setEnabled uses it to decide
	 * whether percentage and account may be enabled.
	 */
	private boolean isNew = true; 

	public MwstPanel() {
		corporationComboBoxModel = new CollectionComboBoxModel<CorporationModel>(ModelHelper.getServices().getCorporationService().getAll()); 
		view.setLayout(new BorderLayout());
		view.add(createFormPanel(), BorderLayout.CENTER);
		view.setOpaque(false);
		//Listeners:
		corporationSelector.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events are handled, so the DESELECTED event for the previous item
				// does not update the account selector a second time.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					accountSelector.setCorporation(corporationSelector.getSelectedModel());		
				}
			}	
		});
	}	
	
	@Override
	public boolean isSaveableState() {
		// An account is required: without one the user hears a beep and sees an info dialog, and
		// the save is refused.
		if (accountSelector.getAccount() == null) {
			Toolkit.getDefaultToolkit().beep();
			DialogFactory.showInfoDialog("Eingabe-Fehler", "Bitte wählen Sie ein Konto!"); 
			return false;
		} 
		return true;
	}
	
	@Override
	public void setEnabled(boolean enable) {
		nameField.setEnabled(enable);
		accountSelector.setEnabled(enable);
		corporationSelector.setEnabled(enable); 
		// For an existing rate, percentage and account stay disabled even when enable is true;
		// this overrides the enabling a few lines above.
		if (isNew) {
			percentageField.setEnabled(enable);
			accountSelector.setEnabled(enable);
		} else {
			percentageField.setEnabled(false);
			accountSelector.setEnabled(false);
		}
	}

	@Override
	public JComponent getView() {
		return view;
	}
	
	@Override
	public void reset() {
		nameField.setText(null);
		percentageField.setValue(0.0);
		accountSelector.setAccount(null);
		corporationSelector.refresh();
		// Refreshing may replace the entries, so the caller's corporation is selected again
		// afterwards.
		corporationSelector.setSelectedItem(this.currentCorporation);
	}
	
	@Override
	public void addEditListener(EditListener l) {
		nameField.getDocument().addDocumentListener(l);
		percentageField.getDocument().addDocumentListener(l);
		accountSelector.addEditListener(l);
		corporationSelector.addItemListener(l); 
	}
	
	/**
	 * Places the caller's buttons below the form in the south area of the BorderLayout.
	 */
	public void setButtonPanel(JPanel p) {
		view.add(p, BorderLayout.SOUTH);
	}
	
	@Override
	public void modelToInterface(MwstModel m) {
		nameField.setText(m.getName());
		percentageField.setValue(m.getValue());
		accountSelector.setAccount(m.getAccount());
		corporationComboBoxModel.setSelectedItem(m.getCorporation()); 
		if (m.isNew()) {
			isNew = true;
		} else {
			isNew = false;
			percentageField.setEnabled(false);
			accountSelector.setEnabled(false);
		}
	}

	@Override
	public void interfaceToModel(MwstModel model) {
		model.setName(nameField.getText());
		model.setValue(percentageField.getDoublePrimitiveValue());
		model.setAccount(accountSelector.getAccount());
		model.setCorporation(corporationComboBoxModel.getSelectedItem()); 
	}
	
	private JPanel createFormPanel() {
        // Three columns (labels right-aligned in 115 pixels, a 3-dialog-unit gap, fields at
        // preferred width) and four rows with 3-dialog-unit gaps between them. This is why labels
        // sit in column 1 and fields in column 3, at rows 1, 3, 5 and 7.
        FormLayout layout = new FormLayout("right:115px, 3dlu, pref", "p, 3dlu, p, 3dlu, p, 3dlu, p"); //$NON-NLS-1$
        WJFormBuilder builder = new WJFormBuilder(layout);
        builder.addLabel("Titel", 1, 1); 
        builder.add(nameField, 3, 1);
        builder.addLabel("Unternehmen", 1, 3);
        // The combo box gets the model here, so later reads and writes through
        // corporationComboBoxModel reflect its selection.
        corporationSelector.setModel(corporationComboBoxModel);
        corporationSelector.setOpaque(false); 
        builder.add(corporationSelector, 3, 3);
        builder.addLabel("Prozentsatz", 1, 5);
        builder.add(percentageField, 3, 5);
        builder.addLabel("Konto", 1, 7);
        builder.add(accountSelector.getView(), 3, 7);
        JPanel formPanel = builder.getPanel();
        formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        formPanel.setOpaque(false);
        return formPanel;
	}

	@Override
	public CorporationModel getCorporation() {
		return currentCorporation;
	}

	@Override
	public void setCorporation(CorporationModel corporation) {
		currentCorporation = corporation; 
		// With no corporation given, the service's default corporation is selected in the combo
		// box, but currentCorporation stays null, so getCorporation returns null.
		if (currentCorporation == null) {
			corporationSelector.setSelectedItem(ModelHelper.getServices().getCorporationService().getDefaultCorporation()); 
		} else {
			corporationSelector.setSelectedItem(corporation);
		} 
	} 

}
