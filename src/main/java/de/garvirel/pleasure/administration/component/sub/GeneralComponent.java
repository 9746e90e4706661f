/*
 * Edits and saves the global preferences model. The model is fetched once when the component is
 * built and loaded into the preferences panel. Every edit the panel reports enables the save
 * action, and that action's enabled state then marks unsaved changes. A successful save writes the
 * panel back into the model and disables the action again, and closing with pending changes first
 * asks the user whether to save.
 */
package de.garvirel.pleasure.administration.component.sub;

import de.garvirel.pleasure.administration.AdministrationComponent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.pleasure.editor.AbstractEditListener;
import de.garvirel.pleasure.editor.view.GeneralPreferencesPanel;
import de.garvirel.pleasure.gui.dialog.ConfirmDialog;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * General component to display, handle and set general preferences
 */
public class GeneralComponent implements AdministrationComponent {
	
	private GeneralPreferencesPanel editor = new GeneralPreferencesPanel();
	private JPanel panel = new JPanel();
	private Action saveAction = new SaveAction();
	/**
	 * Fetched once at construction; the panel, saving and closing all work on this one instance.
	 */
	private PreferencesModel model = ModelHelper.getPreferences();
	
	public GeneralComponent() {
		// the buttons
		JButton saveButton = new JButton(saveAction);
		saveButton.setOpaque(false);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(saveButton);
		buttonPanel.setOpaque(false);
		
		// The panel is filled before the edit listener is added, so loading the model cannot
		// enable the save action.
		editor.modelToInterface(model);
		editor.addEditListener(new EditListener());

		panel.setLayout(new BorderLayout(0, 0));
		panel.add(editor.getView(), BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		panel.setOpaque(false);
	}

	public String getTitle() {
		return "Allgemein";
	}
	
	public JComponent getView() {
		return panel;
	}

	/**
	 * Returns false, keeping the component open, only when the user chose to save and either the
	 * panel is not saveable or the model save failed; choosing discard returns true without
	 * writing the model.
	 */
	public boolean requestClose() {
		if(saveAction.isEnabled()) {
			if(showSaveBeforeChangeDialog()) {
				if(editor.isSaveableState()) {
					editor.interfaceToModel(model);
					if(model.save()) {
						saveAction.setEnabled(false);
						return true;
					}
					else
						return false;
				}
				else
					return false;
			}
			else
				return true;
		}
		else
			return true;
	}

	public void init() {
		editor.refreshLocales();
	}
	
	/**
	 * When the panel is not saveable or the save fails, the action stays enabled, so the changes
	 * still count as pending for requestClose.
	 */
	private void save() {
		if(editor.isSaveableState()) {
			editor.interfaceToModel(model);
			if(model.save()) {
				saveAction.setEnabled(false);
			}
		}
	}
	
	private boolean showSaveBeforeChangeDialog() {
		ConfirmDialog dlg = new ConfirmDialog();
		dlg.setIcon(WJResources.getLoader().getIcon("images/dialog/info.png"));
		dlg.setTitle("Änderungen speichern?");
		dlg.setMessage("Möchten Sie die Änderungen speichern?");
		dlg.setCancelButtonText("Verwerfen");
		dlg.setOkButtonText("Speichern");
		dlg.show();
		// Only the OK option counts as save; any other result of the dialog is treated as discard.
		return dlg.getOption() == ConfirmDialog.OK_OPTION;
	}
	
	/**
	 * Edit listener that is added to the editor
	 * to enable the save action when a edit occurs.
	 */
	private class EditListener extends AbstractEditListener {

		@Override
		public void editPerformed() {
			GeneralComponent.this.saveAction.setEnabled(true);
		}

	}
	
	private class SaveAction extends AbstractAction{
		
		public SaveAction() {
			super("Speichern");
			this.setEnabled(false);
		}
		
		public void actionPerformed(ActionEvent event) {
			save();
		}
	}
}
