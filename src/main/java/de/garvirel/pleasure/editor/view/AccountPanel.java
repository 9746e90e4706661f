/*
 * Builds the edit form for an account, with a group selector, number, name, corporation and Mwst
 * selector, and hands out the panel through getView. When a corporation is selected, it is passed
 * to the Mwst selector, so that selector follows the chosen corporation. isSaveableState flags
 * blank or non-numeric name and number fields. It also asks AccountService whether another account
 * of the same corporation already uses the number, and beeps on any failure. currentPK lets that
 * check skip the account being edited. currentCorporation is the fallback selection used by reset
 * and by models that have no corporation.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.CorporationSubdivided;
import de.garvirel.pleasure.backend.service.AccountService;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.AccountGroupSelector;
import de.garvirel.pleasure.editor.element.CorporationComboBox;
import de.garvirel.pleasure.editor.element.MwstSelector2;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJTextField;

import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class AccountPanel 
implements AdministrationEditorView<AccountModel>, CorporationSubdivided {
	private WJTextField nameField = new WJTextField(35);
	private WJTextField numberField = new WJTextField(4);
	private CorporationComboBox corporationSelector = new CorporationComboBox();
	private MwstSelector2 mwstSelector = new MwstSelector2(true);
	private AccountGroupSelector groupSelector = new AccountGroupSelector();
	/**
	 * AccountService is fetched once, when the panel is constructed, and used for the
	 * duplicate-number lookup.
	 */
	private AccountService service = ModelHelper.getServices().getAccountService();
	
	/**
	 * ID of the loaded account. It is set in modelToInterface and cleared by reset, so it is null
	 * for an account that has not been saved yet.
	 */
	private Long currentPK = null;
	private JPanel panel;
	/**
	 * Corporation chosen through setCorporation. reset and modelToInterface fall back to it.
	 */
	private CorporationModel currentCorporation = null;
	
	public AccountPanel() {
		// The first column is a right-aligned 115 px label column and the third holds the
		// controls. Odd rows carry content and even rows are gaps.
		FormLayout layout = new FormLayout("right:115px, 3dlu, pref", 
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");    
		WJFormBuilder builder = new WJFormBuilder(layout);
		
		// The group selector sits alone in row 1, with no label.
		builder.add(groupSelector.getView(), 3, 1);
		
		builder.addLabel("Nummer", 1, 3);
		builder.addWrapped(numberField, 3, 3);
		
		builder.addLabel("Bezeichnung", 1, 5);
		builder.add(nameField, 3, 5);
		
		builder.addLabel("Unternehmen", 1, 7);
		corporationSelector.setOpaque(false);
		
		builder.add(corporationSelector, 3, 7);
		// A combo box fires DESELECTED for the old item as well. Reacting only to SELECTED passes
		// the newly chosen corporation on to the Mwst selector just once.
		corporationSelector.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					mwstSelector.setCorporation(corporationSelector.getSelectedModel());
			}
		});
		builder.addLabel("Mehrwertsteuer", 1, 9);
		builder.add(mwstSelector.getView(), 3, 9);
		
		panel = builder.getPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.setOpaque(false);
	}
	

	public void setEnabled(boolean enable) {
		nameField.setEnabled(enable);
		numberField.setEnabled(enable);
		corporationSelector.setEnabled(enable);
		mwstSelector.setEnabled(enable);
		groupSelector.setEnabled(enable);
	}
	
	public boolean isSaveableState() {
		boolean isSaveable = true;
		
		// Each check shows or hides the caution marker on its field. The number field's marker
		// ends up reflecting the last check, the integer parse.
		if (StringUtils.isBlank(nameField.getText())) {
			nameField.setCautionVisible(true);
			isSaveable = false;
		}
		else 
			nameField.setCautionVisible(false);
	
		if (StringUtils.isBlank(numberField.getText())) {
			numberField.setCautionVisible(true);
			isSaveable = false;
		}
		else 
			numberField.setCautionVisible(false);
		
		Integer accountNo = numberField.getIntegerValue();
		if (accountNo == null) {
			numberField.setCautionVisible(true);
			isSaveable = false;
		}
		else 
			numberField.setCautionVisible(false);
		
		// A clash exists when an account already has this number, its ID differs from currentPK,
		// and it belongs to the selected corporation. For example, editing account ID 7 with
		// number 4000 finds ID 7 itself, so the IDs match and no error is raised.
		AccountModel m = service.getByNumber(accountNo);
		if (m != null && !m.getID().equals(currentPK)
				&& m.getCorporation().equals(corporationSelector.getSelectedModel())) {
			DialogFactory.showInfoDialog("Fehler", "Es existiert bereits ein Konto mit dieser Nummer.");
			isSaveable = false; 
		}
				
		
		// A single beep signals that at least one check failed.
		if (!isSaveable)
			java.awt.Toolkit.getDefaultToolkit().beep();
		return isSaveable;
	}

	public JComponent getView() {
		return panel;
	}

	public void reset() {
		// The Mwst selector's model is refreshed before its reset.
		mwstSelector.refreshModel();
		currentPK = null;
		nameField.setText(null);
		numberField.setText(null);
		mwstSelector.reset();
		// The combo contents are reloaded first, then the fallback corporation is selected again.
		corporationSelector.refresh();
		corporationSelector.setSelectedItem(currentCorporation);
		groupSelector.reset();
	}

	public void addEditListener(EditListener l) {
		nameField.getDocument().addDocumentListener(l);
		numberField.getDocument().addDocumentListener(l);
		corporationSelector.addItemListener(l);
		mwstSelector.addItemListener(l);
		groupSelector.addItemListener(l);
	}

	public void modelToInterface(AccountModel m) {
		currentPK = m.getID();
		nameField.setText(m.getName());
		// A model with no corporation shows currentCorporation.
		if (m.getCorporation() != null)
			corporationSelector.setSelectedItem(m.getCorporation());
		else
			corporationSelector.setSelectedItem(currentCorporation);
		
		numberField.setValue(m.getNumber());
		mwstSelector.setMwst(m.getMwst());
		groupSelector.setGroup(m.getAccountGroup());
	}

	/**
	 * The number is read as an Integer from the text field and stored on the model as is.
	 */
	public void interfaceToModel(AccountModel m) {
		m.setName(nameField.getText());
		m.setCorporation(corporationSelector.getSelectedModel());
		m.setNumber(numberField.getIntegerValue());
		m.setMwst(mwstSelector.getMwst());
		m.setAccountGroup(groupSelector.getGroup());
	}

	public CorporationModel getCorporation() {
		return currentCorporation;
	}

	public void setCorporation(CorporationModel corporation) {
		currentCorporation = corporation;
		// With no corporation given, the selector shows the service's default corporation.
		// mwstSelector still receives the argument itself on the next line.
		if (currentCorporation == null)
			corporationSelector.setSelectedItem(ModelHelper.getServices().getCorporationService().getDefaultCorporation());
		else
			corporationSelector.setSelectedItem(corporation);
		mwstSelector.setCorporation(corporation);
		
	}

}
