/*
 * Edits a named group of countries using a title field and a checkbox list over all countries from
 * the country service, with toolbar buttons to select the EU members or clear the selection.
 * modelToInterface and interfaceToModel move the name and the set of checked countries between a
 * group model and the widgets. isSaveableState demands a title and at least one checked country.
 * The list's available values are loaded once in the constructor, so the offered countries stay
 * fixed for the panel's lifetime.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CountryGroupModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.service.CountryService;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.test.checkboxlist.WJDivisibleCheckBoxList;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class CountryGroupPanel implements AdministrationEditorView<CountryGroupModel> {

	private WJDivisibleCheckBoxList<Country> countryList = new WJDivisibleCheckBoxList<Country>(new Dimension(360, 400));
	private WJTextField nameField = new WJTextField(35);
	private JPanel formPanel = new JPanel(new GridBagLayout());
	private JPanel view = new JPanel();

	public CountryGroupPanel() {
		countryList.setAvailableValues(ModelHelper.getServices().getCountryService().getList());
		view.setLayout(new BorderLayout());
		view.add(formPanel, BorderLayout.CENTER);
		view.setOpaque(false);
		formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		formPanel.setOpaque(false);
		// make runs after formPanel has its layout and border and adds its rows to formPanel,
		// which is already attached to the view.
		make();

	}

	/**
	 * The title is checked first and marked on the field; only when it is present does an empty
	 * country selection lead to an info dialog.
	 */
	@Override
	public boolean isSaveableState() {
		// Titel obligatorisch
		if (StringUtils.isBlank(nameField.getText())) {
			Toolkit.getDefaultToolkit().beep();
			nameField.setCautionVisible(true);
			nameField.requestFocus();
			Toolkit.getDefaultToolkit().beep();
			return false;
		}
		// Min ein Land
		if (countryList.getSelectedValues().isEmpty()) {
			Toolkit.getDefaultToolkit().beep();
			DialogFactory.showInfoDialog("Speichern nicht möglich", "Es muß mindestens ein Land zugeordnet sein.");
			return false;
		}
		return true;
	}

	@Override
	public void setEnabled(boolean b) {
		nameField.setEnabled(b);
		countryList.setEnabled(b);
	}

	@Override
	public JComponent getView() {
		return view;
	}

	@Override
	public void reset() {
		System.out.println("");
		nameField.setText(null);
		// Passes null to the list, the same call the deselect-all action makes.
		countryList.setSelectedValues(null);
	}

	@Override
	public void addEditListener(EditListener l) {
		nameField.getDocument().addDocumentListener(l);
		countryList.addItemListener(l);
	}

	@Override
	public void modelToInterface(CountryGroupModel m) {
		nameField.setText(m.getName());
		countryList.setSelectedValues(m.getCountries());
	}

	/**
	 * Rewrites the model's country collection in place rather than setting a new one, so this
	 * works only if getCountries returns the model's own modifiable collection. Clearing first
	 * drops countries that were unchecked.
	 */
	@Override
	public void interfaceToModel(CountryGroupModel model) {
		model.setName(nameField.getText());
		model.getCountries().clear();
		model.getCountries().addAll(countryList.getSelectedValues());
	}

	/**
	 * The first row holds only a 400-pixel strut in the field column, fixing a minimum width.
	 * Later rows without a label get a 1-pixel strut in the label column, so the buttons and the
	 * list line up under the title field.
	 */
	private void make() {
		GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
		GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();
		formPanel.add(Box.createHorizontalStrut(400), fieldconst);
		formPanel.add(new JLabel("Titel"), labelconst);
		formPanel.add(nameField, fieldconst);
		JButton euButton = new JButton(new SelectEUAction());
		euButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_FIRST));
		JButton deselectButton = new JButton(new DeselectAllAction());
		deselectButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_LAST));
		// Zero gaps keep the two buttons adjacent, matching their first and last toolbar styles.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		buttonPanel.add(euButton);
		buttonPanel.add(deselectButton);
		formPanel.add(Box.createHorizontalStrut(1), labelconst);
		formPanel.add(buttonPanel, fieldconst);
		formPanel.add(Box.createHorizontalStrut(1), labelconst);
		formPanel.add(countryList.getView(), fieldconst);
	}

	private class DeselectAllAction extends AbstractAction {

		public DeselectAllAction() {
			putValue(AbstractAction.SHORT_DESCRIPTION, "Alle deselektieren");
			putValue(AbstractAction.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar/unused/check.gif"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			countryList.setSelectedValues(null);
		}
	}

	private class SelectEUAction extends AbstractAction {

		public SelectEUAction() {
			putValue(AbstractAction.SHORT_DESCRIPTION, "EU-Länder");
			putValue(AbstractAction.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar/eu.jpg"));
		}

		/**
		 * Builds the selection from the list's own available countries filtered by isEU and
		 * replaces the current selection with it, so checked non-EU countries are unchecked. For
		 * example, with France, Germany and Norway available and isEU true for the first two,
		 * exactly France and Germany end up checked.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			CountryService service = ModelHelper.getServices().getCountryService();
			Collection<Country> euCountries = new HashSet<Country>();
			for(Country country:countryList.getAvailableValues()){
				if(service.isEU(country)){
					euCountries.add(country);
				}
			}
			countryList.setSelectedValues(euCountries);
		}
	}
}
