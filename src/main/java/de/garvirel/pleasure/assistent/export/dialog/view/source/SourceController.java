/*
 * Backs the source page of the export dialog by wiring a SourcePanel to the data-model service and
 * reporting the chosen source and data model. The combo lists every stored data model plus one
 * custom entry. The Anpassen action opens a ModellerDialog on the selected model's XML, and its OK
 * action writes the edited XML into the custom entry and selects it. isReady checks the source
 * choice before the dialog may go on.
 */
package de.garvirel.pleasure.assistent.export.dialog.view.source;

import de.garvirel.pleasure.assistent.export.dialog.view.ModellerDialog;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.DataModelDescription;
import de.garvirel.pleasure.backend.service.DataModelService;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.model.CollectionComboBoxModel;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Repräsentiert die Quellenseite des Dialogs.
 *
 */
public class SourceController {

	/**
	 * Resolved once when the class loads and shared by all instances.
	 */
	private static DataModelService _dataService = ModelHelper.getServices().getDataModelService();

	private SourcePanel panel = new SourcePanel();
	/**
	 * The single custom entry in the combo list; each confirmed modeller edit overwrites its XML,
	 * so only the latest adjustment is kept.
	 */
	private DataModelDescription modifiedDataModel = null;

	/**
	 * Standardkonstruktor.
	 *
	 */
	public SourceController() {
		panel.modifyDataModelButton.setAction(new ModifyAction());

		modifiedDataModel = _dataService.create();
		modifiedDataModel.setName("Benutzerdefiniert ...");

		LinkedList<DataModelDescription> l = new LinkedList<>();
		l.addAll(_dataService.getAll());
		// Appended last, so the custom entry sits after all stored models.
		l.add(modifiedDataModel);

		CollectionComboBoxModel<DataModelDescription> data = new CollectionComboBoxModel<>(l);
		panel.dataComboBox.setModel(data);

		// Selects the first stored model, or the custom entry when the service returns none.
		if (l.size() > 0) {
			DataModelDescription m = l.get(0);
			panel.dataComboBox.setSelectedItem(m);
		}
	}

	public boolean useCurrentCustomer() {
		return panel.currentCustomerRadio.isSelected();
	}

	/**
	 * Liefert das Panel.
	 *
	 */
	public JComponent getView() {
		return panel.getView();
	}

	/**
	 * Liefert das Quellenset.
	 *
	 */
	public ModelSet getSelectedSet() {
		return panel.setCombo.getSelectedSet();
	}

	/**
	 * Liefert den Bereitschaftsstatus.
	 *
	 */
	public boolean isReady() {
		ModelSet set = getSelectedSet();
		// The current-customer option needs nothing more, but the set option also needs a set in
		// the combo. For example, the set option with no set chosen falls through to the beep and
		// info dialog and returns false.
		if (panel.currentCustomerRadio.isSelected()) {
			return true;
		} else if (panel.fromSetRadio.isSelected() && set != null) {
			return true;
		}
		Toolkit.getDefaultToolkit().beep();
		DialogFactory.showInfoDialog("Eingabefehler", "Bitte wählen Sie eine Quelloption");
		return false;
	}

	public DataModelDescription getSelectedDataModel() {
		Object o = panel.dataComboBox.getSelectedItem();
		if (o == null) {
			return null;
		} else {
			return (DataModelDescription) o;
		}
	}

	private class ModifyAction extends AbstractAction {

		public ModifyAction() {
			putValue(Action.NAME, "Anpassen ...");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			DataModelDescription m = getSelectedDataModel();
			if (m != null) {
				ModellerDialog dlg = new ModellerDialog();
				dlg.setXML(m.getXMLData());
				dlg.setOKAction(new ModifyOKAction(dlg));
				dlg.show();
			}
		}

	}

	private class ModifyOKAction extends AbstractAction {

		private ModellerDialog dialog;

		public ModifyOKAction(ModellerDialog dlg) {
			super("Übernehmen");
			dialog = dlg;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Only the custom entry is written; the model the modeller was opened from keeps its
			// XML.
			modifiedDataModel.setXMLData(dialog.getXML());
			panel.dataComboBox.setSelectedItem(modifiedDataModel);
			dialog.dispose();
		}

	}

}
